package com.miritix.ppsq.record.mvp.ui.fragment

import android.os.Build
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.db.RecordTable
import com.miritix.ppsq.base.db.RecordTask
import com.miritix.ppsq.base.db.RecordTaskCamera
import com.miritix.ppsq.base.db.RecordTaskDao
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.model.CameraBean
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.TimeUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.utils.WifiUtils
import com.miritix.ppsq.base.zmq.OLReqBean
import com.miritix.ppsq.base.zmq.RecModelBean
import com.miritix.ppsq.base.zmq.ZmqRxJava
import com.miritix.ppsq.record.R
import com.miritix.ppsq.record.api.RecordApiService
import com.miritix.ppsq.record.mvp.model.RecTaskBean
import com.miritix.ppsq.record.mvp.model.RecordListEvent
import com.miritix.ppsq.record.mvp.model.RecordNewEvent
import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver
import retrofit2.Response
import java.util.Date

@Route(path = "/record/RecordGoStartInner1")
class RecordGoStartInner1 : BaseFragment() {

    private var role: String? = null
    private var modelsList: MutableList<RecModelBean> = ArrayList()
    private var deviceRv: RecyclerView? = null
    private var cameraRv: RecyclerView? = null

    internal var cameraIp = ""

    //分析模型类别
    private var modelType = -1
    private var timeType = -1


    //播放状态
    internal var playType = -1


    internal var tableType = ""

    internal var tableId = ""
    //关联批次
    internal var batchNo: String? = ""

    //任务名称
    internal var taskName: String? = ""

    //任务ID
    internal var taskId: String? = ""

    internal var memberId: String? = null

    private var nameTable = ""
    private var terminalId = ""
    private var staus = 1

    //播放按钮动画
    internal var playBtnAnimationView: LottieAnimationView? = null


    internal var isOnLine = 0

    //拉取标志
    internal var recordEnd = false

    //是否检查启动
    internal var checkPlay = false

    private var startingRl: RelativeLayout? = null
    internal var contentRy: RelativeLayout? = null
    private var logoLy: LinearLayout? = null

