/*
 * Handles the list-of-RecordBean response of a BaseCallSubscriber request for RecordGoStartInner1,
 * following the ZMQ version's branches for statuses 21, 1 and 2 with a few differences. Here
 * elapsed time treats createTime as milliseconds, copied tasks also get updateTime, and tableId
 * and memberId come from each record. Status 16 additionally stores camera file names on existing
 * camera rows. Each database step runs before the sticky RecordListEvent that announces it.
 */
package com.miritix.ppsq.record.mvp.ui.fragment

import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.db.RecordTask
import com.miritix.ppsq.base.db.RecordTaskCameraDao
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.record.mvp.model.RecordBean
import com.miritix.ppsq.record.mvp.model.RecordListEvent
import java.util.Date

class RePagerSubscriber(private val fragment: RecordGoStartInner1, private val status: Int) :
    BaseCallSubscriber<List<RecordBean>>() {
    override fun onSuccess(baseRsps: BaseRsps<List<RecordBean>>?) {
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
                var time = 0L
                if (baseRsps != null) {
                    // When several records are at step 01, the last match sets taskId, taskName
                    // and time.
                    for (record in baseRsps.data ?: emptyList()) {
                        if (record.taskExecStep == "01") {
                            fragment.taskId = record.id
                            fragment.taskName = record.taskName
                            // createTime is in milliseconds here, so the subtraction comes before
                            // the division. For example, now at 9000 ms and createTime 4000 ms
                            // gives 5 seconds.
                            time = (System.currentTimeMillis() - record.createTime) / 1000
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
                if (fragment.taskId.isNullOrEmpty()) {
                    fragment.startReOpen()
                } else {
                    fragment.startOpen()
                }

            }
            2 -> {
                if (baseRsps != null) {
                    for (record1 in baseRsps.data ?: emptyList()) {
                        val selPoint = RecordTask()
                        selPoint.id = record1.id
                        selPoint.recordTime = "${record1.createTime}"
                        selPoint.isRecord = false
                        // updateTime is passed to java.util.Date, which reads it as epoch
                        // milliseconds.
                        selPoint.updateTime = Date(record1.updateTime)
                        selPoint.isFirst = false
                        selPoint.name = record1.taskName
                        selPoint.recordModel = fragment.tableType
                        selPoint.batchNo = record1.batchNo
                        // Unlike the ZMQ handler, these values come from each record rather than
                        // from the fragment.
                        selPoint.tableId = record1.tableId
                        selPoint.memberId = record1.memberId
                        AppManager.getInstance().daoSession.recordTaskDao.insertOrReplaceInTx(
                            selPoint
                        )
                    }
                }
                BusUtils.postSticky(
                    RecordListEvent(
                        fragment.cameraIp,
                        7, fragment.tableType, fragment.taskId ?: "",
                        fragment.taskName ?: "", true, fragment.batchNo
                    )
                )
            }
            16 -> {
                // arr only guards against an empty list, and the loop reads baseRsps.data again.
                // Matching uses the fragment's current taskId, so that field must already be set
                // when this response arrives.
                val arr = baseRsps?.data ?: listOf<RecordBean>()
                // Camera rows are matched by this task and the camera's position. A record with no
                // row, or a failed write, is skipped.
                if (arr.isNotEmpty() && baseRsps != null) {
                    for (record2 in baseRsps.data ?: emptyList()) {
                        try {
                            val selPoint = AppManager.getInstance().daoSession
                                .recordTaskCameraDao.queryBuilder()
                                .where(
                                    RecordTaskCameraDao.Properties.TaskId.eq(fragment.taskId),
                                    RecordTaskCameraDao.Properties.Postion.eq(record2.postion)
                                )
                                .unique()
                            selPoint.cameraFileName = record2.cameraFileName
                            AppManager.getInstance().daoSession.recordTaskCameraDao
                                .insertOrReplaceInTx(selPoint)
                        } catch (ex: Exception) {
                        }

                    }
                }
            }

        }

    }

    /**
     * Only the superclass handling runs, and no fragment state is reset on failure.
     */
    override fun onError(code: Int?, baseRsps: BaseRsps<List<RecordBean>>?) {
        super.onError(code, baseRsps)
    }


}
