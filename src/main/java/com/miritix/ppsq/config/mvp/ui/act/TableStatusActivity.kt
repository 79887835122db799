/*
 * Shows device status for one table: top-level device rows chosen by the type extra, plus two
 * child lists (four camera positions and two depth sides) that open under their rows. onCreate
 * fills the launch fields, builds fatherList, wires one StatusFatherAdapter per row into a
 * DelegateAdapter, then requests data from CameraApiService; pull-to-refresh requests it again.
 * transformData writes status and info in place into the shared ExpNodeInfoBean objects of
 * fatherList, childList1 and childList2, after which the adapter redraws.
 */
package com.miritix.ppsq.config.mvp.ui.act

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.templ.BaseActivity
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.config.R
import com.miritix.ppsq.config.api.CameraApiService
import com.miritix.ppsq.config.mvp.model.ConfigEvent
import com.miritix.ppsq.config.mvp.model.ExpBean
import com.miritix.ppsq.config.mvp.model.ExpNodeInfoBean
import com.miritix.ppsq.config.mvp.model.TableBean
import com.miritix.ppsq.config.mvp.ui.adapter.StatusChildAdapter
import com.miritix.ppsq.config.mvp.ui.adapter.StatusFatherAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * @function    设备监控
 */
@Route(path = "/camera/TableStatusActivity")
class TableStatusActivity : BaseActivity() {
    override fun getLayoutResource(): Int {
        return R.layout.config_act_table_list2
    }

    /**
     * Row order fixes the indexes transformData writes to later. The img codes are 0 camera row
     * (first whenever present), 1 depth row, 2 database and 3 terminal. Example: "AP" gives
     * 0,1,2,3, while "AI" gives 1,2,3, so its database row is index 1.
     */
    private fun initList(it: String) {
        // flag is true only when tableBean has at least one kinectNode; a null bean or list counts
        // as zero.
        val size = tableBean?.kinectNode?.size ?: 0
        flag = size > 0
        when (it) {
            "PLATFORM" -> {
                fatherList.add(ExpNodeInfoBean("高速摄像机", 0, true))
                fatherList.add(ExpNodeInfoBean("本地数据库", 2))
                fatherList.add(ExpNodeInfoBean("终端", 3))
            }
            "AP" -> {
                fatherList.add(ExpNodeInfoBean("高速摄像机", 0, true))
                fatherList.add(ExpNodeInfoBean("深度摄像机", 1, flag))
                fatherList.add(ExpNodeInfoBean("本地数据库", 2))
                fatherList.add(ExpNodeInfoBean("终端", 3))
            }
            "AI" -> {
                fatherList.add(ExpNodeInfoBean("深度摄像机", 1, flag))
                fatherList.add(ExpNodeInfoBean("本地数据库", 2))
                fatherList.add(ExpNodeInfoBean("终端", 3))
            }
            else -> {
                fatherList.add(ExpNodeInfoBean("高速摄像机", 0, true))
                fatherList.add(ExpNodeInfoBean("深度摄像机", 1, true))
                fatherList.add(ExpNodeInfoBean("本地数据库", 2))
                fatherList.add(ExpNodeInfoBean("终端", 3))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before initList, which reads type, and initView, which reads tableName; getData
        // comes last because its callback writes into rows that initList creates.
        Utils.inject(this)
        initList(type ?: "")
        initView()
        initData()
        getData()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        ivBack.setBackgroundResource(R.mipmap.config_anniu_jiantouxiangzuo)
        tvTitle.text = "设备监控（${tableName ?: "未知设备"}）"
        ivBack.setOnClickListener {
            BusUtils.post(ConfigEvent(1))
            onBackPressed()
        }
        tvTitle.setOnClickListener {
            BusUtils.post(ConfigEvent(1))
            onBackPressed()
        }
    }

    //返回键时发出ConfigEvent(1)
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The event is posted on the key press itself; super.onKeyDown still runs, so normal back
        // handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            BusUtils.post(ConfigEvent(1))
        return super.onKeyDown(keyCode, event)
    }

    private fun initData() {
        val listView = findViewById<RecyclerView>(R.id.baseRy)
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)

        //创建VirtualLayoutManager对象，这个对象用于规定布局方式
        val layoutManager = VirtualLayoutManager(this)
        mainAdapter = DelegateAdapter(layoutManager, false)

        val viewPool = RecyclerView.RecycledViewPool()
        viewPool.setMaxRecycledViews(100, 10)
        viewPool.setMaxRecycledViews(150, 10)
        listView?.setRecycledViewPool(viewPool)

        listView?.layoutManager = layoutManager
        // Father adapters are added in fatherList order; their click handlers read childAdapter1
        // and childAdapter2 only when clicked, so creating the children afterwards works.
        initFather()
        initChild()
        listView?.adapter = mainAdapter
        refreshLayout.setEnableLoadMore(false)
        // finishRefresh(3000) ends the refresh indicator after 3000 ms whether or not the request
        // has returned.
        refreshLayout.setOnRefreshListener { refreshlayout ->
            getData()
            refreshlayout.finishRefresh(3000)
        }
    }

