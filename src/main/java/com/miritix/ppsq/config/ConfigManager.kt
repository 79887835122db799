/*
 * Keeps one table's camera layout and runs the network calls that read and change it, reporting
 * back through a ManagerView. Four position slots in cameraList and a pool of free cameras are
 * seeded from the constructor's TableBean, then rebuilt in full by initData. After the view's
 * refresh callbacks, the view copies them out through refreshCameraList and
 * refreshFressCameraList. Adding or removing a camera publishes an MQTT notice through refresh and
 * then reloads with initData. Reading a camera's settings is a fixed chain getEV, getWB, getLDC,
 * getFV, each started from the previous step's success handler, while each change method sends one
 * setting and updates the bean only on success.
 */
package com.miritix.ppsq.config

import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.mqtt.MqttSimple
import com.miritix.ppsq.base.mqtt.Tool
import com.miritix.ppsq.config.api.BaseCameraCallSubscriber
import com.miritix.ppsq.config.api.CameraApiService
import com.miritix.ppsq.base.model.CameraBean
import com.miritix.ppsq.config.mvp.model.ConfigCameraBean
import com.miritix.ppsq.config.mvp.model.PostCamera
import com.miritix.ppsq.config.mvp.model.PushMqttMsg
import com.miritix.ppsq.config.mvp.model.TableBean
import com.miritix.ppsq.config.mvp.model.newAddPostCameraBean
import com.evdelia.utils.base.RxHandler
import com.google.gson.Gson

/**
 * When tableBean is null, no cameras are preloaded, and later requests and MQTT messages use an
 * empty table id.
 */
class ConfigManager(tableBean: TableBean? = null, handler: RxHandler, view: ManagerView) {

    val handler = handler
    val view = view
    /**
     * Slot index is server position minus one, and a null slot means no camera there. The size of
     * 4 matches the 0..3 loop in initData.
     */
    val cameraList = arrayOfNulls<CameraBean>(4)
    /**
     * Holds allCameras from the latest initData reply, cleared and refilled on each load rather
     * than merged.
     */
    val freeCameraList = mutableListOf<CameraBean>()
    val tableBean = tableBean

    init {
        // Positions are 1-based; position 0 is placed in the first slot as well
        tableBean?.cameras?.let {
            for (cb in it) {
                // Positions must lie in 0..4 to fit the array. For example, position 3 lands in
                // index 2 and position 0 lands in index 0.
                if (cb.postion == 0) {
                    cameraList[cb.postion] = cb
                } else {
                    cameraList[cb.postion - 1] = cb
                }
            }
        }
        // Stores the view in MqttSimple's shared view property, so building another manager
        // replaces the view that receives MQTT callbacks.
        MqttSimple.view = view
    }

    /**
     * Requests the table's cameras through setTable. The call only runs if createNetWork returns a
     * context, since the chain is null-safe.
     */
    fun initData() {
        handler.createNetWork("init")
            ?.also { context ->
                context.setObservable(CameraApiService.setTable(tableBean?.id ?: ""))
                context.setDisposable(object : BaseCallSubscriber<ConfigCameraBean>() {
                    override fun onSuccess(rsps: BaseRsps<ConfigCameraBean>?) {
                        val tb = rsps?.data
                        // Empties every slot first, so a camera missing from the new reply leaves
                        // its slot null instead of keeping the old entry.
                        for (i in 0..3) {
                            cameraList[i] = null
                        }
                        tb?.cameras?.let {
                            for (cb in it) {
                                if (cb.postion == 0) {
                                    cameraList[cb.postion] = cb
                                } else {
                                    cameraList[cb.postion - 1] = cb
                                }
                            }
                        }
                        freeCameraList.clear()
                        tb?.allCameras?.let {
                            freeCameraList.addAll(it)
                        }
                        // Both view callbacks fire only after both lists are rebuilt, so any copy
                        // taken inside them sees the fresh data.
                        view.refreshCamera()
                        view.refreshFreeCamera()
                    }

                    override fun onError(integer: Int?, rsps: BaseRsps<ConfigCameraBean>?) {
                        super.onError(integer, rsps)
                        view.showErr(rsps?.msg)
                    }

                    override fun onEnd() {
                        super.onEnd()
                        // Every request in this class hands control back to the view through
                        // refreshEnd in onEnd.
                        view.refreshEnd()
                    }

                })
            }
            ?.start()
    }

