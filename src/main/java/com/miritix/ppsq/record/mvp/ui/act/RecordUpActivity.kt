/*
 * Lists the current member's locally stored recording groups and lets the user delete, upload,
 * rename or preview each clip. On create it loads the groups from the database into mList and
 * binds them through a DelegateAdapter. It also sends a getTerminalInfo message to pick the
 * network tip animation, then sets up the player. Each row action opens a confirmation dialog
 * whose callback calls updateVideoBase. That sends an HTTP request or a ZMQ message, depending on
 * isOnline, and on success delUpdata, uploadUpdata or renUpdata updates the in-memory task, its
 * database row and the adapter. Preview repeats the terminal check, and only when the terminal id
 * matches does it fill the four-slot mPlayList and open the player full screen.
 */
package com.miritix.ppsq.record.mvp.ui.act

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.aliyun.player.source.UrlSource
import com.aliyun.vodplayerview.view.control.RecordControlView
import com.aliyun.vodplayerview.view.more.SpeedValue
import com.aliyun.vodplayerview.view.tipsview.ErrorView
import com.aliyun.vodplayerview.widget.AliyunScreenMode
import com.aliyun.vodplayerview.widget.RecordPlayerView
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.db.RecordTable
import com.miritix.ppsq.base.db.RecordTableDao
import com.miritix.ppsq.base.db.RecordTask
import com.miritix.ppsq.base.db.RecordTaskCameraDao
import com.miritix.ppsq.base.db.RecordTaskDao
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.templ.BaseActivity
import com.miritix.ppsq.base.utils.WifiUtils
import com.miritix.ppsq.base.widget.DelDialog
import com.miritix.ppsq.base.widget.RenameDialog
import com.miritix.ppsq.base.widget.UploadDialog
import com.miritix.ppsq.base.zmq.OLReqBean
import com.miritix.ppsq.base.zmq.OffQueryTask
import com.miritix.ppsq.base.zmq.ZmqBaseCallSubscriber
import com.miritix.ppsq.base.zmq.ZmqBaseRsps
import com.miritix.ppsq.base.zmq.ZmqRx2Java
import com.miritix.ppsq.base.zmq.ZmqRxJava
import com.miritix.ppsq.record.R
import com.miritix.ppsq.record.api.RecordApiService
import com.miritix.ppsq.record.mvp.model.RecordBean
import com.miritix.ppsq.record.mvp.ui.adapter.RecordUpAdapter
import com.evdelia.utils.commons.toast.Tnormal

import java.util.Date

/**
 * The lint suppression covers the TextView texts below that are built by string templates.
 */
@SuppressLint("SetTextI18n")
@Route(path = "/record/RecordUpActivity")
class RecordUpActivity : BaseActivity() {

    /**
     * Hosts the single RecordUpAdapter through mainAdapter; it must be found in initView before
     * initData sets its layout manager and adapter.
     */
    var baseRy: RecyclerView? = null
    private var mainAdapter: DelegateAdapter? = null
    private var listAdapter: RecordUpAdapter? = null
    /**
     * Recording groups ordered by creation time, newest first; the groupPosition or position
     * arguments used below index into this list. RecordUpAdapter receives it, and each change here
     * is followed by a notify call on listAdapter.
     */
    private val mList = mutableListOf<RecordTable>()
    private var imgTips: LottieAnimationView? = null
    var mAliyunVodPlayer: RecordPlayerView? = null
    /**
     * Four slots, one per camera view; a camera row with postion n lands in slot n - 1, and a null
     * slot means that view has no clip yet.
     */
    private val mPlayList = arrayOfNulls<RecordBean>(4)

    override fun getLayoutResource(): Int {
        return R.layout.record_act_up
    }