    private var mainAdapter: DelegateAdapter? = null
    private val fatherList = ArrayList<ExpNodeInfoBean>()
    private fun initFather() {
        for (info in fatherList) {
            val fA = StatusFatherAdapter(info, SingleLayoutHelper())
            // Here flag is the row's open/closed argument, not the field. Opening img 0 inserts
            // the camera list at position 1, right under the camera row at index 0. Closing img 0
            // removes the camera list; closing any other row removes the depth list.
            fA.setOnListener { posInfo, flag ->
                if (flag) {
                    when (posInfo.img) {
                        0 -> mainAdapter?.addAdapter(1, childAdapter1)
                        1 -> {
                            // The second child list goes right under its row, one further down
                            // when the camera list is open above it.
                            val row = fatherList.indexOf(posInfo)
                            // Example: type AP with the camera list open has 5 adapters against 4
                            // rows, so row 1 inserts at 1+1+1 = 3. For AI the depth row is row 0,
                            // so above stays 0.
                            val above = if (row > 0 && mainAdapter?.adaptersCount != fatherList.size) 1 else 0
                            mainAdapter?.addAdapter(row + 1 + above, childAdapter2)
                        }
                    }
                } else {
                    if (posInfo.img == 0)
                        mainAdapter?.removeAdapter(childAdapter1)
                    else
                        mainAdapter?.removeAdapter(childAdapter2)
                }
                mainAdapter?.notifyDataSetChanged()
            }
            mainAdapter?.addAdapter(fA)
        }
    }

    private var childAdapter1: StatusChildAdapter? = null
    private var childAdapter2: StatusChildAdapter? = null
    /**
     * Entry i stands for camera position i+1 and for bit 1 shl i of cameraType and cameraStatus.
     */
    private val childList1 = arrayOf(
        ExpNodeInfoBean("摄像机1")
        , ExpNodeInfoBean("摄像机2")
        , ExpNodeInfoBean("摄像机3")
        , ExpNodeInfoBean("摄像机4"))
    /**
     * Index 0 takes the DC node and index 1 the CL node.
     */
    private val childList2 = arrayOf(
        ExpNodeInfoBean("正面")
        , ExpNodeInfoBean("侧面"))


    private fun initChild() {
        childAdapter1 = StatusChildAdapter(childList1, LinearLayoutHelper())
        childAdapter2 = StatusChildAdapter(childList2, LinearLayoutHelper())
    }

    private var flag: Boolean = false
    private fun getData() {
        // If createNetWork returns null nothing is requested; a null tableId is sent as an empty
        // string.
        getHandler().createNetWork("init")?.apply {
            this.observable = CameraApiService.setExp(tableId ?: "")
            this.disposable = object : BaseCallSubscriber<ExpBean>() {
                // Only a non-null payload updates the rows; otherwise they keep their last values
                // and an error is shown.
                override fun onSuccess(rsps: BaseRsps<ExpBean>?) {
                    val result = rsps?.data
                    if (result != null) {
                        transformData(result)
                        mainAdapter?.notifyDataSetChanged()
                    } else showErr("没有获取到状态信息")
                }

                override fun onError(integer: Int?, rsps: BaseRsps<ExpBean>?) {
                    super.onError(integer, rsps)
                    showErr(rsps?.msg)
                }

                override fun onEnd() {
                    super.onEnd()
                    afterEnd?.invoke()
                }
            }
        }?.start()
    }


