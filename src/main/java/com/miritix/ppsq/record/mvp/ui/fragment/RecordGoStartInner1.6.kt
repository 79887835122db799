package com.miritix.ppsq.record.mvp.ui.fragment

import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.model.CameraBean
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.TimeUtils
import com.miritix.ppsq.base.zmq.RecModelBean
import com.miritix.ppsq.record.R
import com.miritix.ppsq.record.api.RecordApiService
import com.miritix.ppsq.record.mvp.model.ConfigCameraBean
import com.miritix.ppsq.record.mvp.model.RecordInnerEvent2
import com.miritix.ppsq.record.mvp.model.RecordInnerEvent3
import com.miritix.ppsq.record.mvp.model.RecordIsOnlineEvent
import com.miritix.ppsq.record.mvp.model.RecordListEvent3
import com.miritix.ppsq.record.mvp.ui.adapter.RecordItemAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/record/RecordGoStartInner1")
class RecordGoStartInner1 : BaseFragment() {

    private var cameraAdapter: RecordItemAdapter? = null
    private var deviceAdapter: RecordItemAdapter? = null
    private var modelList = arrayOfNulls<CameraBean?>(2)
    internal val cameraList = arrayOfNulls<CameraBean?>(4)
    private var deviceList = arrayOfNulls<CameraBean>(2)
    private var modelsList = ArrayList<RecModelBean>()
    internal var cameraIp = ""
    private var modelType = -1
    internal var tableType = "" //桌台类型
    private var nameTable: String? = "" //桌台名
    private var terminalId = ""
    private val typeP = "P"  //平台
    private val typeAI = "AI"  //AI
    private val typeAP = "AP" //组合

    internal var isOnLine = 0  // 1: 在线，   2:离线/故障

