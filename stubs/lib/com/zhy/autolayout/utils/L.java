// Stand-in for AutoLayout's log switch (library not served by Maven Central).
package com.zhy.autolayout.utils;

public final class L {
    /** Whether the layout helpers log; set from the app's debug flag. */
    public static boolean debug = false;

    private L() {
    }
}