    fun transformData(expBean: ExpBean) {
        fun setCameraInfo(d: ExpNodeInfoBean, i: Int) {
            if (i != 0) {
                d.info = i.toString() + "个异常"
                d.status = false
            } else {
                d.info = "全部正常"
                d.status = true
            }
        }

        // Takes the count of depth sides that are abnormal or unconfigured. Example: flag true, DC
        // abnormal and CL absent gives 1, so the row shows one abnormal with status false; 2 with
        // flag false shows unconfigured.
        fun setNodeInfo(d: ExpNodeInfoBean, i: Int) {
            when (i) {
                2 -> {
                    if (flag) {
                        d.info = i.toString() + "个异常"
                        d.status = false
                    } else {
                        d.info = "未配置"
                        d.status = false
                    }
                }
                1 -> {
                    d.info = i.toString() + "个异常"
                    d.status = false
                }
                else -> {
                    d.info = "全部正常"
                    d.status = true
                }
            }
        }
        var two = 0
        // Nodes are keyed by type; if two share a type, the later one wins in toMap. A node counts
        // as normal when absent or when its workingStatus is "N".
        expBean.nodes.map { Pair(it.type, it) }.toMap().let {
            //没有返回的节点按正常处理
            val arr = arrayOf("GA", "DC", "CL", "DB")
            for (key in arr) {
                val bean = it[key]
                when (key) {
                    "GA" -> {
                        // GA goes to the last row and DB to the one before it: indexes 2 and 1 for
                        // PLATFORM and AI, which have three rows, otherwise 3 and 2.
                        val d = when (type) {
                            "PLATFORM" -> fatherList[2]
                            "AI" -> fatherList[2]
                            "AP" -> fatherList[3]
                            else -> fatherList[3]
                        }
                        d.status = bean == null || bean.workingStatus == "N"
                        if (d.status) {
                            d.info = "正常"
                        } else {
                            d.info = "请检查设备"
                        }
                    }
                    "DC" -> {
                        val d = childList2[0]
                        d.status = bean == null || bean.workingStatus == "N"
                        // Without kinect nodes each side counts toward two and reads unconfigured
                        // whatever the node says; status is still taken from the node.
                        if (flag) {
                            if (d.status) {
                                d.info = "正常"
                            } else {
                                ++two
                                d.info = "请检查设备"
                            }
                        } else {
                            ++two
                            d.info = "未配置"
                        }
                    }
                    "CL" -> {
                        val d = childList2[1]
                        d.status = bean == null || bean.workingStatus == "N"
                        if (flag) {
                            if (d.status) {
                                d.info = "正常"
                            } else {
                                ++two
                                d.info = "请检查设备"
                            }
                        } else {
                            ++two
                            d.info = "未配置"
                        }
                    }
                    "DB" -> {
                        val d = when (type) {
                            "PLATFORM" -> fatherList[1]
                            "AI" -> fatherList[1]
                            "AP" -> fatherList[2]
                            else -> fatherList[2]
                        }
                        d.status = bean == null || bean.workingStatus == "N"
                        if (d.status) {
                            d.info = "正常"
                        } else {
                            d.info = "请检查设备"
                        }
                    }
                }
            }
        }

        // PLATFORM has no depth row, so two is unused for it; AI's depth row is index 0, every
        // other type's is index 1.
        when (type) {
            "PLATFORM" -> {
            }
            "AI" -> setNodeInfo(fatherList[0], two)
            else -> setNodeInfo(fatherList[1], two)
        }
        // AI lists no camera row, so camera data is skipped; cameras are keyed by postion 1 to 4.
        if (type != "AI") {
            expBean.cameras.map { Pair(it.postion, it) }.toMap().let {
                val arr = arrayOf(1, 2, 4, 8)
                var one = 0
                for ((index, key) in (1..4).withIndex()) {

                    val bean = it[key]
                    childList1[index].apply {
                        status = bean?.enable ?: false
                        if (status) {
                            info = "正常"
                        } else {
                            when {
                                // Kotlin's infix and binds tighter than !=, so this tests the
                                // single bit arr[index]. A camera that is not enabled still reads
                                // normal when its cameraType bit is set; otherwise a clear
                                // cameraStatus bit means unconfigured and a set one means check
                                // device, both counted in one. Example: index 2, cameraType 0,
                                // cameraStatus 5 gives 5 and 4 = 4, so it reads check device.
                                cameraType and arr[index] != 0 -> {
                                    info = "正常"
                                    status = true
                                }
                                cameraStatus and arr[index] == 0 -> {
                                    info = "未配置"
                                    ++one
                                }
                                else -> {
                                    info = "请检查设备"
                                    ++one
                                }
                            }
                        }
                    }
                }
                // For every non-AI type fatherList[0] is the camera row.
                setCameraInfo(fatherList[0], one)
            }
        }

    }

    /**
     * Filled from the Intent extra of the same name; null falls to the else case in both initList
     * and transformData.
     */
    @Autowired
    @JvmField
    var type: String? = null //（PLATFORM、AI、AP）

    @Autowired
    @JvmField
    var tableId: String? = null

    @Autowired
    @JvmField
    var tableName: String? = null

    @Autowired
    @JvmField
    var tableBean: TableBean? = null

    /**
     * Bit masks over the four camera positions, bit 0 for position 1; the default 0 stays when the
     * extra is absent.
     */
    @Autowired
    @JvmField
    var cameraStatus: Int = 0

    @Autowired
    @JvmField
    var cameraType: Int = 0
}