    private fun initPagerOff(staus: Int, num: Int = 0, lastStaus: Int = 0) {
        val mCallbackAES = ZmqRxJava().createNetWork("record")
        if (mCallbackAES != null) {
            // Only statuses 9, 10, 17, 16, 21 and 24 build a message. Any other status leaves the
            // observable null.
            val onObservable: Observable<String>? = when (staus) {
                9 -> {
                    // The target host is whatever getConnectWifiIid returns for the current Wi-Fi,
                    // always on port 5556.
                    ZmqRxJava().sendMsg("tcp://" + WifiUtils.getConnectWifiIid() + ":5556",
                            OLReqBean("lockTable",
                                    tableId,
                                    memberId, tableType, Build.SERIAL
                                    , (try {
                                // timeType 1, 2 and 3 pick the first, second and third model's
                                // time, and any other value falls back to the first. A list that
                                // is too short throws, and the catch below supplies the fallback.
                                when (timeType) {
                                    1 -> {
                                        modelsList[0].time
                                    }
                                    2 -> {
                                        modelsList[1].time
                                    }
                                    3 -> {
                                        modelsList[2].time
                                    }
                                    else -> {
                                        modelsList[0].time
                                    }
                                }
                            } catch (e: Exception) {
                                // These are fallback minutes for when modelsList has no entry at
                                // the chosen index. For example, timeType 2 with a one-item list
                                // gives 5, which times 60 sends 300.
                                when (timeType) {
                                    1 -> {
                                        3
                                    }
                                    2 -> {
                                        5
                                    }
                                    3 -> {
                                        10
                                    }
                                    else -> {
                                        3
                                    }
                                }
                            }) * 60, role))
                }
                10 -> {
                    //开始高低速
                    ZmqRxJava().sendMsg("tcp://" + WifiUtils.getConnectWifiIid() + ":5556",
                            OLReqBean("record", tableId,
                                    memberId, batchNo))
                }
                17 -> {
                    //开始录制
                    ZmqRxJava().sendMsg("tcp://" + WifiUtils.getConnectWifiIid() + ":5556",
                            OLReqBean("record", tableId,
                                    memberId, batchNo))
                }
                // The stop message carries taskId and 0 in place of memberId and batchNo.
                16 -> {
                    //结束录制
                    ZmqRxJava().sendMsg("tcp://" + WifiUtils.getConnectWifiIid() + ":5556",
                            OLReqBean("stop", tableId,
                                    taskId, 0))
                }
                21 -> {
                    ZmqRxJava().sendMsg("tcp://" + WifiUtils.getConnectWifiIid() + ":5556",
                            OLReqBean("lockTable",
                                    tableId,
                                    memberId, tableType, Build.SERIAL
                                    , (try {
                                when (timeType) {
                                    1 -> {
                                        modelsList[0].time
                                    }
                                    2 -> {
                                        modelsList[1].time
                                    }
                                    3 -> {
                                        modelsList[2].time
                                    }
                                    else -> {
                                        modelsList[0].time
                                    }
                                }
                            } catch (e: Exception) {
                                when (timeType) {
                                    1 -> {
                                        3
                                    }
                                    2 -> {
                                        5
                                    }
                                    3 -> {
                                        10
                                    }
                                    else -> {
                                        3
                                    }
                                }
                            }) * 60, role))
                }
                24 -> {
                    //结束分析
                    ZmqRxJava().sendMsg("tcp://" + WifiUtils.getConnectWifiIid() + ":5556",
                            OLReqBean("unLockTable", tableId,
                                    memberId, batchNo))
                }
                else -> {
                    null
                }
            }

            if (onObservable != null) {
                mCallbackAES.setObservable(onObservable)

                // Replies, errors and completion are all ignored, so the caller never learns
                // whether the message arrived.
                mCallbackAES.setDisposable(object : DisposableObserver<String>() {
                    override fun onNext(t: String) {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
            }

            // start() runs even when the status had no case and no observable was set.
            mCallbackAES.start()
        }
    }

    private fun initPager(staus: Int, num: Int = 0, lastStaus: Int = 0) {
        // The status is stored before the switch, so an unhandled status is still remembered even
        // though no request goes out.
        this.staus = staus
        // Status, num and a random 0 to 100 suffix go into the name, so repeated calls for the
        // same status usually get separate entries.
        val mCallbackAES = getHandler().createNetWork("record$staus$num${(0..100).random()}")
        if (mCallbackAES != null) {
            val onObservable: Observable<Response<BaseRsps<RecTaskBean>>>? = when (staus) {
                8 -> {
                    RecordApiService.queryRecBatchNo(tableId, tableType)
                }
                9 -> {
                    RecordApiService.lockTable(tableId
                            , (try {
                        // This takes the same minutes as the lockTable message, but here it is
                        // sent as a string with no times-60 factor. For example, a model time of 5
                        // goes out as "5".
                        when (timeType) {
                            1 -> {
                                modelsList[0].time
                            }
                            2 -> {
                                modelsList[1].time
                            }
                            3 -> {
                                modelsList[2].time
                            }
                            else -> {
                                modelsList[0].time
                            }
                        }
                    } catch (e: Exception) {
                        when (timeType) {
                            1 -> {
                                3
                            }
                            2 -> {
                                5
                            }
                            3 -> {
                                10
                            }
                            else -> {
                                3
                            }
                        }
                    }).toString()
                    )
                }
                10 -> {
                    RecordApiService.startHigRec(tableId, batchNo)
                }
                11 -> {
                    RecordApiService.queryHigRec(tableId, batchNo)
                }
                12 -> {
                    // A null taskId is sent as an empty string.
                    RecordApiService.uploadHigRec(taskId ?: "")
                }
                13 -> {
                    RecordApiService.queryHigSpeRecStop(taskId ?: "")
                }
                14 -> {
                    RecordApiService.queryHigSpeRecStop(taskId ?: "")
                }
                16 -> {
                    RecordApiService.stopHigRec(tableId, taskId ?: "")
                }
                17 -> {
                    RecordApiService.startHigRec(tableId, batchNo)
                }
                31 -> {
                    RecordApiService.startFullPerMode(tableId)
                }
                21 -> {
                    RecordApiService.startDeepAnalysis(tableId
                            , (try {
                        // The same index rule as lockTable applies. The value is turned into a
                        // string inside the try, so the catch branch returns string minutes
                        // directly.
                        when (timeType) {
                            1 -> {
                                modelsList[0].time
                            }
                            2 -> {
                                modelsList[1].time
                            }
                            3 -> {
                                modelsList[2].time
                            }
                            else -> {
                                modelsList[0].time
                            }
                        }.toString()
                    } catch (e: Exception) {
                        when (timeType) {
                            1 -> {
                                "3"
                            }
                            2 -> {
                                "5"
                            }
                            3 -> {
                                "10"
                            }
                            else -> {
                                "3"
                            }
                        }
                    }))
                }
                22 -> {
                    RecordApiService.queryByTable(tableId)
                }
                41 -> {
                    RecordApiService.queryByTable(tableId)
                }
                24 -> {
                    RecordApiService.endDeepAnalysis(tableId, batchNo ?: "")
                }
                32 -> {
                    RecordApiService.endFullPerMode(tableId)
                }
                else -> {
                    null
                }
            }

            // No handler is attached when no observable was built, but start() below is still
            // called.
            if (onObservable != null) {
                mCallbackAES.setObservable(onObservable)

                // Responses and failures are discarded here, so success is never checked in this
                // method.
                mCallbackAES.setDisposable(object : DisposableObserver<Response<BaseRsps<RecTaskBean>>>() {
                    override fun onNext(t: Response<BaseRsps<RecTaskBean>>) {
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
            }

            mCallbackAES.start()
        }
    }


    //保存化分析信息
    internal fun saveTableDB() {

        // insertOrReplace overwrites any row with the same key. The online flag is stored as true
        // only when isOnLine is exactly 1.
        val recordTable = RecordTable(
                batchNo, Date(), nameTable, TimeUtils.parseTime71(), tableId, terminalId, tableType,
                isOnLine == 1, memberId
        )
        AppManager.instance.daoSession.recordTableDao.insertOrReplaceInTx(recordTable)
    }


    internal fun saveCameraDB(cameraBean: CameraBean?) {
        // A null camera saves nothing.
        if (cameraBean == null) {
            return
        }
        // Each call makes a fresh UUID key, so every save adds a new camera row rather than
        // replacing an earlier one for the same task.
        val recordTaskCamera = RecordTaskCamera(Utils.genUUID(),
                cameraBean.name, taskId, cameraBean.status, cameraBean.type, cameraBean.postion, cameraBean.cameraIp,
                cameraBean.code, "", 0, cameraBean.code)
        AppManager.instance.daoSession.recordTaskCameraDao.insertOrReplaceInTx(recordTaskCamera)

    }


    //停止
    internal fun higStop() {

        // This drops pending work queued under this token so no further stop polling runs after
        // stopping.
        getHandler().removeCallbacksAndMessages("QUERY_HIG_SPE_STOP")
        checkPlay = false

        // The sticky event lets subscribers registered later still receive this finished state
        // (status 1).
        BusUtils.postSticky(RecordListEvent(cameraIp, 1, tableType, taskId ?: "", taskName ?: "", true))
        view?.findViewById<TextView>(R.id.recordTv)?.text = "请点击开始进行下一次训练"
        // The elapsed time is read from startRecordTime inside this block before the same block
        // resets it to 00:00. Swapping those steps would save 00:00 as the recording time.
        getHandler().post {
            // Nothing is updated when no task row matches taskId.
            val recordTaskInner = AppManager.instance.daoSession.recordTaskDao.queryBuilder().where(RecordTaskDao.Properties.Id.eq(taskId)).unique()
            if (recordTaskInner != null) {
                recordTaskInner.recordTime = view?.findViewById<TextView>(R.id.startRecordTime)?.text.toString()
                recordTaskInner.isRecord = false
                recordTaskInner.updateTime = Date()
                recordTaskInner.isFirst = false
                AppManager.instance.daoSession.recordTaskDao.insertOrReplaceInTx(recordTaskInner)
            }

            view?.findViewById<TextView>(R.id.startRecordTime)?.text = "00:00"
            playType = 8
            // Frames 20 to 40 play the stop half of the button animation. playType 8 goes with
            // this stopped state.
            playBtnAnimationView?.setMinAndMaxFrame(20, 40)
            playBtnAnimationView?.setFrame(20)
            playBtnAnimationView?.playAnimation()
            // Pending work queued under RECORD_START is cleared so it cannot restart the timer
            // after a stop.
            getHandler().removeCallbacksAndMessages("RECORD_START")

            // RecordNewEvent(51) is posted only when recordEnd has been set.
            if (recordEnd) {
                BusUtils.post(RecordNewEvent(51))
            }


        }


    }


    //开始其他算法
    internal fun startOther() {
        checkPlay = false
        // modelType 1 and 2 choose their labels, and every other value, including the initial -1,
        // shows the third label.
        view?.findViewById<TextView>(R.id.recordTv)?.text = when (modelType) {
            1 -> {
                "高速录制"
            }
            2 -> {
                "智能录制"
            }
            else -> {
                "全能录制"
            }
        } + taskName
        // This inserts a new task row for taskId with time 00:00 and the recording flag set,
        // replacing any existing row with that id.
        AppManager.instance.daoSession.recordTaskDao.insertOrReplaceInTx(RecordTask(taskId, taskName ?: "", "00:00", cameraIp, batchNo, true,
                0, false, tableType, 0, 1, isOnLine == 1, true, Date(), Date(), tableId, memberId))

        // The list event is delayed 200 ms and posted on the handler, so it runs after the task
        // row above is written.
        getHandler().postDelayed({
            BusUtils.postSticky(RecordListEvent(cameraIp, 3, tableType, taskId ?: "", taskName ?: "", true, batchNo))
        }, 200)

        getHandler().post {
            playType = 0
            // Frames 0 to 20 play the start half of the animation, paired with playType 0.
            playBtnAnimationView?.setMinAndMaxFrame(0, 20)
            playBtnAnimationView?.setFrame(0)
            playBtnAnimationView?.playAnimation()

        }
    }


    //点击开始
    internal fun startFirst() {
        getHandler().post {
            playType = 0
            playBtnAnimationView?.setMinAndMaxFrame(0, 20)
            playBtnAnimationView?.setFrame(0)
            playBtnAnimationView?.playAnimation()
        }
    }


    internal fun startReOpen() {

        // Listeners receive event 12 before the views are switched to the starting layout.
        BusUtils.post(RecordNewEvent(12))
        contentRy?.visibility = View.GONE
        logoLy?.visibility = View.GONE
        cameraRv?.visibility = View.GONE
        deviceRv?.visibility = View.GONE
        logoLy?.visibility = View.GONE
        playBtnAnimationView?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.tvPlay)?.visibility = View.GONE
        startingRl?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.recordTv)?.text = "请点击开始进行下一次训练"
        // These steps are posted so the reset runs after work already queued on the handler. Loop
        // status 52 starts only after RECORD_START callbacks are cleared.
        getHandler().post {
            view?.findViewById<TextView>(R.id.startRecordTime)?.text = "00:00"
            playType = 8
            playBtnAnimationView?.setMinAndMaxFrame(20, 40)
            playBtnAnimationView?.setFrame(20)
            playBtnAnimationView?.playAnimation()
            getHandler().removeCallbacksAndMessages("RECORD_START")
            initPagerLoopBase(52)

        }

    }
}
