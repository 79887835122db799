/*
 * Shows the user's tables in three groups: tables bound to the terminal on the connected Wi-Fi,
 * tables with no terminal, and tables bound to other terminals. Each resume or pull-to-refresh
 * runs getCode, which asks the Wi-Fi host on port 5556 for its terminal id and name and then calls
 * getData. getData fetches the table list, splits it into beans.type1/2/3 by comparing each
 * terminalId with _terminalId, sorts and sets per-group statuses. Row actions from
 * TableListCAdapter arrive as string keys and lead to renaming, opening camera status or camera
 * setup screens, a QR dialog, or rebinding a table to the current terminal.
 */
package com.miritix.ppsq.config.mvp.ui.act

import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.templ.BaseActivity
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.utils.WifiUtils
import com.miritix.ppsq.base.widget.MyAlertInputDialog
import com.miritix.ppsq.base.zmq.OLReqBean
import com.miritix.ppsq.base.zmq.ZmqBaseRsps
import com.miritix.ppsq.base.zmq.ZmqClient
import com.miritix.ppsq.config.R
import com.miritix.ppsq.config.api.CameraApiService
import com.miritix.ppsq.config.mvp.dialog.ZxingDialog
import com.miritix.ppsq.base.model.CameraBean
import com.miritix.ppsq.config.mvp.model.ConfigCameraBean
import com.miritix.ppsq.config.mvp.model.PostRnabean
import com.miritix.ppsq.config.mvp.model.TableBean
import com.miritix.ppsq.config.mvp.model.TableBeans
import com.miritix.ppsq.config.mvp.model.TableListBean
import com.miritix.ppsq.config.mvp.ui.adapter.TableListCAdapter
import com.evdelia.utils.commons.toast.Terror
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.Collections
import java.util.Comparator

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/camera/MyTableListActivity")
class MyTableListActivity : BaseActivity() {
    override fun getLayoutResource() =
         R.layout.config_act_table_list

    /**
     * The progress dialog shown here stays up until getData's success or error handler dismisses
     * it, and that first load is started by onResume through getCode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusUtils.register(this)
        initView()
        initData()
        showProgressDialog(null, false)
    }

    /**
     * Pairs with the register call in onCreate so the event bus stops holding this activity once
     * it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        BusUtils.unregister(this)
    }

    private fun initView(){
        val  back = findViewById<ImageView>(R.id.iv_back)
        val title = findViewById<TextView>(R.id.tv_title)
        back.setBackgroundResource(R.mipmap.config_back)
        title.text = "我的球桌"
        title.setTextColor(resources.getColor(R.color.color222222))
        back.setOnClickListener {
            onBackPressed()
        }
        title.setOnClickListener { onBackPressed() }
    }
    var baseRy: RecyclerView? = null
    private var mainAdapter: DelegateAdapter? = null
    var listAdapter:  TableListCAdapter? =  null
    /**
     * Single model instance handed to the adapter; getData and toRename change its lists in place
     * and then call notifyDataSetChanged, so it must not be reassigned.
     */
    val beans =   TableBeans()
    private fun initData(){
        baseRy = findViewById(R.id.baseRy)
        val refresh =  findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        val layoutManager = VirtualLayoutManager(this)
        mainAdapter = DelegateAdapter(layoutManager, false)
        baseRy?.layoutManager = layoutManager
        baseRy?.adapter = mainAdapter
        listAdapter = TableListCAdapter(beans, LinearLayoutHelper(20))
        // p is the row's TableBean, p1 the action key and i the group status passed to rename;
        // keys not listed here are ignored.
        listAdapter?.setOnListener { p, p1, i ->
            when(p1){
                "R"->{
                    rename(p,i)
                }
                "config"->{ configData(p)
                }
                "P"->{
                    toConfig(p)
                }
                "Img"->{
                    ZxingDialog(this, p,supportFragmentManager).builder().show()
                }
                "upChange"->{
                    // The row's terminalId is passed, but upChange binds the table to _terminalId
                    // of the connected terminal.
                    upChange(p.id,p.terminalId,i)
                }
            }
        }
        mainAdapter?.addAdapter(listAdapter)
        baseRy?.adapter =  mainAdapter
        refresh.setEnableLoadMore(false)
        // getCode restarts the whole load; finishRefresh(3000) closes the refresh header after 3
        // seconds whether or not the data has arrived.
        refresh.setOnRefreshListener {
            getCode()
            it.finishRefresh(3000)
        }
    }

