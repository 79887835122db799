/*
 * Lets a user assign a table's cameras to four numbered slots by long-press dragging them out of a
 * grid of unbound cameras, and remove them again. Every request goes to a ZeroMQ endpoint on port
 * 5556 at the address returned by WifiUtils.getConnectWifiIid(). onCreate loads the native player
 * libraries, reads the table from the intent and builds both lists. It then starts a polling loop
 * that calls getData about every 10 seconds, skipping the fetch while config mode is on. In config
 * mode a drop below the camera list picks a slot by screen quarter and goes through add and then
 * addExecute; tapping a bound slot goes through remove. Throughout, local "1" marks a bound slot
 * and "2" an empty or unbound one.
 */
package com.miritix.ppsq.config.mvp.ui.act

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.model.CameraBean
import com.miritix.ppsq.base.templ.BaseActivity
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.utils.WifiUtils
import com.miritix.ppsq.base.widget.MyRecyclerView
import com.miritix.ppsq.base.widget.WifiDialog
import com.miritix.ppsq.base.zmq.OLReqBean
import com.miritix.ppsq.base.zmq.ZmqBaseRsps
import com.miritix.ppsq.base.zmq.ZmqClient
import com.miritix.ppsq.config.R
import com.miritix.ppsq.config.mvp.dialog.ConfigCameraInfoDialog
import com.miritix.ppsq.config.mvp.listener.OnItemClickListener
import com.miritix.ppsq.config.mvp.ui.adapter.TableCameraAdapter
import com.miritix.ppsq.config.mvp.ui.adapter.TableCameraConfigAdapter
import com.miritix.ppsq.config.mvp.ui.widget.MyLinearLayout
import com.evdelia.utils.commons.logger.LoggerPrinter
import com.evdelia.utils.commons.utils.showConfirmCancelDialog

@Route(path = "/camera/TableCameraActivity")
class TableCameraActivity : BaseActivity() {
    /**
     * Sent with every request; cameraInfo opens no dialog while it is null.
     */
    var tableId: String? = null
    private var tableName: String? = null
    /**
     * Unbound cameras shown in camera_list. The adapter is given this same list, so every change
     * here is followed by notifyDataSetChanged.
     */
    val cameras = ArrayList<CameraBean>()
    /**
     * One entry per slot, indexed by the 1-based postion minus one. initData fills all four with
     * placeholders, so no entry is null after onCreate.
     */
    val cameraConfigs = arrayOfNulls<CameraBean>(4)
    var cameraAdapter: TableCameraAdapter? = null
    var cameraConfigAdapter: TableCameraConfigAdapter? = null

    override fun getLayoutResource(): Int {
        return R.layout.config_act_table_camera
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)

        // Must be set before any drag, because the move bounds and the drop quarters in initView
        // read widthPixels from it.
        displayMetrics = resources.displayMetrics

        loadLibs()

        // Runs before initView and view: the title needs tableName, and view hands the filled
        // cameraConfigs to its adapter.
        initData()
        initView()
        view()

