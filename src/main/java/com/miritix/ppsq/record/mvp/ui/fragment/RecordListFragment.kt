/*
 * Shows a list of recorded videos and lets the user rename, delete, upload or preview each row
 * through dialogs that start network requests. The list is filled and changed by sticky event-bus
 * events (RecordListEvent, RecordListEvent2). Those events also set cameraIp and tableName, which
 * later decide which camera is probed and which API family the row actions call. Preview has two
 * steps: getEV probes the camera, and only a parseable reply leads previewVideo to load up to four
 * recordings into cameraList and post them as a RecordsEvent. Each change to the list size is
 * announced with a RecordEvent carrying the new count.
 */
package com.miritix.ppsq.record.mvp.ui.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.mqtt.Tool
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.TimeUtils
import com.miritix.ppsq.base.utils.WifiUtils
import com.miritix.ppsq.base.widget.DelDialog
import com.miritix.ppsq.base.widget.RenameDialog
import com.miritix.ppsq.base.widget.UploadDialog
import com.miritix.ppsq.record.R
import com.miritix.ppsq.record.api.BaseRecordCallSubscriber
import com.miritix.ppsq.record.api.RecordApiService
import com.miritix.ppsq.record.mvp.model.RecordBean
import com.miritix.ppsq.record.mvp.model.RecordEvent
import com.miritix.ppsq.record.mvp.model.RecordListEvent
import com.miritix.ppsq.record.mvp.model.RecordListEvent2
import com.miritix.ppsq.record.mvp.model.RecordsEvent
import com.miritix.ppsq.record.mvp.ui.adapter.RecordListAdapter
import com.bumptech.glide.Glide
import com.evdelia.utils.commons.toast.Tnormal

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/record/RecordListFragment")
class RecordListFragment : BaseFragment() {
    private var baseRy: RecyclerView? = null
    private var mainAdapter: DelegateAdapter? = null
    /**
     * The adapter is built around this same list, so every change to it here is followed by a
     * notify call to redraw the rows.
     */
    private val mList: MutableList<RecordBean> = mutableListOf()
    var listAdapter: RecordListAdapter? = null
    /**
     * Four slots, indexed by a recording's postion minus one; previewVideo empties and refills
     * them before posting.
     */
    internal val cameraList = arrayOfNulls<RecordBean>(4)
    /**
     * Set to 0 by a status 1 event and to 1 by status 2 and 3 events.
     */
    private var playType = -1
    /**
     * Comes from the bus events and is the address getEV sends its probe to.
     */
    private var cameraIp = ""
    /**
     * Must equal one of the two mode strings matched in updateVideo; for any other value, no
     * branch there assigns an observable.
     */
    private var tableName = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_record_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // Registration comes after initView because sticky events are delivered at once on
        // registering, and their handlers use mList and listAdapter.
        BusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        BusUtils.unregister(this)
    }

    private fun initView(view: View) {
        baseRy = view.findViewById(R.id.baseRy)
        // The fragment must be attached here; a null activity throws NullPointerException.
        val manager = VirtualLayoutManager(activity ?: throw NullPointerException())
        mainAdapter = DelegateAdapter(manager, false)
        baseRy?.layoutManager = manager
        listAdapter = RecordListAdapter(mList, Glide.with(this), LinearLayoutHelper())
        listAdapter?.setOnListener { action, data, position, position2 ->
            when (action) {
                "onClick" -> {
                    // Both positions the adapter reports are redrawn, so a change that affects two
                    // rows shows on both.
                    listAdapter!!.notifyItemChanged(position)
                    listAdapter!!.notifyItemChanged(position2)
                }
                "del" -> {
                    // The delete request is sent only when the dialog's confirm listener fires,
                    // and it carries the row position captured at tap time.
                    DelDialog().setOnListener {
                        updateVideo(data.id, "", "del", position)
                    }.show(fragmentManager, "del")
                }
                "rename" -> {
                    RenameDialog().setOnListener {
                        updateVideo(data.id, it, "ren", position)
                    }.show(fragmentManager, "rename")
                }
                "upload" -> {
                    UploadDialog().setOnListener {
                        updateVideo(data.id, "", "upload", position)
                    }.show(fragmentManager, "upload")
                }
                "preview" -> {
                    // A null Wi-Fi identifier stops the preview before any request is made.
                    if (WifiUtils.getConnectWifiIid() == null) {
                        showErr("与摄像头网段不同，暂不能预览！")
                        return@setOnListener
                    }
                    // 16 is the value updateVideo writes after a successful upload, so uploaded
                    // rows cannot be previewed.
                    if (data.uploadType == 16) {
                        showErr("当前视频已上传，请到P5或我的上传中查看")
                        return@setOnListener
                    }
                    getEV(data.id, position)
                }
            }
        }
        mainAdapter?.addAdapter(listAdapter)
        baseRy?.adapter = mainAdapter
    }

    internal fun getEV(id: String, position: Int) {
        showProgressDialog("请求中...", false)
        // The two random characters give each probe its own request name, unlike updateVideo,
        // which reuses typeName.
        handler.createNetWork("getEV" + Tool.getRandomString(2))?.apply {
            observable = RecordApiService.getEV(cameraIp)
            disposable = object : BaseRecordCallSubscriber() {
                override fun onSuccess(baseRsps: String?) {
                    // A successful reply is not enough on its own: the body must parse in
                    // cameraStringParse, or the same network-mismatch message is shown. On the
                    // parse path the progress dialog is also closed by previewVideo.
                    if (cameraStringParse(baseRsps) != null) previewVideo(id, "preview", position) else showErr("与摄像头网段不同，暂不能预览！")
                    handler.post { proDialogDismiss() }
                }

                override fun onError(code: Int?, baseRsps: String?) {
                    super.onError(code, baseRsps)
                    showErr("与摄像头网段不同，暂不能预览！")
                    handler.post { proDialogDismiss() }
                }
            }
        }?.start()
    }

    internal fun cameraStringParse(s: String?): String? {
        // Example: for the input var a="b"; the split on "=" gives two parts, and stripping
        // quotes, semicolons and line breaks from the second leaves b. A body with more than one
        // "=" yields null.
        if (s == null || !s.startsWith("var")) return null
        s.split("=").let {
            return if (it.size == 2) it.last().replace("\"", "").replace(";", "").replace("\n", "").replace("\r", "") else null
        }
    }

    internal fun updateVideo(taskId: String? = null, fileName: String, typeName: String, position: Int) {
        // A null or blank id returns without a request or a message.
        if (taskId == null || taskId.isBlank()) return
        // typeName serves both as the request name and as the action chosen below and again in
        // onSuccess.
        handler.createNetWork(typeName)?.apply {
            when (typeName) {
                "ren" -> {
                    when (tableName) {
                        "高速录制模式" -> observable = RecordApiService.updateRecVideo(taskId, fileName)
                        "智能分析模式" -> observable = RecordApiService.updateAiRecVideo(taskId, fileName)
                    }
                }
                "del" -> {
                    when (tableName) {
                        "高速录制模式" -> observable = RecordApiService.memberDelVido(taskId)
                        "智能分析模式" -> observable = RecordApiService.memberDelAiVido(taskId)
                    }
                }
                "upload" -> {
                    when (tableName) {
                        "高速录制模式" -> observable = RecordApiService.memberUploadVido(taskId)
                        "智能分析模式" -> observable = RecordApiService.memberAiUploadVido(taskId)
                    }
                }
            }
            observable?.let {
                disposable = object : BaseCallSubscriber<String>() {
                    override fun onSuccess(baseRsps: BaseRsps<String>?) {
                        when (typeName) {
                            "ren" -> {
                                // The toast shows msg[0]; a null msg throws NullPointerException
                                // inside the success callback.
                                activity?.let { Tnormal(it, (baseRsps?.msg ?: throw NullPointerException())[0]) }
                                mList[position].name = fileName
                                listAdapter?.notifyItemChanged(position)
                            }
                            "del" -> {
                                activity?.let { Tnormal(it, (baseRsps?.msg ?: throw NullPointerException())[0]) }
                                // Removing a row shifts every later position, so upIndex is called
                                // to renumber and the whole list is redrawn instead of a single
                                // item.
                                mList.remove(mList[position])
                                listAdapter?.apply {
                                    upIndex()
                                    notifyDataSetChanged()
                                }
                                // Tells listeners the list now holds mList.size entries.
                                BusUtils.post(RecordEvent(201, 0, mList.size, ""))
                            }
                            "upload" -> {
                                // Marks the row as uploaded, and the preview branch then refuses
                                // it.
                                mList[position].uploadType = 16
                                listAdapter?.notifyItemChanged(position)
                                activity?.let { Tnormal(it, (baseRsps?.msg ?: throw NullPointerException())[0]) }
                            }
                        }
                    }

                    override fun onError(code: Int?, baseRsps: BaseRsps<String>?) {
                        super.onError(code, baseRsps)
                        showErr("网络请求异常，请稍后再试！")
                    }
                }
            }
        }?.start()
    }

    internal fun previewVideo(taskId: String? = null, typeName: String, position: Int) {
        // Closes the progress dialog that getEV opened, because this method is reached from
        // getEV's success path.
        if (taskId == null || taskId.isBlank()) {
            handler.post { proDialogDismiss() }
            return
        }
        handler.createNetWork(typeName)?.apply {
            if (typeName == "preview") {
                observable = RecordApiService.queryByPreview(taskId)
                disposable = object : BaseCallSubscriber<List<RecordBean>?>() {
                    override fun onSuccess(baseRsps: BaseRsps<List<RecordBean>?>?) {
                        if (typeName == "preview") {
                            if ((baseRsps?.data?.size ?: 0) > 0) {
                                // All four slots are cleared first, so recordings from an earlier
                                // preview do not stay behind.
                                for (i in 0..3) cameraList[i] = null
                                baseRsps?.data?.forEach {
                                    // Each recording's postion must be between 1 and 4; it picks
                                    // slot postion - 1, and any other value is outside the array.
                                    cameraList[it.postion - 1] = it
                                }
                                BusUtils.post(RecordsEvent(0, cameraList))
                            } else showErr("当前视频已上传，请到P5或我的上传中查看")
                        }
                        // Runs after both the filled and the empty case, so the dialog always
                        // closes on success.
                        handler.post { proDialogDismiss() }
                    }

                    override fun onError(code: Int?, baseRsps: BaseRsps<List<RecordBean>?>?) {
                        super.onError(code, baseRsps)
                        showErr("网络请求异常，请稍后再试！")
                        handler.post { proDialogDismiss() }
                    }
                }
            }
        }?.start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getEvent(bean: RecordListEvent) {
        // The sticky copy is removed, so the same event is not delivered again the next time this
        // fragment registers.
        BusUtils.removeStick(bean)
        when (bean.staus) {
            // Status 1 changes the first row: it is no longer recording and its type becomes 1.
            // The list must hold at least one row, or mList[0] throws.
            1 -> {
                playType = 0
                mList[0].isRecord = false
                listAdapter?.upIndex()
                mList[0].type = 1
                listAdapter?.notifyDataSetChanged()
                cameraIp = bean.cameraIp
            }
            2 -> {
                tableName = bean.typeName
                // Status 2 inserts a new recording row at the top, named from the mode name plus a
                // time string. Status 3 does the same but uses the name carried by the event.
                mList.add(0, RecordBean(bean.id, bean.typeName + TimeUtils.parseTime81(), TimeUtils.parseTime9(), 0, 10, 10, 10, true))
                listAdapter?.apply {
                    upIndex()
                    notifyDataSetChanged()
                }
                playType = 1
                BusUtils.post(RecordEvent(201, 0, mList.size, ""))
            }
            3 -> {
                tableName = bean.typeName
                mList.add(0, RecordBean(bean.id, bean.name, TimeUtils.parseTime9(), 0, 10, 10, 10, true))
                listAdapter?.apply {
                    upIndex()
                    notifyDataSetChanged()
                }
                playType = 1
                BusUtils.post(RecordEvent(201, 0, mList.size, ""))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getEvent2(bean: RecordListEvent2) {
        // As in getEvent, the sticky event is consumed before it is handled.
        BusUtils.removeStick(bean)
        if (bean.staus == 1) {
            cameraIp = bean.cameraIp
            tableName = bean.typeName
            // The list is replaced only when the counts differ; a task list of the same size is
            // ignored, even if its contents are different.
            if (mList.size != bean.tasks.size) {
                mList.clear()
                mList.addAll(bean.tasks)
                listAdapter?.apply {
                    upIndex()
                    notifyDataSetChanged()
                }
                BusUtils.post(RecordEvent(201, 0, mList.size, ""))
            }
        }

    }
}
