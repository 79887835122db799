/*
 * Network listener for the Aliyun VOD player view whose reconnect and disconnect callbacks are
 * both empty.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.videoDetail

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView

class InitPlayerNetConnectedListener internal constructor() : AliyunVodPlayerView.NetConnectedListener {
    public override fun onReNetConnected(isReconnect: Boolean) {
    }

    public override fun onNetUnConnected() {
    }
}