        // Starts polling; the first getData runs at once in onPreExecute, unless config mode is
        // already on.
        refreshVT()
    }

    /**
     * Asks for "getNotBindCamera" for this table and, on code 0, rebuilds the slot array and the
     * unbound list from the response's cameras, oCamera and allCameras.
     */
    private fun getData() {
        ZmqClient().sendMsg(
            "tcp://" + WifiUtils.getConnectWifiIid() + ":5556",
            OLReqBean("getNotBindCamera", tableId),
            object : ZmqClient.Callback {
                override fun onSuccess(baseRaps: ZmqBaseRsps?) {
                    // A null or non-zero code leaves both lists as they were.
                    if (baseRaps?.code != null && baseRaps.code == 0) {
                        cameras.clear()
                        // Marks every current slot as unbound first, so a slot absent from this
                        // response keeps its old bean but no longer counts as bound.
                        for (bean in cameraConfigs) {
                            if (bean != null) bean.local = "2"
                        }
                        var configIps = ArrayList<String?>()
                        baseRaps?.data?.cameras?.forEach {
                            it.local = "1"
                            it.animation = "camera_local.json"
                            // Converts the 1-based postion to an index clamped to 0..3, e.g.
                            // postion 0 gives 0, 2 gives 1 and 7 gives 3. If two cameras map to
                            // the same index, the later one wins.
                            var position = if (it!!.postion - 1 < 0) 0 else it!!.postion - 1
                            position = if (position > cameraConfigs.size - 1) cameraConfigs.size - 1 else position
                            cameraConfigs[position] = it!!
                            configIps.add(it!!.cameraIp)
                        }
                        // IPs of cameras reported in oCamera. In the list they get the camera_ing
                        // animation, which add() treats as needing confirmation.
                        var usingIps = ArrayList<String?>()
                        baseRaps?.data?.oCamera?.forEach {
                            usingIps.add(it!!.cameraIp)
                        }
                        // Every camera whose IP is not bound to this table becomes draggable.
                        // Matching is by cameraIp, not by code.
                        baseRaps?.data?.allCameras?.forEach {
                            if (!configIps.contains(it!!.cameraIp)) {
                                cameras.add(it!!)
                                if (usingIps.contains(it!!.cameraIp)) {
                                    it!!.animation = "camera_ing.json"
                                } else {
                                    it!!.animation = "camera_free.json"
                                }
                            }
                        }
                        cameraAdapter?.notifyDataSetChanged()
                        cameraConfigAdapter?.notifyDataSetChanged()
                    }
                }

                override fun onError(e: Throwable) {
                    // Transport errors are only logged; the lists stay as they were.
                    Log.e("zmq", e.message)
                }
            })
    }

    /**
     * Per-instance flag, so the guard only stops a second load within the same activity.
     */
    private var sLoaded = false

    /**
     * Loads ffmpeg first, then the ffmpeg-based player below API 21 or the mediacodec one from 21
     * up. A load failure shows an error, yet sLoaded is still set, so the method returns true on
     * every path.
     */
    private fun loadLibs(): Boolean {
        if (sLoaded) {
            return true
        }
        val api = android.os.Build.VERSION.SDK_INT
        val phone_type = android.os.Build.MODEL.toString()
        var str = "phone_type:" + phone_type
        LoggerPrinter.log(Log.DEBUG, null, str)
        try {
            System.loadLibrary("ffmpeg")
            if (api < 21) {
                System.loadLibrary("hi_camplayer_ffmpeg")
            } else {
                System.loadLibrary("hi_camplayer_mediacodec")
            }
        } catch (e: Throwable) {
            showErr(
                "加载播放器失败"
            )
        }
        sLoaded = true
        return sLoaded
    }

    /**
     * Drag state. A non-null bitmap means a drag is in progress; startX/startY hold the dragged
     * item's origin in layout coordinates, and tempView is the item itself.
     */
    private var bitmap: Bitmap? = null
    private var startX: Int = 0
    private var startY: Int = 0
    private var tempView: View? = null

    /**
     * Toggled by config(). While true, long-press drag is on, slot taps remove instead of opening
     * info, and polling skips the fetch.
     */
    private var isConfigIng = false

    private fun initView() {
        val back = findViewById<ImageView>(R.id.iv_back)
        val title = findViewById<TextView>(R.id.tv_title)
        val qr = findViewById<ImageView>(R.id.config_camera_qr)
        val refresh = findViewById<ImageView>(R.id.config_camera_refresh)
        val config = findViewById<ImageView>(R.id.config_config)

        back.setBackgroundResource(R.mipmap.config_fanhui)

        title.text = (tableName ?: "未知球桌")
        title.setTextColor(resources.getColor(R.color.color222222))

        back.setOnClickListener { this.onBackPressed() }
        title.setOnClickListener { this.onBackPressed() }
        qr.setOnClickListener { this.qr() }
        refresh.setOnClickListener { this.refresh() }
        config.setOnClickListener { this.config() }

        // Keeps the move_image overlay over the finger by adding ItemTouchHelper's translation of
        // the item to its origin. An axis that falls out of bounds keeps its last value. Example:
        // startX 120 plus translationX 300 gives 420; with width 1080 and image width 200, 420 is
        // within 0..880, so it is applied.
        findViewById<MyLinearLayout>(R.id.config_camera_drag_layout).set(object :MyLinearLayout.IEvent{
            override fun move(event: MotionEvent?) {
                if (bitmap != null) {
                    var translationX = if (tempView == null) 0f else tempView!!.translationX + startX
                    var translationY = if (tempView == null) 0f else tempView!!.translationY + startY

                    if (translationX < 0) {
                    } else if (translationX > (if (displayMetrics == null) 0 else displayMetrics!!.widthPixels - findViewById<ImageView>(R.id.move_image).width)) {
                    } else {
                        findViewById<ImageView>(R.id.move_image).translationX =translationX
                    }
                    if (translationY < 0) {
                    } else if (translationY > findViewById<MyRecyclerView>(R.id.config_list).height + findViewById<RecyclerView>(R.id.camera_list).bottom) {
                    } else {
                        findViewById<ImageView>(R.id.move_image).translationY =translationY
                    }
                }
            }
        })

        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Dragging works in all four directions; swipe is disabled.
                val dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.UP or ItemTouchHelper.RIGHT or ItemTouchHelper.DOWN
                val swipeFlags = 0
                return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Reports a move without reordering any data; the actual drop is resolved in
                // clearView.
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            override fun isLongPressDragEnabled(): Boolean {
                // Long-press drag works only in config mode.
                return isConfigIng
            }

            // When a drag starts, snapshots the item into a bitmap and shows it at the item's
            // position offset by camera_list's left/top, so the copy can leave the grid's bounds.
            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    tempView = viewHolder?.itemView
                    // Clears any running animation on the item before it is drawn into the bitmap.
                    tempView?.animation = null
                    bitmap = view2bitmap(tempView!!)

                    findViewById<ImageView>(R.id.move_image).setImageBitmap(bitmap)
                    findViewById<ImageView>(R.id.move_image).visibility = View.VISIBLE
                    startX = viewHolder?.itemView?.left!! + findViewById<RecyclerView>(R.id.camera_list).left
                    startY = viewHolder?.itemView?.top!! + findViewById<RecyclerView>(R.id.camera_list).top

                    findViewById<ImageView>(R.id.move_image).translationX =startX.toFloat()
                    findViewById<ImageView>(R.id.move_image).translationY =startY.toFloat()
                }
                super.onSelectedChanged(viewHolder, actionState)
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                // Nulling bitmap ends the drag for the move handler, so later move events leave
                // the overlay alone.
                bitmap = null
                findViewById<ImageView>(R.id.move_image).visibility = View.GONE
                // Relies on the item view's tag holding its index in cameras.
                var cameraBean = cameras.get(viewHolder.itemView.tag.toString().toInt())
                Log.e("translation", "translationX:${findViewById<ImageView>(R.id.move_image).translationX},width:${displayMetrics?.widthPixels},4:${displayMetrics?.widthPixels?.let { it / 4 }},2:${displayMetrics?.widthPixels?.let { it / 2 }},3:${displayMetrics?.widthPixels?.let { it / 4 * 3 }}")
                // Dropped below the camera list: pick the config slot by horizontal quarter of the screen
                if (findViewById<ImageView>(R.id.move_image).translationY > findViewById<RecyclerView>(R.id.camera_list).bottom) {
                    // Example with widthPixels 1080: x below 270 goes to slot 0, below 540 to slot
                    // 1, below 810 to slot 2, otherwise slot 3. A drop on a slot whose local is
                    // "1" does nothing.
                    if (findViewById<ImageView>(R.id.move_image).translationX < (displayMetrics?.widthPixels ?: 0) / 4) {
                        if (cameraConfigs[0]?.local ?: "" != "1") {
                            add(0, cameraBean)
                        }
                    } else if (findViewById<ImageView>(R.id.move_image).translationX < (displayMetrics?.widthPixels ?: 0) / 2) {
                        if (cameraConfigs[1]?.local ?: "" != "1") {
                            add(1, cameraBean)
                        }
                    } else if (findViewById<ImageView>(R.id.move_image).translationX < (displayMetrics?.widthPixels ?: 0) / 4 * 3) {
                        if (cameraConfigs[2]?.local ?: "" != "1") {
                            add(2, cameraBean)
                        }
                    } else {
                        if (cameraConfigs[3]?.local ?: "" != "1") {
                            add(3, cameraBean)
                        }
                    }
                }
                // Both adapters are refreshed even when nothing was added, which redraws the
                // released item.
                super.clearView(recyclerView, viewHolder)
                cameraConfigAdapter?.notifyDataSetChanged()
                cameraAdapter?.notifyDataSetChanged()
            }
        })
        itemTouchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.camera_list))
    }

    private fun initData() {
        tableId = intent.getStringExtra("tableId")
        tableName = intent.getStringExtra("tableName")

        // Placeholders with local "2" make each slot count as empty for drops and taps.
        for (i in 0..3) {
            var bean = CameraBean()
            bean.local = "2"
            cameraConfigs[i] = bean
        }
    }

    private fun view() {
        cameraAdapter = TableCameraAdapter(cameras, object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Cameras in the grid always open the info dialog.
                cameraInfo(cameras[position], "other")
            }
        })
        findViewById<RecyclerView>(R.id.camera_list).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.camera_list).adapter = cameraAdapter

        cameraConfigAdapter =
            TableCameraConfigAdapter(cameraConfigs, object : OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // In config mode, only a bound slot reacts, by starting removal. Outside
                    // config mode the tap asks for info, which cameraInfo shows only for bound
                    // slots.
                    if (isConfigIng) {
                        var item = cameraConfigs[position]
                        if (item?.local ?: "2" == "1") {
                            remove(position, item)
                        }
                    } else {
                        cameraInfo(cameraConfigs[position], "local")
                    }
                }
            })

        // Four columns, one per slot, with vertical scrolling turned off.
        findViewById<MyRecyclerView>(R.id.config_list).layoutManager = object : GridLayoutManager(this, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<MyRecyclerView>(R.id.config_list).adapter = cameraConfigAdapter
    }

    private fun qr() {
        // The dialog's result listener is empty; the dialog is only shown.
        WifiDialog().setOnListener {
        }.show(supportFragmentManager, "l2")
    }

    private fun refresh() {
        getData()
    }

    /**
     * Toggles config mode, swapping the tip visibility and the button icon. Only the camera grid
     * is refreshed, so it can pick up isAnimation.
     */
    fun config() {
        if (isConfigIng) {
            isConfigIng = false
            cameraAdapter?.isAnimation = false
            findViewById<TextView>(R.id.config_camera_tip).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.config_config).setImageResource(R.drawable.config_camera_config)
        } else {
            isConfigIng = true
            cameraAdapter?.isAnimation = true
            findViewById<TextView>(R.id.config_camera_tip).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.config_config).setImageResource(R.drawable.config_camera_config_ing)
        }
        cameraAdapter?.notifyDataSetChanged()
    }

    /**
     * "other" always opens the dialog; "local" opens it only for a slot whose local is "1". Both
     * also need a non-null tableId.
     */
    fun cameraInfo(camera: CameraBean?, flag: String) {
        if ("other" == flag || ("local" == flag) and (camera?.local ?: "" == "1")) {
            if (tableId != null) {
                ConfigCameraInfoDialog(this, tableId!!).builder(camera).show()
            }
        }
    }

    /**
     * A camera with the camera_ing animation is bound at another table, so binding it here first
     * asks for confirmation; any other camera is bound at once.
     */
    fun add(position: Int, item: CameraBean) {
        if ("camera_ing.json" == item.animation) {
            this@TableCameraActivity.showConfirmCancelDialog(
                "操作确认",
                "该摄像头已被配置在其它球桌，当前操作将会移出配置",
                DialogInterface.OnClickListener { _, _ -> addExecute(position, item) },
                null
            )
        } else {
            addExecute(position, item)
        }
    }

    /**
     * Sends "bindCamera" with the camera code and the 1-based slot number (position + 1). Only
     * code 0 changes local state; other codes show an error and transport errors are only logged.
     */
    private fun addExecute(position: Int, item: CameraBean) {
        var bean = OLReqBean(
            "bindCamera",
            tableId,
            item.code,
            position + 1,
            null
        )
        ZmqClient().sendMsg(
            "tcp://" + WifiUtils.getConnectWifiIid() + ":5556",
            bean,
            object : ZmqClient.Callback {
                override fun onSuccess(baseRaps: ZmqBaseRsps?) {
                    if (baseRaps?.code == null || baseRaps.code != 0) showErr(
                        "添加失败"
                    )
                    else {
                        // Overwrites the slot's current entry, which the drop check has already
                        // found not bound. The camera is then marked bound, its postion is stored,
                        // and it leaves the unbound list.
                        cameraConfigs[position] = item
                        item.local = "1"
                        item.animation = "camera_local.json"
                        item.postion = position + 1
                        cameras.remove(item)
                        cameraAdapter?.notifyDataSetChanged()
                        cameraConfigAdapter?.notifyDataSetChanged()
                    }
                }

                override fun onError(e: Throwable) {
                    Log.e("zmq", e.message)
                }
            })
    }

    /**
     * After confirmation, sends "removeConfigCamera" with the camera code and its stored postion,
     * or 0 when the item is null. On code 0 the camera returns to the unbound list and its slot
     * gets a placeholder.
     */
    fun remove(position: Int, item: CameraBean?) {
        this@TableCameraActivity.showConfirmCancelDialog(
            "确认移除", "是否确定移除摄像头",
            DialogInterface.OnClickListener { _, _ ->
                var bean = OLReqBean(
                    "removeConfigCamera",
                    tableId,
                    item?.code,
                    item?.postion ?: 0,
                    null
                )
                ZmqClient().sendMsg(
                    "tcp://" + WifiUtils.getConnectWifiIid() + ":5556",
                    bean,
                    object : ZmqClient.Callback {
                        override fun onSuccess(baseRaps: ZmqBaseRsps?) {
                            if (baseRaps?.code == null || baseRaps.code != 0) showErr(
                                "移除失败"
                            )
                            else {
                                if (item != null) {
                                    item.local = "2"
                                    item.animation = "camera_free.json"
                                    cameras.add(item)
                                    // local "2" makes the slot count as empty again, so drops onto
                                    // it are accepted.
                                    var nullBean = CameraBean()
                                    nullBean.local = "2"
                                    nullBean.animation = "camera_local.json"
                                    cameraConfigs[position] = nullBean
                                }
                                cameraAdapter?.notifyDataSetChanged()
                                cameraConfigAdapter?.notifyDataSetChanged()
                            }
                        }

                        override fun onError(e: Throwable) {
                            Log.e("zmq", e.message)
                        }
                    })
            },
            null
        )
    }

    private var displayMetrics: DisplayMetrics? = null

    override fun onDestroy() {
        // Stops the polling chain at the next onPostExecute; a sleep already in progress still
        // runs to its end.
        isRefresh = false
        super.onDestroy()
    }

    /**
     * Draws the view at its measured size into a new ARGB_8888 bitmap, so the view must already
     * have been measured.
     */
    fun view2bitmap(view: View): Bitmap {
        var bitmap = Bitmap.createBitmap(
            view.measuredWidth, view.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        view.draw(Canvas(bitmap))
        return bitmap
    }

    private var isRefresh = true

    // Reloads the camera data every 10 seconds until the activity is destroyed
    fun refreshVT() {
        // Each cycle is a new task: onPreExecute fetches on the main thread unless config mode is
        // on, doInBackground sleeps 10 seconds, and onPostExecute starts the next cycle while
        // isRefresh stays true.
        var asyncTask = object : AsyncTask<String, String, String>() {
            override fun onPreExecute() {
                if (!isConfigIng) {
                    getData()
                }
            }

            override fun doInBackground(vararg p0: String?): String? {
                Thread.sleep(10000)
                return ""
            }

            override fun onPostExecute(result: String?) {
                if (isRefresh) {
                    refreshVT()
                }
            }
        }
        asyncTask.execute("")
    }
}
