/*
 * Screen for setting up the cameras of one table. A ConfigManager built from the injected
 * tableBean loads data and sends camera commands, and it reports back through the ManagerView
 * callbacks (refreshCamera, removeCamera, the mqtt methods, refreshEnd). The four-slot cameraList
 * and the list of free cameras are filled in place by cm and shown by two adapters. Picking a slot
 * starts its RTSP stream and shows the exposure panel (c5) or the white balance panel (c6),
 * depending on the adapter's selectConfig. Replacing a bound camera takes two steps: the old one
 * is removed first, and the pending camera in myCamera is added at addPos once the removeCamera
 * callback fires.
 */
package com.miritix.ppsq.config.mvp.ui.act

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.templ.BaseActivity
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.widget.WifiDialog
import com.miritix.ppsq.config.ConfigManager
import com.miritix.ppsq.config.R
import com.miritix.ppsq.base.model.CameraBean
import com.miritix.ppsq.config.mvp.model.ConfigEvent
import com.miritix.ppsq.config.mvp.model.MqttResp
import com.miritix.ppsq.config.mvp.model.TableBean
import com.miritix.ppsq.config.mvp.model.TableListBean
import com.miritix.ppsq.config.mvp.ui.adapter.CameraSettingAdapter
import com.miritix.ppsq.config.mvp.ui.adapter.FreeCameraAdapter
import com.miritix.ppsq.hicamplayer.HiCamPLayerFragment
import com.evdelia.utils.commons.utils.safe
import com.evdelia.utils.rx.bindview.bindClick
import com.google.gson.Gson

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/camera/TableConfigActivity")
class TableConfigActivity : BaseActivity(), ConfigManager.ManagerView {
    @Autowired
    @JvmField
    var tableBean: TableBean? = null

    var cm: ConfigManager? = null
    var player: HiCamPLayerFragment? = null
    private var config_list: RecyclerView? = null
    private var baseRy: RecyclerView? = null
    private var cameraSettingAdapter: CameraSettingAdapter? = null
    private var freeCameraAdapter: FreeCameraAdapter? = null

    private var c5: View? = null
    private var c5Auto: TextView? = null
    private var c5Add: View? = null
    private var c5Sub: View? = null
    private var c5Show: TextView? = null

    private var c6: View? = null
    private val c6Childs = arrayOfNulls<TextView>(5)

    /**
     * Highlight colour (color_t) and normal colour (color_f) for the EV and white balance option
     * labels, read once when the activity is constructed.
     */
    val color_t = AppManager.getInstance().resources.getColor(R.color.appColor)
    val color_f = AppManager.getInstance().resources.getColor(R.color.color444444)

    private var scrollView: ScrollView? = null

    /**
     * Fixed four slots, one per bound camera position; a null entry is an empty slot.
     * cm.refreshCameraList rewrites the entries in place, and the adapter shares this array.
     */
    private val cameraList = arrayOfNulls<CameraBean>(4)
    private val freeCameraList = mutableListOf<CameraBean>()

    override fun getLayoutResource(): Int {
        return R.layout.config_act_table_config
    }

    /**
     * Order matters: tableBean must be set before getData, and cm must exist before initTitle,
     * initConfig and initData read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        BusUtils.register(this)
        getData()
        initTitle()
        initConfig()
        initData()
    }

    /**
     * If tableBean is null, cm stays null, so every later cm?. call in this class does nothing.
     */
    private fun getData() {
        cm = if (tableBean != null) {
            ConfigManager(tableBean!!, handler, this)
        } else {
            showErr("没有获取到相关的球桌信息！")
            return
        }
    }

    private fun initTitle() {
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        val tv_title = findViewById<TextView>(R.id.tv_title)
        val iv_info = findViewById<ImageView>(R.id.iv_info)

        iv_back.setBackgroundResource(R.mipmap.config_fanhui)

        val name = cm?.tableBean?.name ?: "未知球桌"
        tv_title.text = name
        tv_title.textSize = 15f
        tv_title.setTextColor(resources.getColor(R.color.color222222))

        iv_info.setBackgroundResource(R.mipmap.config_shebeizhuangtai)
        iv_info.visibility = View.VISIBLE

        iv_back.setOnClickListener {
            BusUtils.post(TableListBean())
            onBackPressed()
        }
        iv_info.setOnClickListener {
            toShowStatus()
        }
    }