    /**
     * Copies slot by slot into the caller's array by index, so cl needs at least four elements or
     * the copy throws.
     */
    fun refreshCameraList(cl: Array<CameraBean?>) {
        var i = 0
        for (c in cameraList) {
            cl[i] = c
            i++
        }
    }

    /**
     * Replaces the caller's list contents with the current free cameras.
     */
    fun refreshFressCameraList(cl: MutableList<CameraBean>) {
        cl.clear()
        cl.addAll(freeCameraList)
    }

    /**
     * A null camera means the chosen slot is empty, so an error is shown and no request is sent.
     */
    fun removeCamera(p: CameraBean?) {
        if (p == null) {
            view.showErr("当前位置没有摄像头，无法删除")
            return
        }
        val body = PostCamera(p.tableId, p.id, p.code)
        handler.createNetWork("remove")
            ?.also { context ->
                context.setObservable(CameraApiService.cameraRemove(body))
                context.setDisposable(object : BaseCallSubscriber<String>() {
                    override fun onSuccess(rsps: BaseRsps<String>?) {
                        // First publishes the plain "refreshed" MQTT notice, then tells the view,
                        // then reloads both lists from the server.
                        refresh()
                        view.removeCamera()
                        initData()
                    }

                    override fun onError(integer: Int?, rsps: BaseRsps<String>?) {
                        super.onError(integer, rsps)
                        view.showErr(rsps?.msg)

                    }

                    override fun onEnd() {
                        super.onEnd()
                        view.refreshEnd()
                    }

                })
            }
            ?.start()
    }

    /**
     * pos is the 0-based slot index. A null camera still sends a request, with a null code and
     * terminalId.
     */
    fun addCamera(p: CameraBean?, pos: Int, tableId: String?) {
        if (tableId == null) {
            view.showErr("无法定位球桌，添加摄像头失败")
            return
        }

        // The server position is 1-based, so slot 2 is sent as position 3.
        val body = newAddPostCameraBean(p?.code, p?.terminalId, tableId, pos + 1)
        handler.createNetWork("add")
            ?.also { context ->
                context.setObservable(CameraApiService.CameraAddByCode(body))
                context.setDisposable(object : BaseCallSubscriber<CameraBean>() {
                    override fun onSuccess(rsps: BaseRsps<CameraBean>?) {
                        // Unlike removal, no view callback runs here. The reload from initData
                        // refreshes the lists.
                        refresh()
                        initData()
                    }

                    override fun onError(integer: Int?, rsps: BaseRsps<CameraBean>?) {
                        super.onError(integer, rsps)
                        view.showErr(rsps?.msg)

                    }

                    override fun onEnd() {
                        super.onEnd()
                        view.refreshEnd()
                    }

                })
            }
            ?.start()
    }

    /**
     * Without an IP no request is made, so refreshEnd is called directly to close the view's
     * pending state.
     */
    fun refreshCameraConfig(cameraBean: CameraBean) {
        val url = cameraBean.cameraIp ?: ""
        if (url.isBlank()) {
            view.showErr("当前摄像头没有网络IP,请检查")
            view.refreshEnd()
            return
        }
        // Reads EV, white balance, LDC and FOV one after another
        getEV(cameraBean, url)

    }

    // Extracts the value from a camera reply of the form: var name="value";
    private fun cameraStringParse(s: String?): String? {
        // For a reply such as var ev="3";\r\n, splitting on "=" gives two parts, and stripping
        // quotes, semicolons and line breaks leaves 3. A reply whose value contains "=" splits
        // into more parts and yields null, as does any reply not starting with "var".
        s?.let {
            if (s.startsWith("var")) {
                val sl = s.split("=")
                if (sl.size == 2) {
                    return sl.last().replace("\"", "").replace(";", "").replace("\n", "").replace("\r", "")
                }
            } else {
                return null
            }
        }
        return null
    }

