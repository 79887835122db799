/*
 * Resets the fragment's play button to idle. It sets playType to -1, replays animation frames 20
 * to 40, and drops queued messages tagged queryDeepAnalysisTask. It posts RecordNewEvent(52) only
 * if recording has ended.
 */
package com.miritix.ppsq.record.mvp.ui.fragment

import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.record.mvp.model.RecordNewEvent

class InitPagerAction3(private val listener: InitPagerListener) : () -> Unit {
    override fun invoke() {
        listener.fragment.playType = -1
        listener.fragment.playBtnAnimationView?.setMinAndMaxFrame(20, 40)
        listener.fragment.playBtnAnimationView?.setFrame(20)
        listener.fragment.playBtnAnimationView?.playAnimation()
        listener.fragment.handler.removeCallbacksAndMessages("queryDeepAnalysisTask")
        if (listener.fragment.recordEnd) {
            BusUtils.post(RecordNewEvent(52))
        }
    }
}