    /**
     * The hardware back key posts the same TableListBean event as the back icon, then falls
     * through to default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            BusUtils.post(TableListBean())
            super.onKeyDown(keyCode, event)
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    private fun initConfig() {
        c5 = findViewById(R.id.c5_c)
        c6 = findViewById(R.id.c6_c)

        config_list = findViewById(R.id.config_list)
        // Four columns, matching the four camera slots.
        config_list?.layoutManager = GridLayoutManager(this, 4)
        cm?.refreshCameraList(cameraList)
        cameraSettingAdapter = CameraSettingAdapter(cameraList)
        cameraSettingAdapter?.setOnListener { p0, pos ->
            refresh_camera(p0, pos)
        }
        config_list?.adapter = cameraSettingAdapter

        baseRy = findViewById(R.id.baseRy)
        baseRy?.layoutManager = LinearLayoutManager(this)
        freeCameraAdapter = FreeCameraAdapter(freeCameraList)
        // The tapped free camera goes into the slot currently selected in the grid (selectNum, or
        // 0 if there is no adapter). The listener's own pos is ignored.
        freeCameraAdapter?.setOnListener { p0, pos ->
            addCamera(p0, cameraSettingAdapter?.selectNum ?: 0)
        }
        baseRy?.adapter = freeCameraAdapter

        val remove = findViewById<View>(R.id.remove)
        // Clearing myCamera first means the removeCamera callback will not re-add anything; only
        // the camera in the selected slot is removed.
        remove.bindClick({
            myCamera = null
            val h = cameraList[cameraSettingAdapter?.selectNum ?: 0]
            cm?.removeCamera(h)
        }, 2L, this)

        val l2 = findViewById<View>(R.id.l2)
        l2.bindClick({
            WifiDialog().setOnListener { }.show(supportFragmentManager, "l2")
        }, 1L, this)

        val search = findViewById<View>(R.id.search)
        // The progress dialog shown here is dismissed later by refreshEnd.
        search.bindClick({
            showProgressDialog(null, false)
            cm?.refresh(true)
        }, 2L, this)

        initLF()

        // The player fragment is attached to r1 only if the route returns a HiCamPLayerFragment.
        // Otherwise player stays null and all play and stop calls are skipped.
        val fragment = Utils.navigationFra(this, "/hicam/HiCamPLayerFragment")
        if (fragment is HiCamPLayerFragment) {
            player = fragment
            supportFragmentManager.beginTransaction().add(R.id.r1, fragment).commit()
        }

        scrollView = findViewById(R.id.scrollView)
        scrollView?.bringToFront()
        // setOnScrollChangeListener exists only from API 23, so older devices only get the single
        // bringToFront call above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView?.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                scrollView?.bringToFront()
            }
        }
    }

    private fun initLF() {
        c5Auto = findViewById(R.id.c5_auto)
        c5Add = findViewById(R.id.c5_add)
        c5Sub = findViewById(R.id.c5_sub)
        c5Show = findViewById(R.id.c5_show)

        c5Add?.let {
            it.bindClick(
                {
                    // EV is stored as a string; a missing value counts as "0". Each tap adds 0.5
                    // unless the value is already 2 or more, e.g. "1.5" becomes "2.0" and the next
                    // tap is refused.
                    val selcetCamera = cameraSettingAdapter?.selcetCamera ?: return@bindClick
                    val ev = selcetCamera.ev ?: "0"
                    safe {
                        val parseFloat = ev.toFloat()
                        when {
                            parseFloat >= 2 -> {
                                showErr("曝光补偿已经达到最大值，无法再增加")
                            }
                            else -> {
                                cm?.changeEV(selcetCamera, (parseFloat.toDouble() + 0.5).toString())
                            }
                        }
                    }
                }, 1L, this)
        }

        c5Sub?.let {
            it.bindClick(
                {
                    // The mirror of the add button: it subtracts 0.5 and stops at -2, e.g. "-1.5"
                    // becomes "-2.0".
                    val selcetCamera = cameraSettingAdapter?.selcetCamera ?: return@bindClick
                    val ev = selcetCamera.ev ?: "0"
                    safe {
                        val parseFloat = ev.toFloat()
                        when {
                            parseFloat <= -2 -> {
                                showErr("曝光补偿已经达到最小值，无法再减少")
                            }
                            else -> {
                                cm?.changeEV(selcetCamera, (parseFloat.toDouble() - 0.5).toString())
                            }
                        }
                    }
                }, 1L, this)
        }

        c5Auto?.let {
            it.bindClick(
                {
                    val selcetCamera = cameraSettingAdapter?.selcetCamera ?: return@bindClick
                    // A null EV compares as "" and so still sends "0"; a value that is already "0"
                    // sends nothing.
                    if ((selcetCamera.ev ?: "") != "0")
                        cm?.changeEV(selcetCamera, "0")
                }, 500L, this)
        }

        val c6Id = intArrayOf(R.id.c6_auto, R.id.c6_1, R.id.c6_2, R.id.c6_3, R.id.c6_4)

        // Button i maps to WBList[i], e.g. c6_1 sends "3". Tapping the value that is already
        // active sends no command.
        for (i in 0..4) {
            c6Childs[i] = findViewById(c6Id[i])
            c6Childs[i]?.let {
                it.bindClick(
                    f@{
                        val selcetCamera = cameraSettingAdapter?.selcetCamera ?: return@f
                        val whiteBalance = selcetCamera.whiteBalance ?: ""
                        val t = WBList[i]
                        if (whiteBalance == t) return@f

                        cm?.changeWhiteBalance(selcetCamera, t)

                    }, 1L, this)
            }
        }
    }

    // White balance values sent for the buttons c6_auto, c6_1 .. c6_4
    private val WBList = arrayOf("0", "3", "1", "2", "4")

    private fun initLF1() {

    }

    private fun initData() {
        showProgressDialog("正在加载中……", false)
        cm?.initData()
    }

    private var isFirst = true

    @SuppressLint("SetTextI18n")
    private fun change_camera(p: CameraBean, pos: Int) {
        when (pos) {
            4 -> {
                c5?.visibility = View.VISIBLE
                c6?.visibility = View.GONE
            }
            5 -> {
                c5?.visibility = View.GONE
                c6?.visibility = View.VISIBLE
            }
            6 -> {
                cm?.changeLDC(p, !p.ldc)
            }
            7 -> {
                cm?.changefov(p, !p.fov)
            }
            10 -> {
                c5?.visibility = View.GONE
                c6?.visibility = View.GONE
            }
        }
        c5Auto?.setTextColor(if (p.ev == "0") color_t else color_f)
        c5Show?.text = "${p.ev ?: "0"}EV"
        val whiteBalance = p.whiteBalance
        for (i in 0..4) {
            if (whiteBalance == WBList[i]) {
                c6Childs[i]?.setTextColor(color_t)
            } else {
                c6Childs[i]?.setTextColor(color_f)
            }
        }
        cameraSettingAdapter?.notifyDataSetChanged()
    }

    /**
     * A null camera means an empty slot: the panels are hidden, playback stops and the adapter is
     * reset to selectConfig 10 and selectPlay 0. For pos < 4 the slot's stream starts. If that
     * camera's settings have not been fetched yet, they are requested and applied later in
     * refreshCameraConfig. Otherwise they are shown at once, with a second change_camera(p, 4)
     * call so the exposure panel opens.
     */
    private fun refresh_camera(p: CameraBean?, pos: Int) {
        if (p == null) {
            c6?.visibility = View.GONE
            c5?.visibility = View.GONE
            player?.stopPlayer()
            cameraSettingAdapter?.selectConfig = 10
            cameraSettingAdapter?.selectPlay = 0
        } else {
            cameraSettingAdapter?.selectPlay = 1
            if (pos < 4)
                player?.startPlayer("rtsp://${p.cameraIp}:554/livestream/12")

            if (pos < 4 && p.isLocalRefresh == false) {
                showProgressDialog("正在获取摄像头信息……", false)
                cm?.refreshCameraConfig(p)
            } else {
                if (cameraSettingAdapter?.selectConfig == 10) {
                    cameraSettingAdapter?.selectConfig = 0
                }
                change_camera(p, pos)
                if (pos < 4)
                    change_camera(p, 4)
            }
        }

        cameraSettingAdapter?.notifyDataSetChanged()
    }

