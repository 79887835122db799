package com.aliyun.vodplayerview.utils;

import android.content.Context;

public class DensityUtil {
    /**
     * dp to whole pixels, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dip2px2(context, dpValue) + 0.5f);
    }

    /**
     * dp to pixels, unrounded.
     */
    public static float dip2px2(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }
}
