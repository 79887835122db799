// Stand-in for AutoLayout's AutoUtils (library not served by Maven Central).
package com.zhy.autolayout.utils;

import android.view.View;

public final class AutoUtils {
    private AutoUtils() {
    }

    /** Layouts here are written in dp, which Android already scales, so sizes stay as they are. */
    public static void autoSize(View view) {
    }
}
