// Stand-in for the Aliyun short-video common module's DensityUtils (not served): pixels to dp by the screen density.
package com.aliyun.svideo.common.utils;

import android.content.Context;

public class DensityUtils {

    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
