/*
 * Error listener for the Aliyun player whose onError body is empty, so reported errors are
 * dropped.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.videoDetail

import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo

internal class InitPlayerErrorListener private constructor() : IPlayer.OnErrorListener {
    public override fun onError(errorInfo: ErrorInfo) {
    }

    companion object {
        /**
         * The private constructor makes this shared instance the only way to obtain the listener.
         */
        val INSTANCE: InitPlayerErrorListener = InitPlayerErrorListener()
    }
}
