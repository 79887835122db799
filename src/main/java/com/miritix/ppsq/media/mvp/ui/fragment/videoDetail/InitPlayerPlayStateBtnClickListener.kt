/*
 * Play-state button listener for the Aliyun VOD player view whose click handler is empty, so
 * presses receive no extra handling.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.videoDetail

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView

internal class InitPlayerPlayStateBtnClickListener private constructor() : AliyunVodPlayerView.OnPlayStateBtnClickListener {
    public override fun onPlayBtnClick(playerState: Int) {
    }

    companion object {
        /**
         * Only instance; the private constructor blocks others.
         */
        val INSTANCE: InitPlayerPlayStateBtnClickListener = InitPlayerPlayStateBtnClickListener()
    }
}
