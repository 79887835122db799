package com.miritix.ppsq.record.mvp.ui.fragment

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.WifiUtils
import com.miritix.ppsq.base.zmq.OLReqBean
import com.miritix.ppsq.base.zmq.ZmqBaseCallSubscriber
import com.miritix.ppsq.base.zmq.ZmqBaseRsps
import com.miritix.ppsq.base.zmq.ZmqRxJava
import com.miritix.ppsq.record.R
import com.miritix.ppsq.record.api.RecordApiService
import com.miritix.ppsq.record.mvp.model.RecordBean
import com.miritix.ppsq.record.mvp.model.RecordInnerEvent1
import com.miritix.ppsq.record.mvp.model.RecordNewEvent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/record/RecordGoStartInner1")
class RecordGoStartInner1 : BaseFragment() {
    private var cameraRv: RecyclerView? = null
    private var contentRy: RelativeLayout? = null
    private var deviceRv: RecyclerView? = null
    private var isLock: Int? = null
    private var isReGo = false
    private var isStart: Int? = null
    private var isTableLock: Int? = null
    private var logoLy: LinearLayout? = null
    private var memberId: String? = null
    private var playBtnAnimationView: LottieAnimationView? = null
    private var recordEnd = false
    private var startingRl: RelativeLayout? = null
    private var playType: Int = -1
    private var tableType: String? = ""
    private var tableId: String? = ""
    private var batchNo: String? = ""
    private var taskId: String? = ""
    private val typeP: String
    private val typeAI: String
    private val typeAP: String
    private var isTime: Long? = null
    /**
     * Starts at 0 and is set by the request callbacks: 1 for the online path, 2 for the offline
     * path.
     */
    private var isOnLine = 0

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getEvent(bean: RecordInnerEvent1) {
        // A sticky event stays in the bus until it is removed. Dropping it here keeps the same
        // event from being delivered again when the fragment registers again.
        BusUtils.removeStick(bean)
        when (bean.event) {
            4 -> {
                this.tableId = bean.tableId
                gameData(bean.tableId)
            }
            -1 -> {
                this.playType = -1
                contentRy?.visibility = View.VISIBLE
                logoLy?.visibility = View.VISIBLE
                view?.findViewById<View>(R.id.tvPlay)?.visibility = View.VISIBLE
                startingRl?.visibility = View.GONE
                // Pending PLAY_TO_PAUSE and RECORD_START work is removed so it cannot fire against
                // the reset layout.
                handler.removeCallbacksAndMessages("PLAY_TO_PAUSE")
                handler.removeCallbacksAndMessages("RECORD_START")
                view?.findViewById<TextView>(R.id.startRecordTime)?.text = "00:00"
                view?.findViewById<TextView>(R.id.recordTv)?.text = ""
                playBtnAnimationView?.visibility = View.GONE
                cameraRv?.visibility = View.VISIBLE
                deviceRv?.visibility = View.VISIBLE
                playBtnAnimationView?.repeatCount = 0

            }
            // This is the same reset as -1. The only difference is the RecordNewEvent(10) posted
            // at the end.
            1 -> {
                this.playType = -1
                contentRy?.visibility = View.VISIBLE
                logoLy?.visibility = View.VISIBLE
                view?.findViewById<View>(R.id.tvPlay)?.visibility = View.VISIBLE
                startingRl?.visibility = View.GONE
                handler.removeCallbacksAndMessages("PLAY_TO_PAUSE")
                handler.removeCallbacksAndMessages("RECORD_START")
                view?.findViewById<TextView>(R.id.startRecordTime)?.text = "00:00"
                view?.findViewById<TextView>(R.id.recordTv)?.text = ""
                playBtnAnimationView?.visibility = View.GONE
                cameraRv?.visibility = View.VISIBLE
                deviceRv?.visibility = View.VISIBLE
                playBtnAnimationView?.repeatCount = 0
                BusUtils.post(RecordNewEvent(10))
            }
            2 -> {
                // Lock, start and time are overwritten only when the event carries flag. Otherwise
                // values from an earlier event stay in effect for the lock check below.
                if (bean.flag) {
                    isLock = bean.isLock
                    isStart = bean.isStart
                    isTime = bean.time
                }
                // taskId takes the event's tableId. initRePager status 16 later queries the
                // preview with this value.
                taskId = bean.tableId
                // A locked table that is itself locked cannot be resumed
                if (isTableLock == 1 && isLock == 1) {
                    BusUtils.post(RecordNewEvent(3))
                    return
                }
                // With an empty batchNo only taskId changes. A tableType matching none of the
                // three types also does nothing.
                if (bean.batchNo.isNotEmpty()) {
                    tableType = bean.tableType
                    batchNo = bean.batchNo
                    isReGo = true
                    when (tableType) {
                        typeP ->
                            initRePagerBase(1)
                        typeAP ->
                            initPagerBase(21)
                        typeAI ->
                            initRePagerBase(21)
                    }
                }
            }
            3 -> {
                handler.removeCallbacksAndMessages("PLAY_TO_PAUSE")
                // recordEnd is set before any request, so the pager callbacks skip restoring the
                // pre-play layout.
                recordEnd = true
                // Only playType 0 fetches the final result here: 16 for P, 24 for AP and AI. Any
                // other playType hands the end over through RecordNewEvent(51).
                if (playType == 0) {
                    when (tableType) {
                        typeP ->
                            initPagerBase(16)
                        typeAP ->
                            initPagerBase(24)
                        typeAI ->
                            initPagerBase(24)
                    }
                } else {
                    BusUtils.post(RecordNewEvent(51))
                }
            }
        }
    }