    /**
     * Id of the terminal found on the connected Wi-Fi; getCode clears it first so a failed lookup
     * cannot leave the previous terminal's id for getData to match against.
     */
    var _terminalId:String = ""
    /**
     * Orders by updateTime, newest first: times 9 and 5 sort as 9, 5. Ties return 0, and
     * Collections.sort is stable, so equal rows keep the order the server sent.
     */
    var comparator =
        Comparator<TableBean> { o1, o2 ->
            if (o1.updateTime > o2.updateTime) {
                -1
            } else if (o1.updateTime == o2.updateTime) {
                0
            } else {
                1
            }
        }
    fun getCode(){
            _terminalId = ""
            // The first group starts as status 1. It becomes 3 when no Wi-Fi host is known or the
            // terminal request fails, and upType1StausS keeps that 3.
            upType1Staus(1)
            // Without a Wi-Fi host the list is still loaded, with _terminalId left cleared.
            if (WifiUtils.getConnectWifiIid() == null) {
                upType1Staus(3)
                handler.post { getData() }
                return
            }
            ZmqClient().sendMsg("tcp://" + WifiUtils.getConnectWifiIid() + ":5556", OLReqBean("getTerminalInfo"),
                object : ZmqClient.Callback {
                    override fun onSuccess(baseRaps: ZmqBaseRsps?) {
                        // Missing response fields fall back to an empty id and name.
                        _terminalId = baseRaps?.data?.terminalId?:""
                        beans.typeName1 = baseRaps?.data?.terminalName?:""
                        handler.post { getData() }
                    }
                    override fun onError(e: Throwable) {
                        Log.e("zmq", e.message)
                        // A failed terminal lookup still loads the list, so the user sees their
                        // tables without a current terminal.
                        upType1Staus(3)
                        getData()
                    }
                })

    }
    fun upType1Staus(staus:Int){
        beans.staus1 = staus
    }
    /**
     * Maps each list size to a status, 2 for empty and 1 for non-empty. For example, a successful
     * lookup that matches no tables gives staus1 = 2. staus1 is left alone when it is 3.
     */
    fun upType1StausS(){
        if(beans.staus1 !=3) {
            if (beans.type1.size == 0) {
                upType1Staus(2)
            } else {
                upType1Staus(1)
            }
        }
        if(beans.type2.size == 0){
            beans.staus2 = 2
        }else{
            beans.staus2 = 1
        }
        if(beans.type3.size == 0){
            beans.staus3 = 2
        }else{
            beans.staus3 = 1
        }
    }
    /**
     * Reloads on every return to this screen, for example after renaming or configuring cameras in
     * the screens opened below.
     */
    override fun onResume() {
        super.onResume()
        getCode()
    }
    fun getData(){
        val net = handler.createNetWork("init")
        net?.setObservable(CameraApiService.setMyTable())
        net?.setDisposable(object : BaseCallSubscriber<Any>() {
            override fun onSuccess(rsps: BaseRsps<Any>?) {
                // All three lists are cleared before refilling, so a response replaces the
                // previous content. On error the old lists stay as they were.
                beans.type1.clear()
                beans.type2.clear()
                beans.type3.clear()
                rsps?.data?.let {
                    // This cast only checks that data is a List; each element is treated as a
                    // TableBean when it is read in forEach.
                    it as List<TableBean>
                    it.forEach {
                        // A null terminalId goes to type2, a terminalId equal to _terminalId goes
                        // to type1, and any other terminalId goes to type3.
                        if(it.terminalId == null){
                            beans.type2.add(it)
                        }else{
                            if(_terminalId == it.terminalId){
                                beans.type1.add(it)
                            }else{
                                beans.type3.add(it)
                            }
                        }
                    }
                }
                Collections.sort(beans.type1, comparator)
                Collections.sort(beans.type2, comparator)
                Collections.sort(beans.type3, comparator)
                // Statuses are derived after the lists are filled, because they depend on the
                // final sizes.
                upType1StausS()
                listAdapter?.notifyDataSetChanged()
                baseRy?.smoothScrollBy(0,0)
                handler.post {
                    proDialogDismiss()
                }
            }
            override fun onError(integer: Int?, rsps: BaseRsps<Any>?) {
                super.onError(integer, rsps)
                showErr(rsps?.msg)
                handler.post {
                    proDialogDismiss()
                }
            }

            override fun onEnd() {
                super.onEnd()
                net.afterEnd?.invoke()
            }
        })
        net?.start()
    }

