/*
 * Listener for ContrastPlayerView's time-expired error whose callback does nothing.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.mylist

import com.aliyun.vodplayerview.widget.ContrastPlayerView

internal object ContrastListFragmentInitPlayer6 : ContrastPlayerView.OnTimeExpiredErrorListener {
    override fun onTimeExpiredError() {
    }
}
