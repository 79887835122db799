package com.miritix.ppsq.record.mvp.ui.fragment

import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.model.CameraBean
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.WifiUtils
import com.miritix.ppsq.base.zmq.OLReqBean
import com.miritix.ppsq.base.zmq.RecModelBean
import com.miritix.ppsq.base.zmq.ZmqBaseCallSubscriber
import com.miritix.ppsq.base.zmq.ZmqBaseRsps
import com.miritix.ppsq.base.zmq.ZmqRxJava
import com.miritix.ppsq.record.R
import com.miritix.ppsq.record.api.RecordApiService
import com.miritix.ppsq.record.mvp.model.RecordInnerEvent2
import com.miritix.ppsq.record.mvp.model.RecordIsOnlineEvent
import com.miritix.ppsq.record.mvp.ui.adapter.RecordItemAdapter

@Route(path = "/record/RecordGoStartInner1")
class RecordGoStartInner1 : BaseFragment() {

    private var cameraAdapter: RecordItemAdapter? = null
    private var deviceAdapter: RecordItemAdapter? = null

    private var isLock: Int? = null
    private var isTableLock: Int? = null
    private var modelList = kotlin.arrayOfNulls<CameraBean?>(2)
    var cameraList = kotlin.arrayOfNulls<CameraBean?>(4)
    private var deviceList = kotlin.arrayOfNulls<CameraBean?>(2)
    private var modelsList = mutableListOf<RecModelBean>()
    private var cameraIp = ""
    var cameraStatus = 0

    private var modelType = -1
    private var tableType = ""
    private var tableId = ""
    private var nameTable: String? = ""
    // 主机终端id
    private var terminalId = ""
    private val typeP = "PLATFORM"
    private val typeAI = "AI"
    private val typeAP = "AP"
    var isOnLine = 0

    private fun gameDataOff(id: String) {
        showProgressDialog("请稍后...")
        val zmqDefaultRx = ZmqRxJava().createNetWork("getTableInfo")
        zmqDefaultRx?.observable = ZmqRxJava().sendMsg("tcp://" + WifiUtils.getConnectWifiIid() + ":5556", OLReqBean("getTableInfo", id))
        zmqDefaultRx?.disposable = object : ZmqBaseCallSubscriber() {
            override fun onSuccess(t: ZmqBaseRsps?) {
                proDialogDismiss()
                val tableInfo = t?.data
                // Only "ON" counts as online (1). Any other value, including null, gives 2.
                if ("ON" == tableInfo?.workingMode) {
                    isOnLine = 1
                } else {
                    isOnLine = 2
                }
                // Sticky, so subscribers that register after this response still get the state.
                BusUtils.postSticky(RecordIsOnlineEvent(isOnLine))
                isTableLock = tableInfo?.isLock
                // Cleared for the same reason. Type "CL" goes to slot 1 and every other type to
                // slot 0; a later camera of the same kind overwrites an earlier one.
                for (i in 0..1) {
                    deviceList[i] = null
                }
                tableInfo?.depthCameras?.let {
                    for (depCameras in it) {
                        if ("CL" == depCameras.type) {
                            deviceList[1] = depCameras
                        } else {
                            deviceList[0] = depCameras
                        }
                    }
                }
                deviceList.forEachIndexed { index, cameraBean ->
                    if (cameraBean?.workingStatus != null) {
                        if ("N" == deviceList[index]?.workingStatus) {

                        } else {

                        }
                    }
                }

                deviceAdapter?.notifyDataSetChanged()

                cameraStatus = 0
                // Slots are cleared first so a camera missing from this response doesn't keep its
                // old entry.
                for (i in 0..3) {
                    cameraList[i] = null
                }
                tableInfo?.cameras?.let {
                    for (camerasBean in it) {
                        cameraIp = camerasBean.cameraIp
                        val postion = camerasBean.postion
                        // postion is 1-based, so 1..4 maps to slots 0..3. Any other value throws
                        // out of bounds. cameraIp ends up holding the last camera's address.
                        cameraList[postion - 1] = camerasBean
                    }
                }
                // bit flag per camera position
                val arrayOf = arrayOf(1, 2, 4, 8)
                for (i in 0..3) {
                    if (cameraList[i]?.code != null) {
                        if ("1" == cameraList[i]?.status) {
                            cameraStatus = cameraStatus or arrayOf[i]
                        }
                    }
                }
                cameraAdapter?.notifyDataSetChanged()

                modelsList.clear()
                tableInfo?.models?.let {
                    modelsList.addAll(it)
                    // With fewer than three models the index access throws and is swallowed, so
                    // labels already set keep their new text and the rest keep their old text.
                    try {
                        view?.findViewById<TextView?>(R.id.tvTime3)?.text = "${modelsList[0].time}分钟"
                        view?.findViewById<TextView?>(R.id.tvTime5)?.text = "${modelsList[1].time}分钟"
                        view?.findViewById<TextView?>(R.id.tvTime10)?.text = "${modelsList[2].time}分钟"
                    } catch (e: Exception) {

                    }
                }
                for (i in 0..1) {
                    modelList[i] = null
                }
                nameTable = tableInfo?.name
                // A null type falls back to PLATFORM. An unknown type is kept as is and matches no
                // branch below, so modelList stays all null.
                tableType = tableInfo?.type ?: typeP
                tableType = when (tableType) {
                    "PLATFORM" -> {
                        typeP
                    }
                    "AI" -> {
                        typeAI
                    }
                    "AP" -> {
                        typeAP
                    }
                    else -> {
                        tableType
                    }
                }
                initStartAnimation()
                if (tableType == typeP) {
                    modelCheck(1, true)
                    modelList[0] = CameraBean("0")
                } else if (tableType == typeAI) {
                    modelType = 2
                    modelCheck(2, true)
                    modelList[1] = CameraBean("1")
                } else if (tableType == typeAP) {
                    modelList[0] = CameraBean("0")
                    modelList[1] = CameraBean("1")
                }
                terminalId = tableInfo?.terminalId ?: ""
                timeCheck(1, true)
                BusUtils.postSticky(RecordInnerEvent2(tableInfo?.terminalId ?: ""))
            }

            // A failed reply means no table was found on this network, so the screen closes.
            override fun onError(t: ZmqBaseRsps?) {
                super.onError(t)
                proDialogDismiss()
                showErr("当前网段下未找到球桌，请尝试切换网络")
                activity?.finish()
            }

            override fun onError(e: Throwable) {

            }

        }
        zmqDefaultRx?.start()
    }


    private fun getTableLoop() {
        val rxDefaultRq = handler.createNetWork("gameData")
        rxDefaultRq?.observable = RecordApiService.queryWorkingState(tableId)
        rxDefaultRq?.disposable = object : TableLoopObserver(this@RecordGoStartInner1) {}
        rxDefaultRq?.start()
    }

    private fun getTableLoopOff() {
        val zmqObservable = ZmqRxJava().createNetWork("getTableInfo")
        zmqObservable?.observable = ZmqRxJava().sendMsg("tcp://" + WifiUtils.getConnectWifiIid() + ":5556", OLReqBean("getTableInfo", tableId))
        zmqObservable?.disposable = object : TableLoopOffObserver(this@RecordGoStartInner1) {}
        zmqObservable?.start()
    }
}
