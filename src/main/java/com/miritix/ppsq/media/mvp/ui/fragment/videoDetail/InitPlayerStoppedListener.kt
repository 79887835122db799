/*
 * Stop listener for the Aliyun VOD player view whose onStop body is empty.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.videoDetail

import com.aliyun.vodplayerview.listener.OnStoppedListener

internal class InitPlayerStoppedListener private constructor() : OnStoppedListener {
    public override fun onStop() {
    }

    companion object {
        /**
         * Shared single instance.
         */
        val INSTANCE: InitPlayerStoppedListener = InitPlayerStoppedListener()
    }
}