    /**
     * 获取在线状态接口
     */
    fun gameData(tableId: String?) {
        showProgressDialog("请稍后...")
        var flagOut = true
        // Eight-second timer: at second 7, if no response has come yet, the pending "gameData"
        // request is cancelled and the table is treated as offline. flagOut makes sure only one of
        // the timeout, error or success paths acts.
        handler.timer(8, "TIME_OUT") { sec, timer ->
            if (sec == 7L && flagOut) {
                flagOut = false
                handler.removeCallbacksAndMessages("gameData")
                isOnLine = 2
                gameDataOff(tableId)
            }
        }
        handler.createNetWork("gameData")?.apply {
            setObservable(RecordApiService.findByTableFordevs(tableId ?: ""))
            setDisposable(object : BaseCallSubscriber<ConfigCameraBean>() {
                override fun onSuccess(t: BaseRsps<ConfigCameraBean>?) {
                    proDialogDismiss()
                    // Clearing flagOut keeps the timer from later switching this table to offline.
                    flagOut = false
                    val bean = t?.data
                    isOnLine = if (bean?.table?.workingMode == "ON") 1 else 2 // ON:在线 OFF：离线
                    // The online state is posted before the offline return, so subscribers get it
                    // in both cases.
                    BusUtils.postSticky(RecordIsOnlineEvent(isOnLine))
                    if (isOnLine == 2) {
                        gameDataOff(tableId)
                        return
                    }
                    BusUtils.postSticky(RecordInnerEvent2(bean?.termainl?.id ?: ""))

                    // Slots are reset so devices missing from this response do not carry over.
                    for (i in 0..1) deviceList[i] = null
                    bean?.game?.forEach {
                        if (it.type == "CL") {
                            // Type "CL" fills slot 1 and every other type fills slot 0. A later
                            // entry of the same kind replaces an earlier one.
                            deviceList[1] = it
                        } else {
                            deviceList[0] = it
                        }
                    }
                    for (i in 0 until deviceList.size) {
                        if (deviceList[i]?.workingStatus != null && deviceList[i]?.workingStatus == "N") {

                        }
                    }
                    deviceAdapter?.notifyDataSetChanged()

                    setCameraStatus(0)
                    for (i in 0..3) cameraList[i] = null
                    bean?.camera?.forEach {
                        cameraIp = it.cameraIp
                        // postion is 1-based, so it must be 1..4 to fill slots 0..3.
                        cameraList[it.postion - 1] = it
                    }
                    // Each camera slot has one bit (1, 2, 4, 8). A slot sets its bit only when it
                    // has a code and status "1". For example, slots 0 and 2 online give 5.
                    val status = arrayOf(1, 2, 4, 8)
                    for (i in 0..3) {
                        if (cameraList[i]?.code != null) {
                            if (cameraList[i]?.status == "1") {
                                setCameraStatus(cameraStatus.or(status[i]))
                            }
                        }
                    }
                    cameraAdapter?.notifyDataSetChanged()

                    // 实时 延时 慢启动的 时间段取自云服务的接口
                    modelsList.clear()
                    bean?.table?.useConfig?.apply {
                        modelsList.addAll(this)
                        try {
                            // The first three useConfig entries fill the labels in order. With
                            // fewer entries, the labels already set stay and the rest keep their
                            // old text.
                            view?.findViewById<TextView?>(R.id.tvTime3)?.text = "${modelsList[0].time}分钟"
                            view?.findViewById<TextView?>(R.id.tvTime5)?.text = "${modelsList[1].time}分钟"
                            view?.findViewById<TextView?>(R.id.tvTime10)?.text = "${modelsList[2].time}分钟"
                        } catch (e: Exception) {
                        }
                    }

                    for (i in 0..1) modelList[i] = null
                    terminalId = bean?.termainl?.id ?: ""
                    nameTable = bean?.table?.name
                    tableType = bean?.table?.type ?: typeP

                    // Server table types map to P/AI/AP. An unknown type passes through unchanged,
                    // matches no branch below, and leaves modelList empty.
                    tableType = when (tableType) {
                        "PLATFORM" -> typeP
                        "AI" -> typeAI
                        "AP" -> typeAP
                        else -> tableType
                    }
                    // 开始播放标  比赛标
                    initStartAnimation()
                    when (tableType) {
                        typeP -> {
                            modelCheck(1, true)
                            modelList[0] = CameraBean("0")
                        }
                        typeAI -> {
                            modelType = 2
                            modelCheck(2, true)
                            modelList[1] = CameraBean("1")
                        }
                        typeAP -> {
                            modelList[0] = CameraBean("0")
                            modelList[1] = CameraBean("1")
                        }
                    }
                    timeCheck(1, true)
                }

                override fun onError(code: Int?, t: BaseRsps<ConfigCameraBean>?) {
                    super.onError(code, t)
                    if (flagOut) {
                        flagOut = false
                        gameDataOff(tableId)
                    }
                    proDialogDismiss()
                }
            })
            start()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getEvent2(bean: RecordInnerEvent3) {
        // The sticky event is removed so it is handled once and not delivered again on
        // re-registration.
        BusUtils.removeStick(bean)
        when (bean.staus) {
            1 -> {  // 录像中 时间是走的 总时间
                handler.timer(999999, "RECORD_START") { sec: Long, timer ->
                    view?.findViewById<TextView?>(R.id.startRecordTime)?.text = TimeUtils.parseTime12(sec * 1000)
                    BusUtils.postSticky(RecordListEvent3(2, sec * 1000))
                }
            }
            2 -> {
                // Status 2 resumes from bean.time seconds. For example, time 60 and tick 5 show 65
                // s, posted as 65000 ms.
                handler.timer(999999, "RECORD_START") { sec: Long, timer ->
                    view?.findViewById<TextView?>(R.id.startRecordTime)?.text = TimeUtils.parseTime12((bean.time + sec) * 1000)
                    BusUtils.postSticky(RecordListEvent3(2, (bean.time + sec) * 1000))
                }
            }
            else -> {
            }
        }
    }

}
