/*
 * Reacts to the result of one ZMQ request made for a RecordGoStartInner1, and the status code
 * fixed at construction decides what the response means. Depending on that code, it writes camera
 * file names, a batch number or a task id and name onto the fragment and into the local database,
 * then calls the fragment's next start or stop step. The fragment is shared mutable state: each
 * branch sets fields such as batchNo, taskId or checkPlay before calling the fragment methods that
 * read them, so the order of steps matters. On failure it clears checkPlay, and for statuses 10,
 * 16 and 17 it rolls playType back.
 */
package com.miritix.ppsq.record.mvp.ui.fragment

import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.db.RecordTaskCameraDao
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.zmq.ZmqBaseCallSubscriber
import com.miritix.ppsq.base.zmq.ZmqBaseRsps
import com.miritix.ppsq.record.mvp.model.RecordListEvent
import com.miritix.ppsq.record.mvp.model.RecordNewEvent1

/**
 * One instance serves exactly one kind of request, and a status that is not listed in onSuccess
 * does nothing there.
 */
class PagerOffSubscriber(private val fragment: RecordGoStartInner1,
                         private val status: Int) :
    ZmqBaseCallSubscriber() {
    /**
     * Gives outside code access to the fragment, such as the action posted for status 24, which is
     * built from this subscriber.
     */
    val outer: RecordGoStartInner1 get() = fragment

    override fun onSuccess(baseRsps: ZmqBaseRsps?) {
        when (status) {
            //更新本地摄像头文件名
            16 -> {

                // Each camera row is looked up by camera code plus task id. When no row matches,
                // greenDAO's unique() returns null, so the assignment below throws and that file
                // is skipped; a failing write is skipped the same way. higStop runs afterwards
                // whatever happened to the rows.
                if (baseRsps?.data?.cameraFiles != null) {
                    for (cameraFile in baseRsps.data?.cameraFiles ?: emptyList()) {
                        try {
                            val selPoint = AppManager.getInstance().daoSession
                                .recordTaskCameraDao.queryBuilder()
                                .where(
                                    RecordTaskCameraDao.Properties.Code.eq(cameraFile.cameraCode),
                                    RecordTaskCameraDao.Properties.TaskId.eq(cameraFile.taskId)
                                )
                                .unique()
                            selPoint.cameraFileName = cameraFile.cameraFileName
                            AppManager.getInstance().daoSession.recordTaskCameraDao
                                .insertOrReplaceInTx(selPoint)
                        } catch (ex: Exception) {
                        }

                    }
                }
                fragment.higStop()
            }
            9 -> {
                // batchNo is stored before saveTableDB and the posted events, which read it, and a
                // missing batch number becomes an empty string rather than null.
                fragment.batchNo = baseRsps?.batchNo ?: ""
                fragment.saveTableDB()
                BusUtils.post(RecordNewEvent1(1, fragment.batchNo, 1))
                fragment.startLockOpenTime()
                BusUtils.postSticky(
                    RecordListEvent(
                        fragment.cameraIp,
                        8, fragment.tableType, fragment.taskId ?: "",
                        fragment.taskName ?: "", true
                    )
                )

            }
            // The same startAIOpen, tagged timer and initPagerLoopBase(51) sequence runs for
            // status 21 in RePagerOffSubscriber and RePagerSubscriber.
            21 -> {
                fragment.batchNo = baseRsps?.batchNo ?: ""
                fragment.saveTableDB()
                fragment.startAIOpen()
                //每10次轮询刷新一次任务列表
                fragment.handler.timer(99999999, "queryDeepAnalysisTask") { tick, _ ->
                    if (tick % 10 == 0L) {
                        fragment.initRePagerBase(2)
                        fragment.configBase()
                    }

                }

                fragment.initPagerLoopBase(51)


            }
            10 -> {
                // taskId and taskName must be set before saveCameraDB, which runs once for each
                // entry of cameraList. Statuses 10 and 17 differ only in calling startFirst or
                // startOther at the end.
                fragment.taskId = baseRsps?.taskId
                fragment.taskName = baseRsps?.taskName
                for (cameraObj in fragment.cameraList) {
                    fragment.saveCameraDB(cameraObj)
                }
                fragment.startFirst()
            }
            17 -> {
                fragment.taskId = baseRsps?.taskId
                fragment.taskName = baseRsps?.taskName
                for (cameraObj in fragment.cameraList) {
                    fragment.saveCameraDB(cameraObj)
                }
                fragment.startOther()
            }
            24 -> {
                // checkPlay is cleared and the list event is posted before the follow-up action is
                // queued, and that action runs later on the fragment's handler, not inline.
                fragment.checkPlay = false
                BusUtils.postSticky(
                    RecordListEvent(
                        fragment.cameraIp,
                        1, fragment.tableType, fragment.taskId ?: "",
                        fragment.taskName ?: "", true
                    )
                )
                fragment.handler.post(PagerOffPostAction(this))
            }

        }
    }

    /**
     * On a transport failure only checkPlay is cleared, along with the playType 21 to 0 reset for
     * status 16; no error message is shown.
     */
    override fun onError(e: Throwable) {
        fragment.checkPlay = false
        if (status == 16&&fragment.playType == 21) {
            fragment.playType = 0
        }
    }

    /**
     * A server-reported error is shown through showErr. Statuses 17 and 10 then replay frames 20
     * to 40 of the play button animation and drop handler callbacks tagged RECORD_START, leaving
     * playType at 8 or 9 respectively.
     */
    override fun onError(baseRsps: ZmqBaseRsps?) {
        super.onError(baseRsps)
        fragment.checkPlay = false
        fragment.showErr(baseRsps?.msg)
        when(status){
            17->{
                fragment.checkPlay = false
                fragment.playType = 8
                fragment.playBtnAnimationView?.setMinAndMaxFrame(20, 40)
                fragment.playBtnAnimationView?.frame = 20
                fragment.playBtnAnimationView?.playAnimation()
                fragment.handler.removeCallbacksAndMessages("RECORD_START")
            }
            10->{
                fragment.checkPlay = false
                fragment.playType = 9
                fragment.playBtnAnimationView?.setMinAndMaxFrame(20, 40)
                fragment.playBtnAnimationView?.frame = 20
                fragment.playBtnAnimationView?.playAnimation()
                fragment.handler.removeCallbacksAndMessages("RECORD_START")
            }
            16->{
                if (fragment.playType == 21) {
                    fragment.playType = 0
                }
            }
        }
    }

}

/** The names its compiled lambdas know it and its post-24 action by. */
typealias RecordGoStartInner1InitPagerOffLambda = PagerOffSubscriber
typealias PagerOffPostAction = RecordGoStartInner1InitPagerOffLambda2