    private fun initPagerLoop(staus: Int, num: Int = 0, lastStaus: Int = 0) {
        // The request name carries status and num. For example, status 51 with num 0 gives
        // "record510".
        handler.createNetWork("record$staus$num")?.apply {
            when (staus) {
                51, 52 -> {
                    setObservable(RecordApiService.queryByEndTime(batchNo))
                    setDisposable(object : BaseCallSubscriber<Long>() {
                        @SuppressLint("SetTextI18n")
                        override fun onSuccess(baseRsps: BaseRsps<Long>?) {
                            when (staus) {
                                51 -> {
                                    val time = baseRsps?.data?.toLong()
                                    // A missing body ends the callback with no state change.
                                    time ?: return
                                    // Below 2 the recording is treated as ended, 2 through 10
                                    // changes nothing, and only above 10 is the countdown
                                    // restarted. For example, 5 leaves the current state alone.
                                    if (time < 2) {
                                        handler.removeCallbacksAndMessages("PLAY_TO_PAUSE")
                                        recordEnd = true
                                        if (playType == 0) {
                                            when (tableType) {
                                                typeP ->
                                                    initPagerBase(16)
                                                typeAP ->
                                                    initPagerBase(24)
                                                typeAI ->
                                                    initPagerBase(24)
                                            }
                                        } else {
                                            BusUtils.post(RecordNewEvent(51))
                                        }
                                    }
                                    if (time > 10) {
                                        startOpenTime(baseRsps?.data ?: 0L)
                                    }
                                }
                                52 -> {
                                    // Status 52 always restarts the countdown, using 0 when data
                                    // is null.
                                    startOpenTime(baseRsps?.data ?: 0L)
                                }
                            }
                        }

                        override fun onError(code: Int?, baseRsps: BaseRsps<Long>?) {
                            super.onError(code, baseRsps)
                            showErr(baseRsps?.msg)
                        }
                    })
                }
            }
        }?.start()
    }

    private fun initPagerLoopOff(staus: Int, num: Int = 0, lastStaus: Int = 0) {
        ZmqRxJava().createNetWork("record")?.apply {
            when (staus) {
                51, 52 -> {
                    setObservable(ZmqRxJava().sendMsg("tcp://${WifiUtils.getConnectWifiIid()}:5556", OLReqBean("getRemainingTime", tableId, memberId, batchNo)))
                    setDisposable(object : ZmqBaseCallSubscriber() {
                        override fun onSuccess(rsps: ZmqBaseRsps?) {
                            when (staus) {
                                51 -> {
                                    val time = rsps?.time?.toLong()
                                    time ?: return
                                    // Offline treats a remaining time of exactly 2 as ended, while
                                    // the online poll ends only below 2. Values from there up to
                                    // 10 still do nothing.
                                    if (time <= 2) {
                                        handler.removeCallbacksAndMessages("PLAY_TO_PAUSE")
                                        recordEnd = true
                                        if (playType == 0) {
                                            when (tableType) {
                                                typeP ->
                                                    initPagerBase(16)
                                                typeAP ->
                                                    initPagerBase(24)
                                                typeAI ->
                                                    initPagerBase(24)
                                            }
                                        } else {
                                            BusUtils.post(RecordNewEvent(51))
                                        }
                                    }
                                    if (time > 10) {
                                        startOpenTime(rsps?.time ?: 0L)
                                    }

                                }
                                52 -> {
                                    startOpenTime(rsps?.time ?: 0L)
                                }
                            }
                        }

                        override fun onError(e: Throwable) {

                        }
                    })
                }
            }
        }?.start()
    }

    private fun initPagerBase(staus: Int, num: Int = 0, lastStaus: Int = 0) {
        // isOnLine 1 routes to HTTP and 2 routes to the ZMQ socket. The initial 0, or any other
        // value, falls back to HTTP.
        when (isOnLine) {
            1 -> initPager(staus, num, lastStaus)
            2 -> initPagerOff(staus, num, lastStaus)
            else -> {
                initPager(staus, num, lastStaus)
            }
        }
    }

