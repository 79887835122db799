/*
 * Handles quality-change results from the Aliyun VOD player view with empty success and failure
 * callbacks, so neither outcome changes anything here.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.videoDetail

import com.aliyun.vodplayerview.listener.OnChangeQualityListener

class InitPlayerChangeQualityListener internal constructor() : OnChangeQualityListener {
    public override fun onChangeQualitySuccess(finalQuality: String) {
    }

    public override fun onChangeQualityFail(code: Int, msg: String) {
    }
}
