/*
 * Time-expired error listener for the Aliyun VOD player view whose handler is empty, so the expiry
 * reaches no code here.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.videoDetail

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView

internal class InitPlayerTimeExpiredErrorListener private constructor() : AliyunVodPlayerView.OnTimeExpiredErrorListener {
    public override fun onTimeExpiredError() {
    }

    companion object {
        /**
         * Only instance, as construction is private.
         */
        val INSTANCE: InitPlayerTimeExpiredErrorListener = InitPlayerTimeExpiredErrorListener()
    }
}