    private fun initRePagerBase(staus: Int, num: Int = 0, lastStaus: Int = 0) {
        when (isOnLine) {
            1 -> initRePager(staus, num, lastStaus)
            2 -> initRePagerOff(staus, num, lastStaus)
            else -> {
                initRePager(staus, num, lastStaus)
            }
        }
    }

    private fun initPagerLoopBase(staus: Int, num: Int = 0, lastStaus: Int = 0) {
        when (isOnLine) {
            1 -> initPagerLoop(staus, num, lastStaus)
            2 -> initPagerLoopOff(staus, num, lastStaus)
            else -> {
                initPagerLoop(staus, num, lastStaus)
            }
        }
    }

    private fun initRePager(staus: Int, num: Int = 0, lastStaus: Int = 0) {
        handler.createNetWork("initRePager$staus$num")?.apply {
            setObservable(when (staus) {
                21 ->
                    RecordApiService.queryDeepAnalysisTask(batchNo ?: "")
                1 ->
                    RecordApiService.queryHigSpeRecBatchNo(batchNo ?: "")
                2 ->
                    RecordApiService.queryDeepAnalysisTask(batchNo ?: "")
                16 ->
                    RecordApiService.queryByPreview(taskId ?: "")
                else -> return@apply
            })
            setDisposable(object : BaseCallSubscriber<List<RecordBean>>() {
                override fun onSuccess(baseRsps: BaseRsps<List<RecordBean>>?) {
                    // A null body and an empty list are both treated as refusal.
                    // resultOrgTableList is therefore either null or non-empty, never an empty
                    // list.
                    if (baseRsps?.data == null) {
                        BusUtils.post(RecordNewEvent(RecordNewEvent.RECORD_MAIN_GO_REFUSE))
                        return
                    }
                    resultOrgTableList = baseRsps.data?.toMutableList()
                    if (resultOrgTableList.isNullOrEmpty()) {
                        resultOrgTableList = null
                        BusUtils.post(RecordNewEvent(RecordNewEvent.RECORD_MAIN_GO_REFUSE))
                        return
                    }
                    // Reaching here means the server answered, so offline mode is cleared before
                    // the connectivity check.
                    VideoTools.getInstance().isOffLine = false
                    // If the isOnLine() check fails, the method stops after starting a BLE scan.
                    // The loading dialog and the layout are left as they are.
                    if (!isOnLine()) {
                        uiHandler.removeCallbacksAndMessages(null)
                        scanBleDevice()
                        return
                    } else {
                        isOnLine = 1
                    }
                    view?.findViewById<View>(R.id.ll_record_options)?.isEnabled = true
                    removeLoadingDialog()
                    // The pre-play layout is hidden only while no recording has ended and nothing
                    // is playing. Statuses 24 and 16 also mark the camera as ready.
                    if (!recordEnd && !RecordHelper.isPlaying) {
                        if (staus == 24 || 16 == staus) {
                            startingRl?.visibility = View.GONE
                            startingRl?.setBackgroundResource(R.drawable.bg_go_play3)
                            playBtnAnimationView?.visibility = View.GONE
                            playBtnAnimationView?.cancelAnimation()
                            RecordHelper.isIsready = true
                            cameraFragment.setIsReady(true)
                            deviceRv?.visibility = View.VISIBLE
                            cameraRv?.visibility = View.VISIBLE

                        }
                        contentRy?.visibility = View.INVISIBLE
                        logoLy?.visibility = View.INVISIBLE
                        view?.findViewById<View>(R.id.tvPlay)?.visibility = View.INVISIBLE
                    }
                    playVideo(false)
                }

                // A failed request switches the fragment to offline mode (isOnLine = 2) but still
                // starts playback, with playVideo(true) instead of false.
                override fun onError(code: Int?, baseRsps: BaseRsps<List<RecordBean>>?) {
                    super.onError(code, baseRsps)
                    VideoTools.getInstance().isOffLine = true
                    isOnLine = 2
                    removeLoadingDialog()
                    showErr(baseRsps?.msg)
                    if (!recordEnd && !RecordHelper.isPlaying) {
                        if (staus == 24 || 16 == staus) {
                            startingRl?.visibility = View.GONE
                            startingRl?.setBackgroundResource(R.drawable.bg_go_play3)
                            playBtnAnimationView?.visibility = View.GONE
                            playBtnAnimationView?.cancelAnimation()
                            RecordHelper.isIsready = true
                            cameraFragment.setIsReady(true)
                            deviceRv?.visibility = View.VISIBLE
                            cameraRv?.visibility = View.VISIBLE
                        }
                        contentRy?.visibility = View.INVISIBLE
                        logoLy?.visibility = View.INVISIBLE
                        view?.findViewById<View>(R.id.tvPlay)?.visibility = View.INVISIBLE
                    }
                    setErrData(true)
                    playVideo(true)
                }
            })
        }?.start()
    }