    /**
     * First link of the read chain. Each link's onEnd calls refreshEnd, so one full read can reach
     * the view's refreshEnd up to four times.
     */
    private fun getEV(cameraBean: CameraBean, ip: String) {
        handler.createNetWork("getEV" + Tool.getRandomString(2))
            ?.also { context ->
                context.setObservable(CameraApiService.getEV(ip))
                context.setDisposable(object : BaseCameraCallSubscriber() {
                    override fun onSuccess(s: String?) {
                        val value = cameraStringParse(s)
                        // An unparsable reply only shows an error, and the chain still moves on to
                        // getWB. A network error goes to onError instead and stops the chain
                        // there.
                        if (value == null) {
                            view.showErr("获取曝光补偿失败")
                        } else
                            cameraBean.ev = value

                        getWB(cameraBean, ip)
                    }

                    override fun onEnd() {
                        super.onEnd()
                        view.refreshEnd()
                    }

                    override fun onError(integer: Int?, s: String?) {
                        super.onError(integer, s)
                        view.showErr("获取曝光补偿失败")

                    }

                })
            }?.start()
    }

    private fun getWB(cameraBean: CameraBean, ip: String) {
        handler.createNetWork("getWB" + Tool.getRandomString(2))
            ?.also { context ->
                context.setObservable(CameraApiService.getWB(ip))
                context.setDisposable(object : BaseCameraCallSubscriber() {
                    override fun onSuccess(s: String?) {
                        val value = cameraStringParse(s)
                        if (value == null) {
                            view.showErr("获取白平衡失败")
                        } else
                            cameraBean.whiteBalance = value

                        // Same rule as getEV: a parse failure still continues to getLDC, but a
                        // request error ends the chain.
                        getLDC(cameraBean, ip)
                    }

                    override fun onEnd() {
                        super.onEnd()
                        view.refreshEnd()
                    }

                    override fun onError(integer: Int?, s: String?) {
                        super.onError(integer, s)
                        view.showErr("获取白平衡失败")

                    }

                })
            }?.start()

    }

    private fun getLDC(cameraBean: CameraBean, ip: String) {
        handler.createNetWork("getLDC" + Tool.getRandomString(2))
            ?.also { context ->
                context.setObservable(CameraApiService.getLDC(ip))
                context.setDisposable(object : BaseCameraCallSubscriber() {
                    override fun onSuccess(s: String?) {
                        val value = cameraStringParse(s)
                        if (value == null) {
                            view.showErr("获取畸变矫正失败")
                        } else
                            cameraBean.ldc = value == "1"

                        getFV(cameraBean, ip)
                    }

                    override fun onEnd() {
                        super.onEnd()
                        view.refreshEnd()
                    }

                    override fun onError(integer: Int?, s: String?) {
                        super.onError(integer, s)
                        view.showErr("获取畸变矫正失败")

                    }

                })
            }?.start()

    }

    private fun getFV(cameraBean: CameraBean, ip: String) {
        handler.createNetWork("getFV" + Tool.getRandomString(2))
            ?.also { context ->
                context.setObservable(CameraApiService.getVF(ip))
                context.setDisposable(object : BaseCameraCallSubscriber() {
                    override fun onSuccess(s: String?) {
                        val value = cameraStringParse(s)
                        if (value == null) {
                            view.showErr("获取广角修正失败")
                        } else
                            cameraBean.fov = value == "0"

                        // Last link of the chain. The bean goes to the view once, even if some
                        // earlier values failed to parse and kept their old contents.
                        view.refreshCameraConfig(cameraBean, 4)

                    }

                    override fun onEnd() {
                        super.onEnd()
                        view.refreshEnd()
                    }

                    override fun onError(integer: Int?, s: String?) {
                        super.onError(integer, s)
                        view.showErr("获取广角修正失败")

                    }

                })
            }?.start()

    }

    fun changeEV(p: CameraBean, value: String) {
        // Every ".0" is removed, so "2.0" is sent as "2" and "-1.0" as "-1". The bean later stores
        // the original "2.0" text.
        val v = if (value.endsWith(".0")) {
            value.replace(".0", "")
        } else {
            value
        }
        // The camera's IP is inserted into the URL as-is, so a null cameraIp becomes the text
        // "null" in the host.
        val url = "http://${p.cameraIp}/cgi-bin/hi3510/setexposurecompensation.cgi?-workmode=20&-exposurecompensation=$v"
        handler.createNetWork("setEV" + Tool.getRandomString(2))
            ?.also { context ->
                context.setObservable(CameraApiService.setEV(url))
                context.setDisposable(object : BaseCameraCallSubscriber() {
                    override fun onSuccess(s: String?) {
                        // The bean is updated only after the camera accepts the change, so a
                        // failed request leaves the previous value shown.
                        p.ev = value
                        view.refreshCameraConfig(p, 4)
                    }

                    override fun onEnd() {
                        super.onEnd()
                        view.refreshEnd()
                    }

                    override fun onError(integer: Int?, s: String?) {
                        super.onError(integer, s)
                        view.showErr("修改摄像头曝光补偿失败")

                    }

                })
            }?.start()
    }

