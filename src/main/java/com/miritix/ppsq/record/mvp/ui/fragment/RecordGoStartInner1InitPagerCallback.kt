/*
 * Handles the server's reply to one step of the recording start and stop sequence, which is chosen
 * by status, with lastStatus telling which step came before. On success it copies batchNo, taskId
 * and taskName from the RecTaskBean into the fragment and acts on taskStep or data.status. From
 * there it starts the next request through initPagerBase or initRePager, posts bus events, starts
 * keyed timers, or posts a delayed action on the fragment's handler. The num argument caps those
 * delayed actions: from 10 on, the callback clears checkPlay and shows an error instead. On
 * failure it resets the play button or shows the server message.
 */
package com.miritix.ppsq.record.mvp.ui.fragment

import android.annotation.SuppressLint

import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.record.mvp.model.RecTaskBean
import com.miritix.ppsq.record.mvp.model.RecordListEvent
import com.miritix.ppsq.record.mvp.model.RecordNewEvent1

/**
 * status chooses the branch in both callbacks, and lastStatus refines it inside some branches. num
 * is only compared against 10, where 9 still schedules a delayed action and 10 gives up.
 */
class RecordGoStartInner1InitPagerCallback(val outer: RecordGoStartInner1, private val status : Int, val lastStatus: Int,val num: Int): BaseCallSubscriber<RecTaskBean>(){
    val fragment: RecordGoStartInner1 get() = outer