    /**
     * The dialog starts empty. Its result is read before dismiss and passed with the row's group
     * status to toRename.
     */
    private fun rename(p: TableBean,staus:Int) {
        val dialog =  MyAlertInputDialog(this).builder()
            .setTitle("请输入").setEditText("")
        dialog.setPositiveButton("确认", View.OnClickListener {
            val r = dialog.result
            dialog.dismiss()
            toRename(r,p.id,staus)
        }).setNegativeButton("取消", View.OnClickListener {
            dialog.dismiss()
        })
        dialog.show()
    }
    /**
     * Loads the cameras of one table, encodes which positions have a camera code and which report
     * status "1" as two bitmasks, and opens TableStatusActivity with them.
     */
    private fun configData(tableBean: TableBean){
        val net = handler.createNetWork("configData")
        net?.setObservable(CameraApiService.setTable(tableBean.id?:""))
        net?.setDisposable(object :BaseCallSubscriber<ConfigCameraBean>(){
            override fun onSuccess(rsps: BaseRsps<ConfigCameraBean>?) {
                val cameras = rsps?.data?:null
                // Slot i holds the camera at postion i+1; postion 0 goes to the first slot too.
                val cameraBeans = arrayOfNulls<CameraBean>(4);
                for (i in cameraBeans.indices)
                    cameraBeans[i] = null
                // A postion p is stored at slot max(p-1, 0), so positions 1 to 4 fill slots 0 to
                // 3. When two cameras map to the same slot, the later one replaces the earlier.
                cameras?.cameras?.forEach {
                    cameraBeans.set(maxOf(it.postion.minus(1), 0),it)
                }
                // one bit per camera position: set when it has a code / when its status is "1"
                val statusArray = arrayOf(0x01,0x2,0x4,0x8)
                val statusArray2 = arrayOf(0x01,0x2,0x4,0x8)
                // Example: cameras with codes at postion 1 and 3 give cameraStatus 0x1 or 0x4 = 5;
                // if only the one at postion 3 has status "1", cameraType is 4.
                var cameraStatus = 0x00
                var cameraType = 0x00
                for (i in 0..3){
                    if(cameraBeans[i]?.code!= null)
                       cameraStatus = statusArray[i] or cameraStatus
                    if(cameraBeans[i]?.status == "1")
                          cameraType = statusArray2[i] or cameraType
                }
                Utils.start("/camera/TableStatusActivity").withString("tableName",tableBean.name)
                    .withString("tableId",tableBean.id)
                    .withString("type",tableBean.type)
                    .withInt("cameraStatus",cameraStatus)
                    .withInt("cameraType",cameraType)
                    .withObject("tableBean",tableBean)
                        .navigation(this@MyTableListActivity)
            }

            // On failure only the server message is shown and no screen is opened.
            override fun onError(code: Int?, baseRsps: BaseRsps<ConfigCameraBean>?) {
                super.onError(code, baseRsps)
                showErr(baseRsps?.msg)
            }
        })
        net?.start()
    }
    /**
     * A null or blank table id shows an error toast and sends nothing. On success getCode reloads
     * everything, so the table moves into the group its new binding puts it in.
     */
    private  fun upChange(tableId:String?,terminalId:String?,staus:Int){
        if(tableId==null||tableId.isBlank()){
            Terror("未知错误")
            return
        }
        val net = handler.createNetWork("upChange")
        net?.setObservable(CameraApiService.updateInteGateway(tableId,_terminalId))
        net?.setDisposable(object :BaseCallSubscriber<String>(){
            override fun onSuccess(rsps: BaseRsps<String>?) {
                getCode()
            }
            override fun onError(integer: Int?, rsps: BaseRsps<String>?) {
                super.onError(integer, rsps)
                showErr(rsps?.msg)
            }

            override fun onEnd() {
                super.onEnd()
                net.afterEnd?.invoke()
            }
        })
        net?.start()
    }
    /**
     * Rejects a blank name or id before any request. On success the name is changed locally in the
     * list chosen by staus (1, 2 or 3; any other value changes nothing) instead of fetching again.
     */
    private fun toRename(r: String?,id:String?,staus:Int){
        if(r.isNullOrBlank() or id.isNullOrBlank()){
            Terror("名称不能为空")
            return
        }
        val rnabean = PostRnabean(id,r)
        val net = handler.createNetWork("rename")
        net?.setObservable(CameraApiService.tableRename(rnabean))
        net?.setDisposable(object :BaseCallSubscriber<String>(){
            override fun onSuccess(rsps: BaseRsps<String>?) {
                when(staus){
                    1->{
                        beans.type1.find { it.id == id }?.name = r
                    }
                    2->{
                        beans.type2.find { it.id == id }?.name = r
                    }
                    3->{
                        beans.type3.find { it.id == id }?.name = r
                    }
                }
                // The comparator looks only at updateTime, so re-sorting after a rename keeps the
                // row in its place.
                Collections.sort(beans.type1, comparator)
                Collections.sort(beans.type2, comparator)
                Collections.sort(beans.type3, comparator)
                listAdapter?.notifyDataSetChanged()
                baseRy?.smoothScrollBy(0,0)
            }
            override fun onError(integer: Int?, rsps: BaseRsps<String>?) {
                super.onError(integer, rsps)
                showErr(rsps?.msg)
            }
            override fun onEnd() {
                super.onEnd()
                net.afterEnd?.invoke()
            }
        })
        net?.start()
    }