    /**
     * The value is passed to setWB unchanged and stored on the bean only on success.
     */
    fun changeWhiteBalance(p: CameraBean, value: String) {
        handler.createNetWork("setEV" + Tool.getRandomString(2))
            ?.also { context ->
                context.setObservable(CameraApiService.setWB(p.cameraIp, value))
                context.setDisposable(object : BaseCameraCallSubscriber() {
                    override fun onSuccess(s: String?) {
                        p.whiteBalance = value
                        view.refreshCameraConfig(p, 5)
                    }

                    override fun onEnd() {
                        super.onEnd()
                        view.refreshEnd()
                    }

                    override fun onError(integer: Int?, s: String?) {
                        super.onError(integer, s)
                        view.showErr("修改摄像头白平衡失败")

                    }

                })
            }?.start()
    }

    fun changeLDC(p: CameraBean, value: Boolean) {
        // true is sent as "1" and false as "0", the same values getLDC reads back.
        val v = if (value) "1" else "0"
        handler.createNetWork("setLDC" + Tool.getRandomString(2))
            ?.also { context ->
                context.setObservable(CameraApiService.setLDC(p.cameraIp, v))
                context.setDisposable(object : BaseCameraCallSubscriber() {
                    override fun onSuccess(s: String?) {
                        p.ldc = value
                        view.refreshCameraConfig(p, null)
                    }

                    override fun onEnd() {
                        super.onEnd()
                        view.refreshEnd()
                    }

                    override fun onError(integer: Int?, s: String?) {
                        super.onError(integer, s)
                        view.showErr("修改摄像头畸变校正失败")

                    }

                })
            }?.start()
    }

    fun changefov(p: CameraBean, value: Boolean) {
        // true is sent as "0" and false as "2". When read back, "2" parses as false because getFV
        // treats only "0" as true.
        val v = if (value) "0" else "2"
        handler.createNetWork("setVF" + Tool.getRandomString(2))
            ?.also { context ->
                context.setObservable(CameraApiService.setVF(p.cameraIp, v))
                context.setDisposable(object : BaseCameraCallSubscriber() {
                    override fun onSuccess(s: String?) {
                        p.fov = value
                        view.refreshCameraConfig(p, null)
                    }

                    override fun onEnd() {
                        super.onEnd()
                        view.refreshEnd()
                    }

                    override fun onError(integer: Int?, s: String?) {
                        super.onError(integer, s)
                        view.showErr("修改摄像头广角失败")

                    }

                })
            }?.start()
    }


    /**
     * Extends MqttSimple.MqttView so that the same object can be stored as MqttSimple.view in
     * init.
     */
    interface ManagerView : MqttSimple.MqttView {
        fun refreshCamera()
        fun removeCamera()
        fun refreshFreeCamera()
        fun refreshCameraConfig(p: CameraBean, config: Int?)
        fun refreshEnd()
    }

    /**
     * With all set, the "freshcamera" message also carries MqttSimple.rs. Add and remove use the
     * default, which sends "refreshed". The JSON is published for the table's terminalId, which is
     * null when there is no tableBean.
     */
    fun refresh(all: Boolean = false) {
        val msg = if (all) {
            PushMqttMsg(tableBean?.id ?: "", "freshcamera", MqttSimple.rs)
        } else {
            PushMqttMsg(tableBean?.id ?: "", "refreshed")
        }

        MqttSimple.publishMessage(Gson().toJson(msg), tableBean?.terminalId)
    }

    /**
     * Delegates to MqttSimple.clear on the shared MQTT object that init wired this view into.
     */
    fun clear() {
        MqttSimple.clear()
    }

}
