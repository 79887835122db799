/*
 * Handles a ZMQ call's reply for RecordGoStartInner1. An error reply shows a message and finishes
 * the hosting activity. A successful reply with isLock equal to 0 cancels PLAY_TO_PAUSE messages
 * and sets recordEnd. Then, if playType is 0, it clears checkPlay, posts a sticky RecordListEvent
 * and resets the play button on the handler, as InitPagerAction3 does. Otherwise it posts
 * RecordNewEvent(51).
 */
package com.miritix.ppsq.record.mvp.ui.fragment

import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.zmq.ZmqBaseCallSubscriber
import com.miritix.ppsq.base.zmq.ZmqBaseRsps
import com.miritix.ppsq.record.mvp.model.RecordListEvent
import com.miritix.ppsq.record.mvp.model.RecordNewEvent

open class TableLoopOffSubscriber(private val fragment: RecordGoStartInner1) : ZmqBaseCallSubscriber() {
    override fun onError(e: Throwable) {
    }
    override fun onError(baseRsps: ZmqBaseRsps?) {
        super.onError(baseRsps)
        fragment.showErr("当前网段下未找到球桌"+"，请尝试切换网络")
        fragment.activity?.finish()
    }
    override fun onSuccess(baseRsps: ZmqBaseRsps?) {
        // A null response or null data makes this comparison false, so nothing changes.
        if (baseRsps?.data?.isLock == 0) {
            fragment.handler.removeCallbacksAndMessages("PLAY_TO_PAUSE")
            fragment.recordEnd = true
            if (fragment.playType == 0) {
                fragment.checkPlay = false
                BusUtils.postSticky(RecordListEvent(fragment.cameraIp,1,fragment.tableType,fragment.taskId?:"",fragment.taskName?:"",true))
                fragment.handler.post {
                    fragment.playType = -1
                    fragment.playBtnAnimationView?.setMinAndMaxFrame(20, 40)
                    fragment.playBtnAnimationView?.setFrame(20)
                    fragment.playBtnAnimationView?.playAnimation()
                    fragment.handler.removeCallbacksAndMessages("queryDeepAnalysisTask")
                    if (fragment.recordEnd) {
                        BusUtils.post(RecordNewEvent(52))
                    }
                }
            } else {
                BusUtils.post(RecordNewEvent(51))
            }
        }
    }
}

/** The name RecordGoStartInner1 uses. */
typealias TableLoopOffObserver = TableLoopOffSubscriber
