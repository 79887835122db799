/*
 * Follows the same flow as TableLoopOffSubscriber, but reads a RecTaskBean reply and acts only
 * when tableState equals "01". It then cancels PLAY_TO_PAUSE messages and sets recordEnd. With
 * playType 0 it clears checkPlay, posts a sticky RecordListEvent, using empty strings for a null
 * taskId or taskName, and resets the play button on the handler. Otherwise it posts
 * RecordNewEvent(51). Errors keep the base class behaviour.
 */
package com.miritix.ppsq.record.mvp.ui.fragment

import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.record.mvp.model.RecTaskBean
import com.miritix.ppsq.record.mvp.model.RecordListEvent
import com.miritix.ppsq.record.mvp.model.RecordNewEvent

open class TableLoopSubscriber(private val fragment: RecordGoStartInner1) : BaseCallSubscriber<RecTaskBean>() {
    override fun onSuccess(baseRsps: BaseRsps<RecTaskBean>?) {
        // A null response, null data or any other state leaves everything unchanged.
        if (baseRsps?.data?.tableState == "01") {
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
typealias TableLoopObserver = TableLoopSubscriber