    private fun initRePagerOff(staus: Int, num: Int = 0, lastStaus: Int = 0) {
        ZmqRxJava().createNetWork("initRePagerOff")?.apply {
            // Statuses 1, 21 and 2 all send the same getTaskByBatchNo request to port 5556 on the
            // address from WifiUtils.getConnectWifiIid().
            setObservable(when (staus) {
                1 ->
                    ZmqRxJava().sendMsg("tcp://${WifiUtils.getConnectWifiIid()}:5556", OLReqBean("getTaskByBatchNo", tableId, memberId, batchNo))
                21 ->
                    ZmqRxJava().sendMsg("tcp://${WifiUtils.getConnectWifiIid()}:5556", OLReqBean("getTaskByBatchNo", tableId, memberId, batchNo))
                2 ->
                    ZmqRxJava().sendMsg("tcp://${WifiUtils.getConnectWifiIid()}:5556", OLReqBean("getTaskByBatchNo", tableId, memberId, batchNo))
                else -> return@apply
            })
            setDisposable(object : ZmqBaseCallSubscriber() {
                override fun onSuccess(baseRsps: ZmqBaseRsps?) {
                    val bestRecordStr = baseRsps?.msgs?.bestRecord
                    var finalTasks = baseRsps?.msgs?.finalTasks
                    // finalTasks is used when present. tasks is used only if finalTasks is null or
                    // empty.
                    if (finalTasks.isNullOrEmpty()) {
                        finalTasks = baseRsps?.msgs?.tasks
                    }
                    // Refusal happens only when both sources are empty; either one alone is enough
                    // to continue.
                    if (bestRecordStr.isNullOrEmpty() && finalTasks.isNullOrEmpty()) {
                        BusUtils.post(RecordNewEvent(RecordNewEvent.RECORD_MAIN_GO_REFUSE))
                        return
                    }
                    // setRecordYuvData runs only in offline mode, and before the list is built.
                    if (VideoTools.getInstance().isOffLine) {
                        VideoTools.getInstance().setRecordYuvData()
                    }
                    val list = mutableListOf<RecordBean>()
                    val typeToken = object : TypeToken<MutableList<RecordBean>>() {

                    }.type
                    if (!bestRecordStr.isNullOrEmpty()) {
                        // bestRecord arrives as a JSON string and is parsed with Gson; malformed
                        // JSON makes Gson throw here. Its entries come before the task entries in
                        // the result list.
                        val bestArray =
                                Gson().fromJson<MutableList<RecordBean>>(bestRecordStr, typeToken)
                        list.addAll(bestArray)
                    }
                    if (!finalTasks.isNullOrEmpty()) {
                        list.addAll(finalTasks)
                    }
                    resultOrgTableList = list.toMutableList()
                    if (resultOrgTableList.isNullOrEmpty()) {
                        resultOrgTableList = null
                        BusUtils.post(RecordNewEvent(RecordNewEvent.RECORD_MAIN_GO_REFUSE))
                        return
                    }
                    // When VideoTools is not in offline mode, a local answer switches back to the
                    // online flow. The presenter is dropped, a BLE scan starts, and the rest of
                    // this callback is skipped.
                    if (VideoTools.getInstance().isOffLine == false) {
                        isOnLine = 1
                        recordPresenter = null
                        uiHandler.removeCallbacksAndMessages(null)
                        scanBleDevice()
                        return
                    } else {
                        isOnLine = 2
                    }
                    view?.findViewById<View>(R.id.ll_record_options)?.isEnabled = true
                    removeLoadingDialog()
                    if (!recordEnd && !RecordHelper.isPlaying) {
                        if (staus == 24 || 16 == staus) {
                            startingRl?.visibility = View.GONE
                            startingRl?.setBackgroundResource(R.drawable.bg_go_play3)
                            playBtnAnimationView?.visibility = View.GONE
                            playBtnAnimationView?.cancelAnimation()
                            RecordHelper.isIsready = true
                            cameraFragment.setIsReady(true)
                            deviceRv?.visibility = View.VISIBLE
                            cameraRv?.visibility = View.VISIBLE

                        }
                        contentRy?.visibility = View.INVISIBLE
                        logoLy?.visibility = View.INVISIBLE
                        view?.findViewById<View>(R.id.tvPlay)?.visibility = View.INVISIBLE
                    }
                    playVideo(false)
                }

                override fun onError(e: Throwable) {
                }
            })
        }?.start()
    }
}
