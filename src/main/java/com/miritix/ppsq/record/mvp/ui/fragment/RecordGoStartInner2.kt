/*
 * Shows the recorded tasks of one batch from the local greenDAO database and lets the user
 * preview, delete, rename or upload each one. Sticky EventBus events set the shared state:
 * tableName picks the "P" or "A" endpoints, isOnLine picks the transport, and tableId and
 * terminalId are used in the Wi-Fi check. RecordListEvent statuses reload mList for a batch and
 * switch between the start and end layouts. Row actions go through a dialog, then updateVideoBase
 * sends either an HTTP request through getHandler() or a ZMQ message to the connected Wi-Fi
 * address on port 5556. On success the same row is changed in mList and in the database.
 */
package com.miritix.ppsq.record.mvp.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SimpleItemAnimator
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.db.RecordTask
import com.miritix.ppsq.base.db.RecordTaskCameraDao
import com.miritix.ppsq.base.db.RecordTaskDao
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.TimeUtils
import com.miritix.ppsq.base.utils.WifiUtils
import com.miritix.ppsq.base.widget.DelDialog
import com.miritix.ppsq.base.widget.RecordRecyclerView
import com.miritix.ppsq.base.widget.RenameDialog
import com.miritix.ppsq.base.widget.UploadDialog
import com.miritix.ppsq.base.zmq.OLReqBean
import com.miritix.ppsq.base.zmq.OffQueryTask
import com.miritix.ppsq.base.zmq.ZmqBaseCallSubscriber
import com.miritix.ppsq.base.zmq.ZmqBaseRsps
import com.miritix.ppsq.base.zmq.ZmqRxJava
import com.miritix.ppsq.record.R
import com.miritix.ppsq.record.api.RecordApiService
import com.miritix.ppsq.record.mvp.model.RecordBean
import com.miritix.ppsq.record.mvp.model.RecordInnerEvent
import com.miritix.ppsq.record.mvp.model.RecordInnerEvent1
import com.miritix.ppsq.record.mvp.model.RecordInnerEvent2
import com.miritix.ppsq.record.mvp.model.RecordInnerEvent3
import com.miritix.ppsq.record.mvp.model.RecordIsOnlineEvent
import com.miritix.ppsq.record.mvp.model.RecordListEvent
import com.miritix.ppsq.record.mvp.model.RecordListEvent3
import com.miritix.ppsq.record.mvp.model.RecordsEvent
import com.miritix.ppsq.record.mvp.ui.adapter.RecordHisAdapter
import com.evdelia.utils.commons.toast.Tnormal

import io.reactivex.Observable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Response

import java.util.Date

/**
 * Registered with ARouter under this path, so other modules can get the fragment by path instead
 * of by class.
 */
@Route(path = "/record/RecordGoStartInner2")
class RecordGoStartInner2: BaseFragment() {

    /**
     * Backing list of the adapter; the same instance is given to RecordHisAdapter, so every change
     * here must be followed by a notify call. Positions from adapter callbacks index into this
     * list, and after a reload index 0 is the newest task by CreateTime.
     */
    private val mList = mutableListOf<RecordTask>()

    private var baseRy: RecordRecyclerView? = null

    private var listAdapter: RecordHisAdapter? = null

    /**
     * Four preview slots, where slot index is camera position minus one. The array is cleared and
     * refilled for each preview, and this same array object is posted in every RecordsEvent.
     */
    val cameraList = arrayOfNulls<RecordBean>(4)

    /**
     * Camera address taken from RecordListEvent statuses 1 and 3.
     */
    private var cameraIp = ""

    /**
     * Holds "P" or "A" and picks the endpoint or message for each action; any other value,
     * including the initial empty one, builds no request, so the action does nothing.
     */
    private var tableName = ""

    /**
     * A value of 2 routes actions and previews over ZMQ; 1 and any other value use the HTTP API.
     * It is also passed to the adapter.
     */
    private var isOnLine = 1

