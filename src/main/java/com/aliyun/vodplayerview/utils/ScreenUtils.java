package com.aliyun.vodplayerview.utils;

import android.content.Context;

public class ScreenUtils {
    /**
     * The screen width in pixels, as the current orientation has it.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
