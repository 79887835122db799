// Stand-in for OptionMenu's OptionMenuView listener type (library not served by Maven Central).
package me.kareluo.ui;

/** Only the click listener type of the option menu view is used by the app. */
public final class OptionMenuView {
    private OptionMenuView() {
    }

    public interface OnOptionMenuClickListener {
        /** Returns whether the click was handled. */
        boolean onOptionMenuClick(int position, OptionMenu menu);
    }
}
