/*
 * Base fragment exposing isStrangePhone, which matches Build.DEVICE case-insensitively against a
 * fixed list; since && binds tighter than ||, two of those device names count only when
 * Build.MANUFACTURER matches as well.
 */
package com.miritix.ppsq.base.templ

import android.os.Build

import com.evdelia.utils.base.DtbBaseFragment

abstract class BaseFragment : DtbBaseFragment() {

    /**
     * 是否为有问题的手机
     */
    protected val isStrangePhone: Boolean
        get() = "mx5".equals(Build.DEVICE, ignoreCase = true) || "Redmi Note2".equals(Build.DEVICE, ignoreCase = true) || "Z00A_1".equals(Build.DEVICE, ignoreCase = true) || "hwH60-L02".equals(Build.DEVICE, ignoreCase = true) || "hermes".equals(Build.DEVICE, ignoreCase = true) || "V4".equals(Build.DEVICE, ignoreCase = true) && "Meitu".equals(Build.MANUFACTURER, ignoreCase = true) || "m1metal".equals(Build.DEVICE, ignoreCase = true) && "Meizu".equals(Build.MANUFACTURER, ignoreCase = true)

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }
}