    /**
     * Order matters: initView finds the views that initData and initPlayer use. initDB fills mList
     * before initData builds listAdapter, so its notifyDataSetChanged does nothing and the new
     * adapter starts from the already-filled list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initDB()
        initData()
        // Runs asynchronously; the tip animation and text change only when the terminal reply or
        // error arrives.
        checkWifi(1)
        initPlayer()
    }

    private fun initView() {
        baseRy = findViewById(R.id.baseRy)
        imgTips = findViewById(R.id.imgTips)
        findViewById<TextView>(R.id.title).text = "未处理训练"
        imgTips?.useHardwareAcceleration(true)
        mAliyunVodPlayer = findViewById(R.id.video_view)
        // Mirrors onKeyDown: a visible player is closed first, and only when it is already hidden
        // does back leave the activity.
        findViewById<View>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mAliyunVodPlayer != null && mAliyunVodPlayer!!.visibility == View.VISIBLE) {
                    //隐藏
                    if (mAliyunVodPlayer != null) mAliyunVodPlayer!!.visibility = View.GONE
                    // The player is put back to small mode before it is stopped, so it is not left
                    // in full screen when it is hidden.
                    if (mAliyunVodPlayer != null) mAliyunVodPlayer!!.changeScreenMode(AliyunScreenMode.Small, false)
                    if (mAliyunVodPlayer != null) mAliyunVodPlayer!!.onStop() // 结束播放
                } else { //销毁
                    finish()
                }
            }

        })
    }

    /**
     * The back key is always consumed, either closing the player or finishing the activity; every
     * other key goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mAliyunVodPlayer != null && mAliyunVodPlayer!!.visibility == View.VISIBLE) {
                //隐藏
                if (mAliyunVodPlayer != null) mAliyunVodPlayer!!.visibility = View.GONE
                if (mAliyunVodPlayer != null) mAliyunVodPlayer!!.changeScreenMode(AliyunScreenMode.Small, false)
                if (mAliyunVodPlayer != null) mAliyunVodPlayer!!.onStop() // 结束播放
                return true
            } else { //销毁
                finish()
                return true
            }
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Stops playback whenever the activity leaves the foreground. The player's visibility is left
     * as it was, so a later back press still hides it first.
     */
    override fun onStop() {
        super.onStop()
        if (mAliyunVodPlayer != null) mAliyunVodPlayer!!.onStop() // 结束播放
    }

    /**
     * Sets a fixed speed, a theme, auto play once ready, and looping for the preview player.
     */
    private fun initPlayer() {
        mAliyunVodPlayer?.changeSpeed(SpeedValue.OneQuartern)
        mAliyunVodPlayer?.setTheme(RecordPlayerView.Theme.Blue)
        // 准备成功之后自动播放
        mAliyunVodPlayer?.setAutoPlay(true)
        // 开启循环播放
        mAliyunVodPlayer?.setCirclePlay(true)
        mAliyunVodPlayer?.setOnRecordClickListener { position ->
                    if (mPlayList[position] == null) {
                        showErr("视角${position + 1} 视频正在制作中")
                        return@setOnRecordClickListener
                    }
                    val urlSource = UrlSource()
                    Log.v("thss", "cameraFileName ${mPlayList[position]?.cameraFileName}")
                    urlSource.setUri("http://${mPlayList[position]?.cameraIp}/${mPlayList[position]?.cameraFileName}")
                    urlSource.title = ""
                    mAliyunVodPlayer?.setLocalSource(urlSource)
                    mAliyunVodPlayer?.upPlay(position)
                }
    }


