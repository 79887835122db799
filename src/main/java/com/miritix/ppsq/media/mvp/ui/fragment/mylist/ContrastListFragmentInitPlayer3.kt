/*
 * Orientation-change listener for ContrastPlayerView that ignores both the from flag and the new
 * screen mode.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.mylist

import com.aliyun.vodplayerview.widget.AliyunScreenMode
import com.aliyun.vodplayerview.widget.ContrastPlayerView

internal object ContrastListFragmentInitPlayer3 : ContrastPlayerView.OnOrientationChangeListener {
    override fun orientationChange(from: Boolean, currentMode: AliyunScreenMode) {
    }
}
