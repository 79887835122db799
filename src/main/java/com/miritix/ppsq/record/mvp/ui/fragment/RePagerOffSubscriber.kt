/*
 * Handles ZMQ task-query responses for RecordGoStartInner1, with the status choosing the branch.
 * Status 21 calls startAIOpen and starts the tagged polling timer. Status 1 takes the task at step
 * "01" and opens it, or reopens when no task id is known. Status 2 copies every returned task into
 * the local RecordTask table. Statuses 1 and 2 post their sticky RecordListEvent, code 5 or 7,
 * only after the fragment or database has been updated, and errors are ignored.
 */
package com.miritix.ppsq.record.mvp.ui.fragment

import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.db.RecordTask
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.zmq.ZmqBaseCallSubscriber
import com.miritix.ppsq.base.zmq.ZmqBaseRsps
import com.miritix.ppsq.record.mvp.model.RecordListEvent

class RePagerOffSubscriber(private val fragment: RecordGoStartInner1, private val status: Int) :
    ZmqBaseCallSubscriber() {
    override fun onSuccess(rsps: ZmqBaseRsps?) {
        when (status) {
            21->{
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
            1 -> {
                // time stays 0 when no task is at step 01. When several are, the last one in the
                // list wins, because each match overwrites taskId, taskName and time.
                var time = 0L
                if (rsps != null) {
                    for (record in rsps.data?.p6Task ?: emptyList()) {
                        if (record.taskExecStep == "01") {
                            fragment.taskId = record.id
                            fragment.taskName = record.taskName
                            // createTime is treated as seconds here. For example, now at 5000 s
                            // and createTime 4900 gives a time of 100.
                            time = System.currentTimeMillis()/1000 - record.createTime
                        }
                    }
                }
                BusUtils.postSticky(
                    RecordListEvent(
                        fragment.cameraIp,
                        5, fragment.tableType, fragment.taskId ?: "",
                        fragment.taskName ?: "", true, fragment.batchNo,time
                    )
                )
                // A taskId set earlier still leads to startOpen, because the loop only overwrites
                // it on a match.
                if (fragment.taskId.isNullOrEmpty()) {
                    fragment.startReOpen()
                } else {
                    fragment.startOpen()
                }
            }
            2 -> {
                if (rsps != null) {
                    for (record1 in rsps.data?.p6Task ?: emptyList()) {
                        // Every copied task starts with isRecord and isFirst false, and recordTime
                        // holds createTime as text. tableId and memberId come from the fragment,
                        // not the response.
                        val selPoint = RecordTask()
                        selPoint.id = record1.id
                        selPoint.recordTime = "${record1.createTime}"
                        selPoint.isRecord = false
                        selPoint.isFirst = false
                        selPoint.name = record1.taskName
                        selPoint.batchNo = record1.batchNo
                        selPoint.tableId = fragment.tableId
                        selPoint.memberId =fragment.memberId
                        selPoint.recordModel = fragment.tableType
                        AppManager.getInstance().daoSession.recordTaskDao.insertOrReplaceInTx(
                            selPoint
                        )
                    }
                }
                BusUtils.postSticky(
                    RecordListEvent(
                        fragment.cameraIp,
                        7, fragment.tableType, fragment.taskId ?: "",
                        fragment.taskName ?: ""
                        , true, fragment.batchNo
                    )
                )
            }

        }
    }

    /**
     * No status is handled, so no fragment state is reset after a failure.
     */
    override fun onError(e: Throwable) {
        when (status) {

        }
    }


}