    /**
     * A config number is offset by 4 into the adapter, e.g. 4 → 0 and 5 → 1. With null, the
     * current panel is kept: 0 if exposure is visible, else 1.
     */
    override fun refreshCameraConfig(p: CameraBean, config: Int?) {
        if (config != null) {
            cameraSettingAdapter?.selectConfig = config - 4
        } else {
            if (c5?.visibility == View.VISIBLE) {
                cameraSettingAdapter?.selectConfig = 0
            } else
                cameraSettingAdapter?.selectConfig = 1
        }

        // Marks the settings as fetched, so selecting this camera again does not request them a
        // second time.
        p.isLocalRefresh = true

        // A null config becomes 0, which matches no branch in change_camera and only refreshes the
        // labels.
        change_camera(p, config ?: 0)
    }

    /**
     * Bit i of status is set if slot i has a camera code, and bit i of type if its status is "1".
     * For example, cameras in slots 0 and 2 give status 1|4 = 5.
     */
    private fun toShowStatus() {
        // Bit masks over the four camera slots: bound cameras and cameras with status "1"
        var status = 0
        var type = 0
        val flags = intArrayOf(1, 2, 4, 8)
        for (i in 0..3) {
            if (cameraList[i]?.code != null)
                status = status.or(flags[i])
            if (cameraList[i]?.status == "1")
                type = type.or(flags[i])
        }
        Utils.start("/camera/TableStatusActivity")
            .withString("tableName", tableBean?.name)
            .withString("tableId", tableBean?.id)
            .withString("type", tableBean?.type)
            .withObject("tableBean", tableBean)
            .withInt("cameraStatus", status)
            .withInt("cameraType", type)
            .navigation(this)
    }

