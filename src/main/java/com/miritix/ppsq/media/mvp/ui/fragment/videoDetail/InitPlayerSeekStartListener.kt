/*
 * Seek-start listener for the Aliyun VOD player view whose handler ignores the reported position.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.videoDetail

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView

internal class InitPlayerSeekStartListener private constructor() : AliyunVodPlayerView.OnSeekStartListener {
    public override fun onSeekStart(position: Int) {
    }

    companion object {
        /**
         * Sole instance, since the constructor is private.
         */
        val INSTANCE: InitPlayerSeekStartListener = InitPlayerSeekStartListener()
    }
}