    @SuppressLint("SetTextI18n")
    override fun onSuccess(baseRsps: BaseRsps<RecTaskBean>?) {
        when (status) {
            //启动超高音
            8 -> {
                // A reply with no batchNo is not treated as a failure. It takes the delayed-action
                // path below, and the fragment's fields are left unchanged.
                if (baseRsps?.data?.batchNo != null) {
                    outer.batchNo = baseRsps?.data?.batchNo ?: ""
                    // The event is posted with the new batchNo before taskId is assigned and
                    // before the table is saved.
                    BusUtils.post(RecordNewEvent1(1,outer.batchNo,1))
                    outer.taskId = baseRsps?.data?.taskId
                    // Called only after both batchNo and taskId have been assigned from this
                    // reply.
                    outer.saveTableDB()
                    // Any lastStatus other than 21 or 9 stops after saving, with no follow-up
                    // step.
                    when (lastStatus) {
                        21 -> {
                            outer.startAIOpen()
                            // The string is the timer's key.
                            // RecordGoStartInner1InitPagerOffLambda2 removes handler callbacks
                            // under the same key "queryDeepAnalysisTask".
                            outer.handler.timer(
                                99999999L,
                                "queryDeepAnalysisTask",
                                InitPagerAction4(this)
                            )
                            outer.initPagerLoopBase(51)
                        }
                        9 -> {
                            BusUtils.postSticky(
                                RecordListEvent(
                                    outer.cameraIp,
                                    8,
                                    outer.tableType,
                                    outer.taskId?:"",
                                    outer.taskName?:"",
                                    true
                                )
                            )

                            outer.startLockOpenTime()
                        }
                    }
                } else {
                    // For example, num = 3 posts InitPagerAction5 after 500 ms, while num = 10
                    // clears checkPlay and shows the error.
                    if (num < 10) {
                        outer.handler.postDelayed(InitPagerAction5(this), 500)
                    } else {
                        outer.checkPlay = false
                        outer.showErr("操作失败")
                    }
                }
            }
            // 超高音启动
            9 -> {
                // Statuses 9 and 21 both send the next request with status 8, and pass their own
                // status as its lastStatus.
                outer.initPagerBase(8, 0,status)
            }
            // 取消识别，停止超高音
            10 -> {
                // These fields are assigned even when they are null, so an empty reply clears the
                // previous task id and name.
                outer.taskId = baseRsps?.data?.taskId
                outer.taskName = baseRsps?.data?.taskName
                outer.initPagerBase(11, 0,status)
            }
            11 -> {
                outer.taskId = baseRsps?.data?.taskId
                outer.taskName = baseRsps?.data?.taskName
                // A taskStep of null, or any value not listed here, leaves the fragment waiting
                // with no further request.
                when (baseRsps?.data?.taskStep) {
                    "00" -> {
                        if (num < 10) {
                            outer.handler.postDelayed(InitPagerAction6(this), 500)
                        } else {
                            outer.checkPlay = false
                            outer.showErr("操作失败")
                        }
                    }
                    "03", "12" -> {
                        // For "03" and "12", only a previous step of 16 continues, with status 12.
                        // Other previous steps end here.
                        if (lastStatus == 16) {
                            outer.initPagerBase(12)
                        }
                    }
                    "01" -> {
                        when (lastStatus) {
                            //切换高速
                            10 -> {
                                // The timer is started first, then every camera is saved, then
                                // startFirst runs. Branch 17 below does the same but ends with
                                // startOther.
                                outer.handler.timer(
                                    99999L,
                                    "QUERY_HIG_SPE_STOP",
                                    InitPagerAction7(this)
                                )
                                val cameraList = outer.cameraList
                                // An empty cameraList saves nothing, and startFirst still runs.
                                for (it: Int in 0 until cameraList.size) {
                                    val bean = cameraList[it]
                                    outer.saveCameraDB(bean)

                                }
                                outer.startFirst()
                            }
                            //切换下一个，轮巡
                            17 -> {
                                outer.handler.timer(
                                    99999L,
                                    "QUERY_HIG_SPE_STOP",
                                    InitPagerAction8(this)
                                )
                                val cameraList = outer.cameraList
                                for (it: Int in 0 until cameraList.size) {
                                    val bean = cameraList[it]
                                    outer.saveCameraDB(bean)

                                }
                                outer.startOther()
                            }
                            16 -> {
                                if (num < 10) {
                                    outer.handler.postDelayed(InitPagerAction9(this), 500)
                                } else {
                                    outer.checkPlay = false
                                    outer.showErr("操作失败")
                                }
                            }
                        }
                    }
                }
            }
            12 -> {
                // Status 12, and steps 13 and 14 in some cases, all end with initRePager(16)
                // followed by higStop.
                outer.initRePager(16)
                outer.higStop()
            }
            // 低速
            //执行切换状态轮询停止第一台设备
            13 -> {
                outer.taskId = baseRsps?.data?.taskId
                outer.taskName = baseRsps?.data?.taskName
                val taskStep = baseRsps?.data?.taskStep
                // Only "03" after lastStatus 16 moves on. Every other taskStep, including null,
                // goes to the delayed-action path.
                when (taskStep) {
                    "03" ->{
                        if (lastStatus == 16) {
                            outer.initRePager(16)
                            outer.higStop()
                        }
                    }
                    else -> {
                        if (num < 10) {
                            outer.handler.postDelayed(InitPagerAction10(this), 500)
                        } else {
                            outer.checkPlay = false
                            outer.showErr("操作失败")
                        }
                    }
                }
            }
            //执行切换状态
            14 -> {
                // Unlike the other branches, a missing taskId becomes "" here rather than null.
                outer.taskId = baseRsps?.data?.taskId ?: ""
                val taskStep = baseRsps?.data?.taskStep
                // A null taskStep also counts as not "01", so an empty reply still triggers the
                // stop.
                if(taskStep!="01"){
                    outer.initRePager(16)
                    outer.higStop()
                }

            }
            // 鸟鸣识别
            15 -> {
                outer.startFirst()
            }
            // 同时开启高频和中频
            16 -> {
                outer.initPagerBase(13, 0,status)
            }
            //获取识别内容
            17 -> {
                outer.taskId = baseRsps?.data?.taskId
                outer.taskName = baseRsps?.data?.taskName
                outer.initPagerBase(11, 0,status)
            }
            //中频录音
            21 -> {
                outer.initPagerBase(8, 0,status)
            }
            //深度分析
            22 -> {
                // Any lastStatus other than 31, 21 or 24 ignores the reply.
                when(lastStatus) {
                    31, 21->{
                        // After 31 or 21, status "02" means startOpen runs. After 24, status "01"
                        // means initPagerBase(14) runs. Anything else in either case takes the
                        // delayed-action path.
                        when (baseRsps?.data?.status) {
                            "02" -> {
                                outer.startOpen()
                            }
                            else -> {
                                if (num < 10) {
                                    outer.handler.postDelayed(InitPagerAction1(this), 500)
                                } else {
                                    outer.checkPlay = false
                                    outer.showErr("操作失败")
                                }
                            }

                        }
                    }

                    24->{
                        when (baseRsps?.data?.status) {
                            "01" -> {
                                outer.initPagerBase(14)
                            }
                            else -> {
                                if (num < 10) {
                                    outer.handler.postDelayed(InitPagerAction2(this), 500)
                                } else {
                                    outer.checkPlay = false
                                    outer.showErr("操作失败")
                                }
                            }

                        }
                    }


                }

            }
            //超高
            31 -> {
                // A missing batchNo is stored as "" before request 22 is sent with 31 as its
                // lastStatus.
                outer.batchNo = baseRsps?.data?.batchNo ?: ""
                outer.initPagerBase(22, 0,status)
            }
            32 -> {
                outer.initPagerBase(14)
            }
            //深度分析
            41->{
                // "02" leaves everything running. Any other value, including null, removes the
                // handler callbacks keyed "queryByTable".
                when (baseRsps?.data?.status) {
                    "02" -> {

                    }
                    else -> {
                        outer.handler.removeCallbacksAndMessages("queryByTable")
                    }

                }
            }
            //告知服务器开关状态
            24->{
                // checkPlay is cleared before the sticky event is posted and InitPagerAction3 is
                // queued.
                outer.checkPlay = false
                BusUtils.postSticky(
                    RecordListEvent(
                        outer.cameraIp,1,outer.tableType,
                        outer.taskId?:"",outer.taskName?:"",true
                    )
                )
                outer.handler.post(InitPagerAction3(this))
            }
        }
    }