    /**
     * isAdd marks an add that refreshCamera has not handled yet (-1 means none). addPos is the
     * target slot and keeps its value afterwards.
     */
    private var isAdd = -1
    var addPos = -1
    /**
     * If the target slot is taken, p is parked in myCamera and the camera in the selected slot is
     * removed first. The removeCamera callback then adds p. The only caller passes selectNum, so
     * both refer to the same slot.
     */
    private fun addCamera(p: CameraBean, pos: Int) {
        isAdd = pos
        addPos = pos
        myCamera = null
        val h = cameraList[pos]
        if (h != null) {
            myCamera = p
            val cc = cameraList[cameraSettingAdapter?.selectNum ?: 0]
            cm?.removeCamera(cc)
        } else {
            cm?.addCamera(p, pos, tableBean?.id)
        }
    }

    /**
     * Camera waiting to be added after a removal; null means no replacement is pending. While it
     * is set, the search error messages in the mqtt callbacks are suppressed.
     */
    var myCamera: CameraBean? = null
    /**
     * The first call selects the current camera at slot 0. After that, a pending replacement is
     * shown and kept until cameraList[addPos] is filled. A finished plain add re-selects the
     * current slot.
     */
    override fun refreshCamera() {
        handler.post {
            cm?.refreshCameraList(cameraList)
            cameraSettingAdapter?.notifyDataSetChanged()

            if (isFirst) {
                isFirst = false
                refresh_camera(cameraSettingAdapter?.selcetCamera, 0)
            }

            if (myCamera != null) {
                isAdd = -1
                refresh_camera(myCamera, cameraSettingAdapter?.selectNum ?: 0)
                if (cameraList[addPos] != null)
                    myCamera = null
            } else if (isAdd != -1) {
                isAdd = -1
                refresh_camera(cameraSettingAdapter?.selcetCamera, cameraSettingAdapter?.selectNum ?: 0)
            }
        }
    }

    override fun refreshFreeCamera() {
        handler.post {
            cm?.refreshFressCameraList(freeCameraList)
            freeCameraAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Resets the UI as for an empty slot. 500 ms later, a pending myCamera is added at addPos, and
     * any exception from that call is dropped.
     */
    override fun removeCamera() {
        handler.post {
            c6?.visibility = View.GONE
            c5?.visibility = View.GONE
            player?.stopPlayer()
            cameraSettingAdapter?.selectConfig = 10
            cameraSettingAdapter?.selectPlay = 0
            cameraSettingAdapter?.notifyDataSetChanged()
            handler.postDelayed({
                if (myCamera != null)
                    try {
                        cm?.addCamera(myCamera!!, addPos, tableBean?.id)
                    } catch (e: Exception) {
                    }
            }, 500)
        }
    }

    override fun mqttCant() {
        if (myCamera == null)
            showErr("搜索摄像头失败，请重试")
        refreshEnd()
    }

    override fun mqttFailure() {
        if (myCamera == null)
            showErr("搜索摄像头失败，请重试")
        refreshEnd()
    }

    /**
     * A reply without a code, or with a code other than 0, is handled as a failure. Success
     * reloads everything through initData, which shows the loading dialog again.
     */
    override fun mqttSuccess(msg: String) {
        val mqttResp = Gson().fromJson(msg, MqttResp::class.java)
        if (mqttResp.code == null || mqttResp.code != 0) {
            mqttFailure()
            return
        }
        initData()
    }

    /**
     * The dialog is dismissed through handler, so the mqtt callbacks can call this directly.
     */
    override fun refreshEnd() {
        handler.post {
            proDialogDismiss()
        }

    }

    /**
     * cm is cleared before unregistering from the bus and before the base class tears down.
     */
    override fun onDestroy() {
        cm?.clear()
        BusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * Resets the panels and player and shows the player's dialog. After 500 ms it selects slot 0
     * again, which restarts its stream or clears the view if the slot is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEvent(bean: ConfigEvent) {
        if (cameraList.isEmpty()) return
        c6?.visibility = View.GONE
        c5?.visibility = View.GONE
        player?.stopPlayer1()
        cameraSettingAdapter?.selectConfig = 10
        cameraSettingAdapter?.selectPlay = 0
        player?.showDialog(true)

        handler.postDelayed({ refresh_camera(cameraList[0], 0)
        }, 500L)
    }
}