    /**
     * tableId is sent with getTerminalInfo, and the reply's terminalId must equal terminalId
     * before a preview is allowed.
     */
    private var tableId = ""
    private var terminalId = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_go_start_2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering before initData means sticky events already posted arrive at once on the
        // main thread while listAdapter is still null. The null-safe calls skip the redraw, but
        // mList and isOnLine are already set when initData creates the adapter from them.
        BusUtils.register(this)
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered only in onDestroy, so handlers use view?. and do nothing to the layout if
        // the view is already gone.
        BusUtils.unregister(this)
    }

    private fun initView() {
        baseRy = view?.findViewById(R.id.baseRy)

    }

    private fun initData() {

        // The end layout does no local work; it only tells listeners through RecordInnerEvent(0).
        view?.findViewById<View>(R.id.endLy)?.setOnClickListener {
            BusUtils.post(RecordInnerEvent(0))
        }

        view?.findViewById<TextView>(R.id.surplusTv)?.text = "您还未开启训练"
        // The toggle arrow starts flipped by 180 degrees.
        view?.findViewById<View>(R.id.upOrDown)?.rotation = 180f

        baseRy?.layoutManager = LinearLayoutManager(activity)

        (baseRy?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // The adapter gets the initial isOnLine; later changes reach it through upOnLine.
        listAdapter = RecordHisAdapter(mList,isOnLine, LinearLayoutHelper())

        // The callback passes an action tag, the row's task, its position and a second position
        // that only "onClick" uses.
        listAdapter?.setOnListener { str, data, position,otherPostion ->

            when(str){
                "preview" -> {
                    // With no address from getConnectWifiIid there is nowhere to send the ZMQ
                    // terminal check, so preview stops here.
                    if(WifiUtils.getConnectWifiIid() ==null){
                        showErr("与摄像头网段不同，暂不能预览！")
                    }else{
                        // recordType 1 marks a task as uploaded (uploadUpdata sets it), and such a
                        // task is not previewed here.
                        if(data.recordType!=1){
                            checkWifi(data.id,position)
                        }else{
                            showErr("当前视频已上传，请到P5或我的上传中查看")
                        }

                    }

                }
                "del" -> {
                    // Each dialog runs its action only on confirm; delete, rename and upload all
                    // go through updateVideoBase with the tags "del", "ren" and "upload".
                    DelDialog()
                            .setOnListener {
                                updateVideoBase(data.id, "","del",position)
                            }
                            .show(fragmentManager,"del")
                }
                "rename" -> {
                    RenameDialog()
                            .setOnListener {
                                updateVideoBase(data.id, it,"ren",position)

                            }
                            .show(fragmentManager,"rename")
                }
                "upload" -> {

                    UploadDialog()
                            .setOnListener {
                                updateVideoBase(data.id, "","upload",position)
                            }
                            .show(fragmentManager,"upload")
                }

                "onClick"->{
                    // Both rows are redrawn, so the newly selected row and the other one given by
                    // the adapter both show their new state.
                    listAdapter!!.notifyItemChanged(position)
                    listAdapter!!.notifyItemChanged(otherPostion)
                }
            }

        }
        baseRy?.adapter = listAdapter
    }

    /**
     * Picks the transport from isOnLine: 2 goes to ZMQ, and every other value goes to HTTP.
     */
    internal fun updateVideoBase(id:String?=null,newName:String,type:String,position: Int){
        when(isOnLine){
            1->{
                updateVideo(id,newName,type,position)
            }
            2->{
                updateVideoOff(id,newName,type,position)
            }
            else->{
                updateVideo(id,newName,type,position)
            }
        }
    }

    /**
     * Before a preview, asks the device at the current Wi-Fi address for its terminal info using
     * tableId. The preview runs only if the reply's terminalId equals the one from
     * RecordInnerEvent2. A transport error, an error reply or a mismatch shows the same message,
     * and a reply with null data does nothing.
     */
    internal fun checkWifi(taskId:String?=null,position: Int){
        val createNetWork= ZmqRxJava().createNetWork("record")
        createNetWork?.setObservable(ZmqRxJava().sendMsg("tcp://"+WifiUtils.getConnectWifiIid()+":5556",OLReqBean("getTerminalInfo",tableId)))
        createNetWork?.setDisposable(
                object : ZmqBaseCallSubscriber() {
                    override fun onError(e: Throwable) {
                        showErr("与摄像头网段不同，暂不能预览！")
                    }
                    override fun onSuccess(t: ZmqBaseRsps?) {
                        t?.data?.let{
                            if(it.terminalId==terminalId){
                                previewVideoBase(taskId,"preview",position)
                            }else{
                                showErr("与摄像头网段不同，暂不能预览！")
                            }
                        }
                    }

                    override fun onError(t: ZmqBaseRsps?) {
                        super.onError(t)
                        showErr("与摄像头网段不同，暂不能预览！")
                    }


                }
        )
        // start() is called only after the observable and subscriber are both set.
        createNetWork?.start()
    }

    /**
     * Sends the action as a ZMQ message to port 5556 on the Wi-Fi address. Only "del" (deleteTask)
     * and "ren" (updateTaskName) build a message, and P and A send the same one. A null or blank
     * id returns before anything is created.
     */
    private fun updateVideoOff(id:String?=null,newName:String,type:String,position: Int){
        if (id.isNullOrBlank()) return
        val createNetWork= ZmqRxJava().createNetWork("record")
        createNetWork?.apply {
            val observable = when(type){
                "del"->{
                    when(tableName){
                        "P"->{
                            ZmqRxJava().sendMsg("tcp://"+WifiUtils.getConnectWifiIid()+":5556", OLReqBean("deleteTask",id,false))
                        }
                        "A"->{
                            ZmqRxJava().sendMsg("tcp://"+WifiUtils.getConnectWifiIid()+":5556", OLReqBean("deleteTask",id,false))
                        }
                        else->null
                    }
                }
                "ren"->{
                    when(tableName){
                        "P"->{
                            ZmqRxJava().sendMsg("tcp://"+WifiUtils.getConnectWifiIid()+":5556", OLReqBean("updateTaskName",id,newName,false))
                        }
                        "A"->{
                            ZmqRxJava().sendMsg("tcp://"+WifiUtils.getConnectWifiIid()+":5556", OLReqBean("updateTaskName",id,newName,false))
                        }
                        else->null
                    }
                }
                else->null
            }

            // the callback is only attached when a request was built for this type and table
            if(observable!=null){
                createNetWork?.setObservable(observable)
                createNetWork?.setDisposable(object :ZmqBaseCallSubscriber(){
                     override fun onError(e: Throwable) {
                        Log.v("thss","onError")
                        showErr("网络请求异常，请稍后再试！")
                     }
                     // On success a toast is shown, then the row at the original position is
                     // changed locally and in the database.
                     override fun onSuccess(t: ZmqBaseRsps?) {
                         when(type){
                             "del"->{
                                 activity?.apply { Tnormal(this, "删除成功") }
                                 delUpdata(id,newName,type,position)
                             }
                             "ren"->{
                                 activity?.apply { Tnormal(this, "修改成功") }
                                 renUpdata(id,newName,type,position)
                             }
                             "upload"->{
                                 activity?.apply { Tnormal(this, "上传成功") }
                                 uploadUpdata(id,newName,type,position)
                             }
                         }
                     }

                    override fun onError(t: ZmqBaseRsps?) {
                        super.onError(t)
                        // An error reply shows the message carried in the response.
                        showErr(t?.msg)
                    }


                })
            }

        }?.start()
    }

    /**
     * HTTP version of the row actions, with type also used as the handler tag. Type and tableName
     * together pick one of six RecordApiService calls, for example "del" with "A" gives
     * memberDelAiVido(id). A null or blank id returns early, and an unknown type or table sends
     * nothing.
     */
    private fun updateVideo(id:String?=null,newName:String,type:String,position:Int){
        if (id.isNullOrBlank()) return
        val createNetWork= getHandler().createNetWork(type)
        createNetWork?.apply {
            val observable: Observable<Response<BaseRsps<String>>>? = when(type){
                "upload"->{
                    when(tableName){
                        "P"->{
                            RecordApiService.memberUploadVido(id)
                        }
                        "A"->{
                            RecordApiService.memberAiUploadVido(id)
                        }
                        else->null
                    }

                }
                "del"->{
                    when(tableName){
                        "P"->{
                            RecordApiService.memberDelVido(id)
                        }
                        "A"->{
                            RecordApiService.memberDelAiVido(id)
                        }
                        else->null
                    }
                }
                "ren"->{
                    when(tableName){
                        "P"->{
                            RecordApiService.updateRecVideo(id,newName)
                        }
                        "A"->{
                            RecordApiService.updateAiRecVideo(id,newName)
                        }
                        else->null
                    }

                }
                else->null
            }

            // the callback is only attached when a request was built for this type and table
            if(observable!=null){
                createNetWork?.setObservable(observable)
                createNetWork?.setDisposable(object : BaseCallSubscriber<String>(){
                    override fun onSuccess(t: BaseRsps<String>?) {
                        when(type){
                            "upload"->{
                                // The toast text comes from the response's msg, and then the same
                                // local update as the ZMQ path runs.
                                activity?.apply { Tnormal(this, t?.msg!![0]) }
                                uploadUpdata(id,newName,type,position)
                            }
                            "del"->{
                                activity?.apply { Tnormal(this, t?.msg!![0]) }
                                delUpdata(id,newName,type,position)
                            }
                            "ren"->{
                                activity?.apply { Tnormal(this, t?.msg!![0]) }
                                renUpdata(id,newName,type,position)
                            }
                        }
                    }

                    // Any HTTP or API error leaves the list and the database unchanged and shows a
                    // generic message.
                    override fun onError(code: Int?, t: BaseRsps<String>?) {
                        super.onError(code, t)
                        showErr("网络请求异常，请稍后再试！")
                    }


                })
            }

        }?.start()
    }

    /**
     * Removes the list row by position and the database row by id. Position must still point at
     * the same task when the response arrives. unique() gives null when no row has this id, and
     * then the delete is skipped.
     */
    fun delUpdata(taskId:String?=null,fileName:String,typeName:String,position: Int){
         mList.remove(mList[position])
         // upIndex is called before each full refresh, right after the list changes.
         listAdapter?.upIndex()
         listAdapter?.notifyDataSetChanged()
         val taskDB=AppManager.instance.daoSession.recordTaskDao
             .queryBuilder()
             .where(RecordTaskDao.Properties.Id.eq(taskId))
             .unique()
         taskDB?.apply {
             AppManager.instance.daoSession.recordTaskDao.delete(this)
         }
     }

    /**
     * Marks the task as uploaded (recordType 1) in both the list and the database, so the preview
     * click then shows the uploaded message.
     */
    fun uploadUpdata(taskId:String?=null,fileName:String,typeName:String,position:Int){
         mList[position].recordType=1
         listAdapter?.notifyItemChanged(position)
         val taskDB=AppManager.instance.daoSession.recordTaskDao
             .queryBuilder()
             .where(RecordTaskDao.Properties.Id.eq(taskId))
             .unique()
         taskDB?.apply {
             this.recordType=1
             this.updateTime= Date()
             // insertOrReplaceInTx writes the changed entity back by key, and updateTime records
             // when this happened.
             AppManager.instance.daoSession.recordTaskDao.insertOrReplaceInTx(this)
         }

    }

    /**
     * Stores the new name in the list row and the database row; fileName is the text from the
     * rename dialog.
     */
    fun renUpdata(taskId:String?=null,fileName:String,typeName:String,position:Int){
         mList[position].name=fileName
         listAdapter?.notifyItemChanged(position)

         val taskDB=AppManager.instance.daoSession.recordTaskDao
             .queryBuilder()
             .where(RecordTaskDao.Properties.Id.eq(taskId))
             .unique()
         taskDB?.apply {
             this.name=fileName
             this.updateTime= Date()
             AppManager.instance.daoSession.recordTaskDao.insertOrReplaceInTx(this)
         }
     }

    //预览
    private fun previewVideoBase(id:String?=null,type:String,position: Int){
        id?.takeIf { it.isNotBlank() }?.let {
            when(isOnLine){
                1->{
                    previewVideo(id,type,position)
                }
                2->{
                    previewVideoOff(id,type,position)
                }
                else->{
                    previewVideo(id,type,position)
                }
            }
        }?:let {
            getHandler().post { proDialogDismiss() }
        }
    }

    /**
     * Offline preview built from the local camera rows saved for this task. All four slots are
     * cleared first so cameras from the previous task do not remain.
     */
    private fun previewVideoOff(id:String?=null,type:String,position: Int){
        for (index in 0..3){
            cameraList[index] = null
        }
        AppManager.instance.daoSession.recordTaskCameraDao.queryBuilder()
            .where(RecordTaskCameraDao.Properties.TaskId.eq(id)).list()
            ?.forEach {
                // Position is taken as 1 to 4; for example a row with postion 3 fills
                // cameraList[2], and positions with no row stay null.
                cameraList[it.postion-1] = RecordBean(it.cameraFileName,it.cameraIp,it.postion)
            }
        BusUtils.post(RecordsEvent(0,
            cameraList
        ))
    }

    /**
     * Online preview asks queryByPreview for the task's camera files. Only the "preview" type
     * builds a request. The progress dialog is dismissed on success and on error.
     */
    private fun previewVideo(id:String?=null,type:String,position: Int){
         val createNetWork= getHandler().createNetWork(type)
              createNetWork?.apply{
                 when(type){
                     "preview"->{
                         createNetWork?.setObservable(RecordApiService.queryByPreview(id?:""))
                         createNetWork?.setDisposable(object : BaseCallSubscriber<Any>() {
                                 override fun onSuccess(t: BaseRsps<Any>?) {
                                     when(type){
                                         "preview"->{

                                             // Null data counts as size 0 and leads to the
                                             // uploaded-video message instead of a preview.
                                             val size = (t?.data as List<*>?)?.size ?: 0
                                             if(size>0){
                                                 for (index in 0..3){
                                                     cameraList[index] = null
                                                 }
                                                 (t?.data as MutableList<RecordBean>)?.forEach {
                                                     // Each returned bean fills the slot for its own
                                                     // position, for example position 1 goes to index 0,
                                                     // so order in the response does not matter.
                                                     cameraList[it.postion-1] = it
                                                 }
                                                 BusUtils.post(RecordsEvent(0,cameraList))
                                             }else{
                                                 showErr("当前视频已上传，请到P5或我的上传中查看")
                                             }

                                         }

                                     }
                                     getHandler().post { proDialogDismiss() }
                                 }

                                 override fun onError(code: Int?, t: BaseRsps<Any>?) {
                                     super.onError(code, t)
                                     showErr("网络请求异常，请稍后再试！")
                                     getHandler().post { proDialogDismiss() }
                                 }

                         })
                     }
                 }
              }?.start()
     }

    /**
     * Consumes the sticky event so it is not replayed on the next register, and sets tableName for
     * every status. Statuses: 1 ends recording on the newest row; 2 only refreshes; 3 to 6 reload
     * the batch; 7 reloads if the data changed; 8 empties the list. Statuses 3 and 8 also switch
     * to the start layout.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    fun getEvent(bean: RecordListEvent){
        BusUtils.removeStick(bean)
        tableName = bean.typeName
        when(bean.staus){
            1->{
                // Only the first row is changed because reloads sort newest first, making index 0
                // the task being recorded.
                if(mList.isNotEmpty()){
                    mList[0].isRecord = false
                    listAdapter?.upIndex()
                    listAdapter?.notifyDataSetChanged()
                    cameraIp = bean.cameraIp
                }
            }
            2->{
                listAdapter?.upIndex()
                listAdapter?.notifyDataSetChanged()
            }
            3->{
                if(view?.findViewById<View>(R.id.endLy)?.visibility!= View.GONE){
                    view?.findViewById<View>(R.id.endLy)?.visibility = View.GONE
                    view?.findViewById<View>(R.id.startLy)?.visibility = View.VISIBLE
                }

                cameraIp = bean.cameraIp
                mList.clear()
                AppManager.instance.daoSession.recordTaskDao
                    .queryBuilder()
                    .where(RecordTaskDao.Properties.BatchNo.eq(bean.batchNo))
                    .orderDesc(RecordTaskDao.Properties.CreateTime)
                    .list()
                    .apply { mList.addAll(this) }
                listAdapter?.upIndex()
                listAdapter?.notifyDataSetChanged()

                // The follow-up event is posted 100 ms later through the handler, so it reaches
                // subscribers after this handler has finished.
                getHandler().postDelayed({
                    BusUtils.post(RecordInnerEvent3(1))
                },100)
            }
            4->{
                mList.clear()
                AppManager.instance.daoSession.recordTaskDao
                    .queryBuilder()
                    .where(RecordTaskDao.Properties.BatchNo.eq(bean.batchNo))
                    .orderDesc(RecordTaskDao.Properties.CreateTime)
                    .list()
                    .apply { mList.addAll(this) }
                listAdapter?.upIndex()
                listAdapter?.notifyDataSetChanged()

                getHandler().postDelayed({
                    BusUtils.post(RecordInnerEvent3(1))
                },100)
            }
            5->{
                mList.clear()
                AppManager.instance.daoSession.recordTaskDao
                    .queryBuilder()
                    .where(RecordTaskDao.Properties.BatchNo.eq(bean.batchNo))
                    .orderDesc(RecordTaskDao.Properties.CreateTime)
                    .list()
                    .apply { mList.addAll(this) }
                listAdapter?.upIndex()
                listAdapter?.notifyDataSetChanged()
                // A time of 0 means no timing follow-up is sent.
                if(bean.time!=0L) {
                    getHandler().postDelayed({
                        BusUtils.post(RecordInnerEvent3(2, bean.time))
                    }, 100)
                }
            }
            6->{
                mList.clear()
                AppManager.instance.daoSession.recordTaskDao
                    .queryBuilder()
                    .where(RecordTaskDao.Properties.BatchNo.eq(bean.batchNo))
                    .orderDesc(RecordTaskDao.Properties.CreateTime)
                    .list()
                    .apply { mList.addAll(this) }
                listAdapter?.upIndex()
                listAdapter?.notifyDataSetChanged()
            }
            7->{
                // Reloads only if the database batch differs from mList. A size difference reloads
                // at once; otherwise index counts pairs with equal id and name. For example, with
                // 3 rows each and one renamed in the database, index is 2, which differs from 3,
                // so the list is reloaded.
                var index = 0
                val cameraDBList= AppManager.instance.daoSession.recordTaskDao
                    .queryBuilder()
                    .where(RecordTaskDao.Properties.BatchNo.eq(bean.batchNo))
                    .orderDesc(RecordTaskDao.Properties.CreateTime)
                    .list()

                if (cameraDBList?.size != mList?.size) {
                    mList.clear()
                    cameraDBList?.apply { mList.addAll(this) }
                    listAdapter?.upIndex()
                    listAdapter?.notifyDataSetChanged()
                }else{
                    cameraDBList?.forEach {dbBean->
                        mList?.forEach {
                            if (dbBean.id == it.id && dbBean.name == it.name) {
                                index += 1
                            }
                        }
                    }
                    if (index != cameraDBList?.size) {
                        mList.clear()
                        cameraDBList?.apply { mList.addAll(this)}
                        listAdapter?.upIndex()
                        listAdapter?.notifyDataSetChanged()
                    }
                }
            }
            // The list is emptied without querying the database.
            8->{
                if(view?.findViewById<View>(R.id.endLy)?.visibility!= View.GONE){
                    view?.findViewById<View>(R.id.endLy)?.visibility = View.GONE
                    view?.findViewById<View>(R.id.startLy)?.visibility = View.VISIBLE
                }
                mList.clear()
                listAdapter?.upIndex()
                listAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Recording status updates. Status 1 shows the start layout with the remaining time, 2 writes
     * the elapsed time into the newest row, and 3 ends recording on that row and shows the end
     * layout.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    fun getEvent3(bean: RecordListEvent3){
        BusUtils.removeStick(bean)
        when(bean.staus){
            1->{
                view?.findViewById<View>(R.id.endLy)?.visibility = View.GONE
                view?.findViewById<View>(R.id.startLy)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.surplusTv)?.apply {
                    // bean.time is multiplied by 1000 before formatting, for example 90 becomes
                    // 90000.
                    this.text = String.format(resources.getString(R.string.tv_model_time), TimeUtils.parseTime11(bean.time*1000))
                }
            }
            2->{
                if(mList.size>0){
                    mList[0].apply {
                        // Only the newest row is updated and redrawn, so the list timer ticks
                        // without a full refresh.
                        this.recordTime = TimeUtils.parseTime12(bean.time)
                    }
                    listAdapter?.notifyItemChanged(0)
                }
            }
            3->{
                if(mList.size>0){
                    mList[0].apply {
                        this.isRecord = false
                    }
                    listAdapter?.notifyItemChanged(0)
                }
                view?.findViewById<View>(R.id.endLy)?.visibility = View.VISIBLE
                view?.findViewById<View>(R.id.startLy)?.visibility = View.GONE
            }
        }

    }

    /**
     * Stores the transport mode and passes it to the adapter when one exists; with no adapter yet,
     * the constructor picks it up later.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    fun getEvent(bean: RecordIsOnlineEvent){
        BusUtils.removeStick(bean)
        isOnLine = bean.isOnlineEvent
        listAdapter?.upOnLine(isOnLine)
    }

    /**
     * No removeStick call here, so this event stays sticky and is delivered again whenever the
     * fragment registers.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    fun getEvent2(bean: RecordInnerEvent1){
        tableId = bean.tableId
    }
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    fun getEvent3(bean: RecordInnerEvent2){
        BusUtils.removeStick(bean)
        terminalId = bean.terminalId
    }
}
