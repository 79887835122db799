// Stand-in for TopRightMenu's MenuItem (library not served by Maven Central).
package com.zaaach.toprightmenu;

/** One entry of a drop-down menu: an icon resource and its text. */
public class MenuItem {
    private final int icon;
    private final String text;

    public MenuItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