    /**
     * A null row is ignored. Otherwise the progress dialog covers the retries that convertConfig
     * starts with attempt 1.
     */
    private fun toConfig(p: TableBean?) {
        if(p == null)
            return
        showProgressDialog(null, false)
        convertConfig(p.id,p.name,1)
    }

    /**
     * Asks the terminal for getNotBindCamera on the table. Reply code 0 dismisses the dialog and
     * opens TableCameraActivity. Any other code waits sleep ms in an AsyncTask and tries again
     * with count+1. Trace: attempts 1, 2 and 3 all fail, then 3+1 > 3, so after one more 2 s wait
     * an error is shown. A transport error only dismisses the dialog, with no retry or message.
     */
    fun convertConfig(tableId: String,tableName: String,count:Int){
        ZmqClient().sendMsg("tcp://" + WifiUtils.getConnectWifiIid() + ":5556", OLReqBean("getNotBindCamera",tableId),
            object : ZmqClient.Callback {
                override fun onSuccess(baseRaps: ZmqBaseRsps?) {
                    if(baseRaps?.code == 0){
                        handler.post { proDialogDismiss() }
                        toConfig(tableId,tableName)
                    }else{
                        if((count+1)>3){
                            val task = object : AsyncTask<String, String, String>() {
                                override fun doInBackground(vararg params: String): String? {
                                    Thread.sleep(sleep)
                                    return ""
                                }
                                override fun onPostExecute(result: String?) {
                                    showErr("与路由终端同步失败，请稍后再试")
                                    handler.post { proDialogDismiss() }
                                }
                            }
                            task.execute("")
                        }else{
                            val task = object : AsyncTask<String, String, String>() {
                                override fun doInBackground(vararg params: String): String? {
                                    Thread.sleep(sleep)
                                    return ""
                                }
                                override fun onPostExecute(result: String?) {
                                    convertConfig(tableId,tableName,count+1)
                                }
                            }
                            task.execute("")
                        }
                    }
                }
                override fun onError(e: Throwable) {
                    Log.e("zmq", e.message)
                    handler.post { proDialogDismiss() }
                }
            })
    }
    /**
     * Delay in milliseconds before each retry and before the final error in convertConfig.
     */
    private val sleep:Long = 2000
    /**
     * Opens the camera setup screen with the table's id and name as extras.
     */
    fun toConfig(tableId:String,tableName: String){
        Utils.start("/camera/TableCameraActivity").withString("tableId",tableId)
            .withString("tableName",tableName).navigation(this)
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun reList(bean: TableListBean){
    }
}