    override fun onError(code: Int?, baseRsps: BaseRsps<RecTaskBean>?) {
        super.onError(code, baseRsps)
        // Statuses 17 and 10 reset the play button the same way and cancel "RECORD_START". They
        // differ only in the playType they set, 8 or 9.
        if (status == 17) {
            outer.checkPlay = false
            outer.playType = 8
            // The animation is limited to frames 20–40, restarted at frame 20, and played.
            outer.playBtnAnimationView?.setMinAndMaxFrame(20, 40)
            outer.playBtnAnimationView?.setFrame(20)
            outer.playBtnAnimationView?.playAnimation()
            outer.handler.removeCallbacksAndMessages("RECORD_START")

        } else {
            when (status) {
                10 -> {
                    outer.checkPlay = false
                    outer.playType = 9
                    outer.playBtnAnimationView?.setMinAndMaxFrame(20, 40)
                    outer.playBtnAnimationView?.setFrame(20)
                    outer.playBtnAnimationView?.playAnimation()
                    outer.handler.removeCallbacksAndMessages("RECORD_START")
                }
                11 -> {
                    // Only status 11 schedules another action on error, bounded by num like the
                    // success branches.
                    if (num < 10) {
                        outer.handler.postDelayed(InitPagerAction11(this), 500)
                    } else {
                        outer.checkPlay = false
                        outer.showErr("操作失败")
                    }
                }
                else -> {
                    outer.checkPlay = false
                    // The server's own message is shown. It is null when the response or its msg
                    // is absent.
                    outer.showErr(baseRsps?.msg)
                }
            }
        }
    }

}

/** The name the step actions know the callback by. */
typealias InitPagerListener = RecordGoStartInner1InitPagerCallback