    /**
     * Builds a virtual-layout RecyclerView with one linear section that shows every group in
     * mList.
     */
    private fun initData() {
        //初始化mainAdapter
        val layoutManager = VirtualLayoutManager(this)
        // Passing false means the DelegateAdapter does not require child adapters to share item
        // types.
        mainAdapter = DelegateAdapter(layoutManager, false)
        baseRy?.layoutManager = layoutManager
        (baseRy?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        baseRy?.adapter = mainAdapter
        //初始化itemdapter


        listAdapter = RecordUpAdapter(mList, LinearLayoutHelper(), supportFragmentManager)
        // Here position is the group index in mList and index is the clip row within that group.
        // Only a confirmed dialog leads to updateVideoBase. "rename" is passed on as "ren" with
        // the entered name, while "del" and "upload" pass an empty name.
        listAdapter?.setOnItemListener { type, data, termainlId, position, index ->
            run {
                when (type) {
                    "del" -> {
                        val delDialog = DelDialog()
                        delDialog.setOnListener {
                            updateVideoBase(data, "", "del", position, index)
                        }
                        delDialog.show(supportFragmentManager, "del")
                    }
                    "upload" -> {
                        val delDialog = UploadDialog()
                        delDialog.setOnListener {
                            updateVideoBase(data, "", "upload", position, index)
                        }
                        delDialog.show(supportFragmentManager, "upload")
                    }
                    "rename" -> {
                        val delDialog = RenameDialog()
                        delDialog.setOnListener {
                            updateVideoBase(data, it, "ren", position, index)
                        }
                        delDialog.show(supportFragmentManager, "rename")

                    }
                    "preview" -> {
                        // Preview needs a connected Wi-Fi value, because the terminal check and
                        // the clip URLs both depend on the current network.
                        if (WifiUtils.getConnectWifiIid() == null) {
                            showErr("与摄像头网段不同，暂不能预览！")
                        } else {
                            // A recordType of 1 is what uploadUpdata writes after a successful
                            // upload, so clips that are already uploaded are not previewed here.
                            if (data.recordType != 1)
                                checkWifi(2, termainlId, data.tableId, data.id)
                            else
                                showErr("当前视频已上传，请到P5或我的上传中查看")
                        }

                    }
                }
            }
        }
        // This listener is registered with an empty body, so these callbacks have no effect.
        listAdapter?.setOnListener { type, data, groupPosition, position ->

        }
        // The list adapter is added after both listeners are set, and the DelegateAdapter is
        // assigned to the RecyclerView again so it picks up the new section.
        mainAdapter?.addAdapter(listAdapter)

        baseRy?.adapter = mainAdapter
    }

    /**
     * Online tasks go through the HTTP API (updateVideo) and offline tasks through a ZMQ message
     * to the connected network's host (updateVideoOff). An upload of an offline task produces no
     * request.
     */
    fun updateVideoBase(data: RecordTask, name: String, type: String, position: Int, index: Int) {
        if (data.isOnline)
            updateVideo(data, name, type, position, index)
        else
            updateVideoOff(data, name, type, position, index)
    }

    /**
     * Here groupPosition is the index into mList and position is the row in that group's list of
     * clips not yet handled. Only "del" and "ren" produce a request. For any other type, or a recordModel
     * other than "P" or "A", nothing is subscribed and no callback runs.
     */
    private fun updateVideoOff(data: RecordTask, name: String, type: String, groupPosition: Int, position: Int) {
        // A task without an id is dropped with no message to the user.
        if (data.id.isNullOrBlank()) {
            return
        }
        // The network object returned here carries the request (observable) and its subscriber
        // (disposable); both are set inside run and only take effect when start is called below.
        val netWork = ZmqRxJava().createNetWork("record")
        netWork?.run {
            val taskObservable = when (type) {
                "del" -> {
                    when (data.recordModel) {
                        "P" -> {
                            // The message goes to port 5556 on the host that WifiUtils reports for
                            // the current Wi-Fi. The "P" and "A" branches send the same deleteTask
                            // message.
                            ZmqRxJava().sendMsg("tcp://${WifiUtils.getConnectWifiIid()}:5556", OLReqBean("deleteTask", data.id, false))
                        }
                        "A" -> {
                            ZmqRxJava().sendMsg("tcp://${WifiUtils.getConnectWifiIid()}:5556", OLReqBean("deleteTask", data.id, false))
                        }
                        else -> null
                    }
                }
                "ren" -> {
                    when (data.recordModel) {
                        "P" -> {
                            // The rename message carries the task id and the new name; the "P" and
                            // "A" branches are the same.
                            ZmqRxJava().sendMsg("tcp://${WifiUtils.getConnectWifiIid()}:5556", OLReqBean("updateTaskName", data.id, name, false))
                        }
                        "A" -> {
                            ZmqRxJava().sendMsg("tcp://${WifiUtils.getConnectWifiIid()}:5556", OLReqBean("updateTaskName", data.id, name, false))
                        }
                        else -> null
                    }
                }
                else -> null
            }
            // 只有匹配到请求时才设置回调
            if (taskObservable != null) {
                observable = taskObservable
                disposable = (object : ZmqBaseCallSubscriber() {
                    override fun onSuccess(baseRsps: ZmqBaseRsps?) {
                        when (type) {
                            "upload" -> {
                                Tnormal(this@RecordUpActivity, "上传成功")
                                uploadUpdata(data.id, name, type, groupPosition, position)
                            }
                            "del" -> {
                                Tnormal(this@RecordUpActivity, "删除成功")
                                delUpdata(data.id, name, type, groupPosition, position)
                            }
                            "ren" -> {
                                Tnormal(this@RecordUpActivity, "修改成功")
                                renUpdata(data.id, name, type, groupPosition, position)
                            }
                        }
                    }

                    // An error reply from the terminal is reported as a network-segment mismatch,
                    // while a thrown transport error below is reported as a generic network
                    // failure.
                    override fun onError(baseRsps: ZmqBaseRsps?) {
                        super.onError(baseRsps)
                        showErr("与录制时网段不同，不能进行操作！")
                    }

                    override fun onError(e: Throwable) {
                        Log.v("thss", "onError")
                        showErr("网络请求异常，请稍后再试！")
                    }
                })
            }
        }
        // Started even when no request matched; the existing guard only keeps the observable and
        // callback unset in that case.
        netWork?.start();
    }

    /**
     * Here groupPosition is the index into mList and position is the row in that group's list of
     * clips not yet handled. "P" and "A" tasks use different endpoints. Any other recordModel or type
     * leaves the observable unset, so no callback runs.
     */
    private fun updateVideo(data: RecordTask, name: String, type: String, groupPosition: Int, position: Int) {
        if (data.id.isNullOrBlank()) {
            return
        }
        // The network object is created from the activity's handler and keyed by the action type.
        // Each of upload, delete and rename has separate "P" and "A" endpoints.
        val netWork = handler.createNetWork(type)
        netWork?.run {
            val taskObservable = when (type) {
                "upload" -> {
                    when (data.recordModel) {
                        "P" -> {
                            RecordApiService.memberUploadVido(data.id)
                        }
                        "A" -> {
                            RecordApiService.memberAiUploadVido(data.id)
                        }
                        else -> null
                    }
                }
                "del" -> {
                    when (data.recordModel) {
                        "P" -> {
                            RecordApiService.memberDelVido(data.id)
                        }
                        "A" -> {
                            RecordApiService.memberDelAiVido(data.id)
                        }
                        else -> null
                    }
                }
                "ren" -> {
                    when (data.recordModel) {
                        "P" -> {
                            RecordApiService.updateRecVideo(data.id, name)
                        }
                        "A" -> {
                            RecordApiService.updateAiRecVideo(data.id, name)
                        }
                        else -> null
                    }
                }
                else -> null
            }
            // 只有匹配到请求时才设置回调
            if (taskObservable != null) {
                observable = taskObservable
                disposable = (object : BaseCallSubscriber<String>() {
                    // Each success toast shows the first entry of the reply's msg, so the reply
                    // must carry a non-empty msg. The matching update method then applies the
                    // change locally.
                    override fun onSuccess(baseRsps: BaseRsps<String>?) {
                        when (type) {
                            "upload" -> {
                                Tnormal(this@RecordUpActivity, baseRsps?.msg!![0])
                                uploadUpdata(data.id, name, type, groupPosition, position)
                            }
                            "del" -> {
                                Tnormal(this@RecordUpActivity, baseRsps?.msg!![0])
                                delUpdata(data.id, name, type, groupPosition, position)
                            }
                            "ren" -> {
                                Tnormal(this@RecordUpActivity, baseRsps?.msg!![0])
                                renUpdata(data.id, name, type, groupPosition, position)
                            }
                        }
                    }

                    // The default error handling runs first, then a generic network message is
                    // shown whatever the code.
                    override fun onError(code: Int?, baseRsps: BaseRsps<String>?) {
                        super.onError(code, baseRsps)
                        showErr("网络请求异常，请稍后再试！")
                    }
                })
            }
        }
        netWork?.start();
    }

    /**
     * Removes every task with this id from the group's list and deletes the database row if one
     * exists. It then refreshes the whole group at mList index position, because the group's clip
     * count has changed.
     */
    fun delUpdata(taskId: String? = null, fileName: String, typeName: String, position: Int, index: Int) {

        mList[position].recordTaskList.removeAll { it.id == taskId }
        val unique = AppManager.instance.getDaoSession().recordTaskDao.queryBuilder().where(RecordTaskDao.Properties.Id.eq(taskId)).unique()
        unique?.let {
            AppManager.instance.getDaoSession().recordTaskDao.delete(it)
        }
        listAdapter?.notifyItemChanged(position);
    }

    /**
     * first throws if the task is no longer in the group, so this must run while the row still
     * exists. The new recordType 1 is written both to the in-memory task and to the stored row,
     * and the stored row also gets a fresh updateTime.
     */
    fun uploadUpdata(taskId: String? = null, fileName: String, typeName: String, position: Int, index: Int) {
        var data = mList[position].recordTaskList.first { it.id == taskId }
        data.recordType = 1;
        var unique = AppManager.instance.getDaoSession().recordTaskDao.queryBuilder().where(RecordTaskDao.Properties.Id.eq(taskId)).unique()

        unique?.let {
            it.recordType = 1
            it.updateTime = Date()
            AppManager.instance.getDaoSession().recordTaskDao.insertOrReplaceInTx(it)
        }
        // Only the single clip row is refreshed, addressed by group position and clip index.
        listAdapter?.notifyItemChangedNow(position, index);
    }

    /**
     * The in-memory task and the stored row both take the new name, so the list and the database
     * agree without reloading. Like uploadUpdata, it needs the task to still be present in the
     * group.
     */
    fun renUpdata(taskId: String? = null, fileName: String, typeName: String, position: Int, index: Int) {
        var data = mList[position].recordTaskList.first { it.id == taskId }
        data.name = fileName
        var unique = AppManager.instance.getDaoSession().recordTaskDao.queryBuilder().where(RecordTaskDao.Properties.Id.eq(taskId)).unique()
        unique?.let {
            it.name = fileName
            it.updateTime = Date()
            AppManager.instance.getDaoSession().recordTaskDao.insertOrReplaceInTx(it)
        }
        listAdapter?.notifyItemChangedNow(position, index)
    }

    /**
     * Loads only groups whose RecordModel is "P" and whose MemberId matches the logged-in user,
     * ordered by CreateTime newest first.
     */
    private fun initDB() {
        mList.addAll(AppManager.instance.getDaoSession().recordTableDao
                .queryBuilder().where(RecordTableDao.Properties.RecordModel.eq("P"), RecordTableDao.Properties.MemberId.eq(AppManager.instance.userContract?.getUserData()?.id)).orderDesc(RecordTableDao.Properties.CreateTime).list())
        listAdapter?.notifyDataSetChanged()
    }

    /**
     * type 1 is the start-up network probe that sets the tip animation and text; type 2 is the
     * pre-preview check, which also uses termainlId and taskId. Both send getTerminalInfo. Any
     * other type sets no request. tableId is accepted but not read here.
     */
    fun checkWifi(type: Int, termainlId: String = "", tableId: String = "", taskId: String = "") {
        val netWork = ZmqRx2Java().createNetWork("record")
        netWork?.run {
            when (type) {
                1, 2 -> {
                    observable = ZmqRx2Java().sendMsg("tcp://${WifiUtils.getConnectWifiIid()}:5556", OLReqBean("getTerminalInfo"));
                    disposable = (object : ZmqBaseCallSubscriber() {
                        override fun onSuccess(baseRsps: ZmqBaseRsps?) {
                            when (type) {
                                1 -> {
                                    baseRsps?.let {
                                        // The terminal-network animation and the terminal's name
                                        // are shown only when the reply carries data; a reply
                                        // without data leaves the tips as they are.
                                        var queryTask: OffQueryTask? = baseRsps?.data;
                                        queryTask?.let {
                                            playLottie(1)
                                            findViewById<TextView>(R.id.tvTips).text = "专用网络:${queryTask?.terminalName}"
                                        }
                                    }
                                }
                                2 -> {
                                    baseRsps?.let {
                                        var queryTask: OffQueryTask? = baseRsps?.data;
                                        queryTask?.let {
                                            // Preview opens only if the reply's terminalId equals
                                            // the row's termainlId. For example, a reply of "T1"
                                            // for a row recorded on "T1" previews, while "T2"
                                            // shows the segment error.
                                            if (queryTask?.terminalId == termainlId) {
                                                previewVideoBase(taskId)
                                            } else {
                                                showErr("与摄像头网段不同，暂不能预览！")
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // For the start-up probe, an error reply is split by connection type: on
                        // Wi-Fi the other-network animation is shown, and otherwise the
                        // mobile-network one.
                        override fun onError(baseRsps: ZmqBaseRsps?) {
                            super.onError(baseRsps)
                            when (type) {
                                1 -> {
                                    if (WifiUtils.isWifi()) {
                                        playLottie(3)
                                        findViewById<TextView>(R.id.tvTips).text = "您当前非星环球馆专用网络"
                                    } else {
                                        playLottie(2)
                                        findViewById<TextView>(R.id.tvTips).text = "您当前处于移动网络状态"
                                    }
                                }
                                2 -> {
                                    showErr("与摄像头网段不同，暂不能预览！")
                                }
                            }
                        }

                        // A transport failure of the preview check is told as an error reply is.
                        override fun onError(e: Throwable) {
                            if (type == 2) showErr("与摄像头网段不同，暂不能预览！")
                        }
                    })
                }
            }
        }
        netWork?.start();
    }

    /**
     * 1 selects the terminal-network animation and 2 the mobile one; 3 and any other value share
     * the other-network animation. Each one loops until a new one is set.
     */
    private fun playLottie(type: Int) {
        when (type) {
            1 -> {
                imgTips?.let { it.setAnimation("terminalNet.json") }
            }
            2 -> {
                imgTips?.setAnimation("mobileNet.json")
            }
            3 -> {
                imgTips?.setAnimation("otherNet.json")
            }
            else -> {
                imgTips?.setAnimation("otherNet.json")
            }
        }
        imgTips?.repeatCount = ValueAnimator.INFINITE
        imgTips?.playAnimation()
    }

    /**
     * Clears all four slots first, so clips from an earlier preview do not carry over. It then
     * fills them from the camera rows stored for this taskId.
     */
    private fun previewVideoBase(taskId: String? = null) {
        (0..3).forEach {
            mPlayList[it] = null
        }
        AppManager.instance.getDaoSession().recordTaskCameraDao.queryBuilder().where(RecordTaskCameraDao.Properties.TaskId.eq(taskId)).list()?.let {
            it.forEach {
                // postion must lie between 1 and 4; for example postion 3 fills mPlayList[2]. If
                // two rows share a postion, the later row replaces the earlier one.
                mPlayList[it.postion - 1] = RecordBean(it.cameraFileName, it.cameraIp, it.postion)
            }
        }
        // Each camera tab is shown only when its slot holds a clip.
        mAliyunVodPlayer?.upTv(
                if (mPlayList[0] == null) View.GONE else View.VISIBLE,
                if (mPlayList[1] == null) View.GONE else View.VISIBLE,
                if (mPlayList[2] == null) View.GONE else View.VISIBLE,
                if (mPlayList[3] == null) View.GONE else View.VISIBLE)
        mAliyunVodPlayer?.visibility = View.VISIBLE
        mAliyunVodPlayer?.changeScreenMode(AliyunScreenMode.Full, false)
        // Both the control bar's back and the error view's back close the player in the same way
        // as the back key: hide it, return to small mode, stop.
        mAliyunVodPlayer?.changeOnBackClickListener(
                object : RecordControlView.OnBackClickListener {
                    override fun onClick() {
                        mAliyunVodPlayer?.visibility = View.GONE
                        mAliyunVodPlayer?.changeScreenMode(AliyunScreenMode.Small, false)
                        mAliyunVodPlayer?.onStop()
                    }
                })
        mAliyunVodPlayer?.setOnBackClickListener(ErrorView.OnBackClickListener {
            mAliyunVodPlayer?.visibility = View.GONE
            mAliyunVodPlayer?.changeScreenMode(AliyunScreenMode.Small, false)
            mAliyunVodPlayer?.onStop()
        })
        // Starts playback of the first slot that has both an IP and a file name, then stops
        // looking. If no slot qualifies, the player opens full screen with no new source.
        for (i in mPlayList.indices) {
            if (mPlayList[i]?.cameraIp != null && mPlayList[i]?.cameraFileName != null) {
                val urlSource = UrlSource()
                urlSource.setUri("http://${mPlayList[i]?.cameraIp}/${mPlayList[i]?.cameraFileName}")
                urlSource.title = ""
                mAliyunVodPlayer?.setLocalSource(urlSource)
                mAliyunVodPlayer?.upPlay(i)
                break
            }
        }
    }
}
