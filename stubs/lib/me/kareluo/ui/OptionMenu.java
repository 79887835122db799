// Stand-in for OptionMenu's menu entry (library not served by Maven Central).
package me.kareluo.ui;

public class OptionMenu {
    private final String title;

    public OptionMenu(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
