/*
 * Returns the play button to its idle state by setting playType to -1 and replaying frames 20–40
 * from frame 20. It cancels the "queryDeepAnalysisTask" timer that the status 8 success path
 * starts, then posts RecordNewEvent(52) only when recordEnd is set.
 */
package com.miritix.ppsq.record.mvp.ui.fragment

import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.record.mvp.model.RecordNewEvent

class RecordGoStartInner1InitPagerOffLambda2 (val parent: RecordGoStartInner1InitPagerOffLambda) : () -> Unit {
    override fun invoke() {
        parent.outer.playType = -1
        parent.outer.playBtnAnimationView?.setMinAndMaxFrame(20, 40)
        parent.outer.playBtnAnimationView?.setFrame(20)
        parent.outer.playBtnAnimationView?.playAnimation()
        parent.outer.handler.removeCallbacksAndMessages("queryDeepAnalysisTask")
        if(parent.outer.recordEnd){
            BusUtils.post(RecordNewEvent(52))
        }
    }
}
