/*
 * Runs the recording flow for one table. It shows pages by route path, asks RecordApiService or a
 * ZeroMQ endpoint for the table's task or to end its batch, and plays recorded camera videos in a
 * full-screen player. Fragments and the activity talk through bus events: RecordNewEvent drives
 * page state and fragment switches, RecordNewEvent1 supplies batchNo and lock state, RecordsEvent
 * supplies the videos, and results go back out as RecordInnerEvent and RecordInnerEvent1.
 * recordType and pagerType, set by those events, decide what the back button does. In onCreate,
 * tableId has to be injected before the task query and the ZeroMQServer read it.
 */
package com.miritix.ppsq.record.mvp.ui.act

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.player.source.UrlSource
import com.aliyun.vodplayerview.view.control.RecordControlView
import com.aliyun.vodplayerview.view.more.SpeedValue
import com.aliyun.vodplayerview.widget.AliyunScreenMode
import com.aliyun.vodplayerview.widget.RecordPlayerView
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.templ.BaseActivity
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.utils.WifiUtils
import com.miritix.ppsq.base.zmq.OLReqBean
import com.miritix.ppsq.base.zmq.ZeroMQServer
import com.miritix.ppsq.base.zmq.ZmqBaseCallSubscriber
import com.miritix.ppsq.base.zmq.ZmqBaseRsps
import com.miritix.ppsq.base.zmq.ZmqRxJava
import com.miritix.ppsq.record.R
import com.miritix.ppsq.record.api.RecordApiService
import com.miritix.ppsq.record.mvp.model.RecTaskBean
import com.miritix.ppsq.record.mvp.model.RecordBean
import com.miritix.ppsq.record.mvp.model.RecordInnerEvent
import com.miritix.ppsq.record.mvp.model.RecordInnerEvent1
import com.miritix.ppsq.record.mvp.model.RecordIsOnlineEvent
import com.miritix.ppsq.record.mvp.model.RecordListEvent3
import com.miritix.ppsq.record.mvp.model.RecordNewEvent
import com.miritix.ppsq.record.mvp.model.RecordNewEvent1
import com.miritix.ppsq.record.mvp.model.RecordsEvent
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述 页面主页面，管理UI
 */
@Route(path = "/record/RecordActivity")
@SuppressLint("SetTextI18n")
class RecordActivity : BaseActivity() {
    /**
     * Id of the logged-in user, read in initView; sent with each offline ZeroMQ request.
     */
    private var memberId: String? = null

    //录制播放器视图
    var mAliyunVodPlayer: RecordPlayerView? = null
    /**
     * Started in onCreate with tableId; onDestroy clears its isRun flag.
     */
    private var thread: ZeroMQServer? = null

    //播放信息类
    private val mPlayList = arrayOfNulls<RecordBean>(4)
    /**
     * Assigned from the intent extra "tableId" by the generated injector, with an empty string
     * when the extra is missing; it stays non-private so the injector can write it.
     */
    @Autowired
    @JvmField
    var tableId: String = ""                          //档口id
    /**
     * Set from each task query result, with "P" when the result carries no type.
     */
    var tableType: String = ""                        //当前启动场景

    private var taskId: String? = ""                   //任务id SetBean用
    /**
     * Written by a task query that returns a batchNo, or by RecordNewEvent1 event 1; sent when the
     * session is ended with staus 13.
     */
    private var batchNo: String? = ""                  //场次id
    /**
     * Tag of the fragment shown before the current one; written only by switchFragment.
     */
    private var lastNum: String? = ""                  //上次的管理的id
    /**
     * Tag of the fragment now shown; switchFragment ignores a request for this same tag.
     */
    private var nowNum: String? = ""                   //当次管理的id
    private var index: Int = 1
    /**
     * 10 is the start scene, 11 preparing and 12 recording. Once it is 12, it stays 12 until an
     * end-of-session reset puts it back to 10.
     */
    private var recordType = 10                       //当前页面分流
    /**
     * 0 or 1. While recordType is 12, a back press with 0 posts RecordInnerEvent1(3), and a back
     * press with 1 sets it back to 0.
     */
    private var pagerType: Int = 0                    //当前内部页面分流
    /**
     * Chooses the request path in initPagerBase: 2 goes offline, any other value goes online. Also
     * posted sticky at the end of onCreate.
     */
    private var isOnLine = 2                          //在线状态
    /**
     * 2 is the reset value; getBaseRsps ignores an end signal while it is 2, and each
     * end-of-session reset sets it back to 2.
     */
    private var isLockTable: Int = 2                  //是否被锁表

    override fun getLayoutResource(): Int {
        return R.layout.record_act_go
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusUtils.register(this)
        switchFragment("/record/RecordGoStartFragment")
        // Must run before the sticky post, initPagerBase and the ZeroMQServer below, because all
        // of them read tableId.
        Utils.inject(this)
        // The start page reads the table from this event, as RecordNewActivity hands it on.
        BusUtils.postSticky(RecordInnerEvent1(4, null, tableId))
        // initView assigns mAliyunVodPlayer, so initPlayer must come after it; until then every ?.
        // call on the player does nothing.
        initView()


        // Queries the table's task. With isOnLine at its initial 2, this goes through initPagerOff
        // as a queryTask request.
        initPagerBase(1)
        //初始化播放器
        initPlayer()
        thread = ZeroMQServer(tableId)
        thread?.start()
        BusUtils.postSticky(RecordIsOnlineEvent(isOnLine))
    }

    /**
     * 初始化基本Http
     */
    private fun initPagerBase(staus: Int = 0, reqStaus: Int = 0, lastStaus: Int = 0) {
        // reqStaus and lastStaus are passed through unchanged; only initPager uses reqStaus, as
        // part of its request tag.
        when (isOnLine) {
            1 -> {
                //在线网络访问
                initPager(staus, reqStaus, lastStaus)
            }
            2 -> {
                //离线网络访问
                initPagerOff(staus, reqStaus, lastStaus)
            }

            else -> {
                //在线网络访问
                initPager(staus, reqStaus, lastStaus)
            }
        }
    }

    /**
     * 播放器初始化工作
     */
    private fun initPlayer() {
        mAliyunVodPlayer?.changeSpeed(SpeedValue.OneQuartern)
        mAliyunVodPlayer?.setTheme(RecordPlayerView.Theme.Blue)//主题色，蓝色
        mAliyunVodPlayer?.setAutoPlay(true)//自动播放
        mAliyunVodPlayer?.setCirclePlay(true)//标记播放循环模式
        //切换视角组件点击监听
        mAliyunVodPlayer?.setOnRecordClickListener(object : RecordControlView.OnRecordClickListener {
            // index is the camera view, 0 to 3, picked in the control view. An empty slot reports
            // the view as index + 1 still being made, e.g. index 2 reports view 3.
            override fun onClick(index: Int) {
                //视频试图未完成
                if (mPlayList[index] == null) {
                    showErr("视角${index + 1} 视频正在制作中")
                    return
                }
                //送入播放器数据
                val urlSource = UrlSource()
                Log.v("thss", "cameraFileName ${mPlayList[index]?.cameraFileName}")
                // Joins the entry's cameraIp and cameraFileName into an http URL, then plays it
                // and passes index to upPlay.
                urlSource.setUri("http://" + mPlayList[index]?.cameraIp + "/" + mPlayList[index]?.cameraFileName)
                urlSource.setTitle("")
                mAliyunVodPlayer?.setLocalSource(urlSource)
                mAliyunVodPlayer?.upPlay(index)
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears isRun on the server started in onCreate, then stops receiving bus events.
        thread?.isRun = false
        BusUtils.unregister(this)
    }

    //获取各种事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEvent1(recordNewEvent1: RecordNewEvent1) {
        // Only event 1 carries batchNo and lock state; other codes are ignored. The batchNo stored
        // here is what ending the session (event 51) later sends.
        if (recordNewEvent1.event == 1) {
            batchNo = recordNewEvent1.batchNo
            isLockTable = recordNewEvent1.isLockTable
        }
    }

    //获取各种事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEvent(recordNewEvent: RecordNewEvent) {
        index = -1
        // Codes 10 to 12 change page state without switching fragments, codes 1 to 3 switch
        // fragments, 51 ends the session and -1 acts as a back press.
        when (recordNewEvent.event) {
            10 -> {
                //到开始场景初始场景
                pagerType = 0
                // Keeps 12 once recording has started: event 10 with recordType 12 leaves 12,
                // while event 10 with recordType 11 gives 10.
                recordType = if (recordType == 12) 12 else 10
            }
            11 -> {
                //到录制准备页面
                pagerType = 1
                recordType = if (recordType == 12) 12 else 11

            }
            12 -> {
                //到录制进行页面
                recordType = 12
            }
            51 -> {//结束场次
                // Ends the session for the current batchNo; on success the request handler resets
                // lock state, recordType and pagerType to the start scene.
                initPagerBase(13)
            }

            -1 -> {//到开启录制页面进行关闭
                // Calls onBackPressed directly, so the recordType checks in onKeyDown, which
                // handle key events only, are not applied.
                onBackPressed()
            }
            1 -> {
                //跳转到开启录制页面
                switchFragment("/record/RecordGoStartFragment")
            }
            2 -> {
                //跳转到故障提示页面
                switchFragment("/record/RecordGoStartErrFragment")
            }
            3 -> {
                //跳转到警告提示页面
                switchFragment("/record/RecordGoStartWarningFragment")
            }


        }
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        // memberId stays null when no user data is available and is sent as it is in offline
        // requests.
        memberId = AppManager.getInstance().getUserContract()?.getUserData()?.id
        //初始化视图
        mAliyunVodPlayer = findViewById(R.id.video_view)
        //左侧返回图片
        findViewById<View>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                // A visible player is closed first; the page logic below runs only when no video
                // is showing.
                if (mAliyunVodPlayer != null && mAliyunVodPlayer?.visibility == View.VISIBLE) {
                    mAliyunVodPlayer?.visibility = View.GONE
                    mAliyunVodPlayer?.changeScreenMode(AliyunScreenMode.Small, false)
                    mAliyunVodPlayer?.onStop()

                } else {
                    // Same rules as the back key in onKeyDown: the start scene finishes, the
                    // recording scene with pagerType 0 posts RecordInnerEvent1(3), and any other
                    // case returns the inner page to 0 with RecordInnerEvent(0).
                    when (recordType) {
                        10 -> {
                            finish()
                        }
                        12 -> {// 主要控制这里
                            //录制启动成功页面
                            if (pagerType == 0) {
                                //播放中已无法返回
                                BusUtils.post(RecordInnerEvent1(3, null))
                            } else {
                                //录制启动准备页面
                                pagerType = 0
                                BusUtils.post(RecordInnerEvent(0))
                            }
                        }
                        else -> {
                            pagerType = 0
                            BusUtils.post(RecordInnerEvent(0))
                        }
                    }
                }
            }
        })
        //标题
        findViewById<TextView>(R.id.title).text = "开启录制"
    }

    /**
     * Every back press is consumed by returning true, and other keys go to super. A visible player
     * is hidden and stopped before any page handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (mAliyunVodPlayer != null && mAliyunVodPlayer?.visibility == View.VISIBLE) {
                    mAliyunVodPlayer?.visibility = View.GONE
                    mAliyunVodPlayer?.changeScreenMode(AliyunScreenMode.Small, false)
                    mAliyunVodPlayer?.onStop()
                    return true
                }
                when (recordType) {
                    10 -> {
                        //到开始场景初始场景
                        this.finish()
                    }
                    12 -> {
                        //录制启动成功页面
                        if (pagerType == 0) {
                            //播放中无法返回
                            BusUtils.post(RecordInnerEvent1(3, null))
                        } else {
                            //录制启动准备页面
                            pagerType = 0
                            BusUtils.post(RecordInnerEvent(0))
                        }
                    }
                    else -> {
                        pagerType = 0
                        BusUtils.post(RecordInnerEvent(0))
                    }
                }

            }
            else -> return super.onKeyDown(keyCode, event)
        }
        // Reached only for the back key, since the else branch returns for every other key.
        return true
    }

    /**
     * 切换页面
     */
    private fun switchFragment(position: String) {
        // A request for the tag already shown does nothing, so repeated events do not commit
        // again.
        if (position == nowNum) {
            return
        }
        //开启页面切换
        val beginTransaction = supportFragmentManager.beginTransaction()
        //隐藏当前
        val hidefragment = supportFragmentManager.findFragmentByTag(nowNum)
        //展示将要的 or 加载完导入到 fragment
        var showFragment = supportFragmentManager.findFragmentByTag(position)
        if (showFragment == null) {//第一次加载 则使用导航器进行加载
            // If the route yields no fragment, the method returns without committing, and the
            // shown page and nowNum stay unchanged.
            val navigation = Utils.navigationFra(this, position) ?: return
            // Added with the route path as its tag, so later calls find it through
            // findFragmentByTag.
            beginTransaction.add(R.id.fragment_page, navigation, position)
            showFragment = navigation
        } else {
            if (!showFragment.isAdded) {
                // A fragment found by tag but not currently added is added again, this time
                // without a tag.
                beginTransaction.add(R.id.fragment_page, showFragment)
            }
        }
        //切换
        hidefragment?.let {
            beginTransaction.hide(hidefragment)
        }
        beginTransaction.show(showFragment)
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved; the switch can then be lost if the activity is restored.
        beginTransaction.commitAllowingStateLoss()
        lastNum = nowNum
        nowNum = position
    }

    override fun onStop() {
        super.onStop()
        // Stops the player each time the activity stops.
        mAliyunVodPlayer?.onStop()
    }

    /**
     * 档口在线网络访问入口
     */
    private fun initPager(staus: Int, reqStaus: Int, lastStaus: Int) {
        // The tag joins staus and reqStaus, e.g. staus 13 with reqStaus 0 gives "record130". When
        // createNetWork returns null, nothing is sent.
        val basePager = handler.createNetWork("record$staus$reqStaus")
        if (basePager != null) {
            when (staus) {
                // Only staus 1 (query task), 13 (end batch) and 14 (delete table model) get a
                // request and a handler; start() below is reached for other values too.
                1, 13, 14 -> {
                    basePager.setObservable(when (staus) {//查询拍摄任务
                        1 -> RecordApiService.queryTask(tableId)
                        13 -> RecordApiService.endHigRec(tableId, batchNo ?: "")
                        14 -> RecordApiService.delTableModel(tableId)
                        else -> return
                    })
                    basePager.setDisposable(object : BaseCallSubscriber<RecTaskBean>() {
                        override fun onSuccess(response: BaseRsps<RecTaskBean>?) {
                            when (staus) {
                                1 -> {
                                    // tableType falls back to "P" when the response, its data or
                                    // its tableType is null.
                                    tableType = response?.data?.tableType ?: "P"
                                    val models = response?.data?.models
                                    //获取任务id等信息
                                    if (response?.data?.batchNo != null) {
                                        taskId = response?.data?.taskId
                                        batchNo = response?.data?.batchNo
                                    }
                                    //到数据处理fragment
                                    BusUtils.post(RecordInnerEvent1(2, models, tableId, batchNo ?: "", tableType))
                                }
                                13 -> {
                                    // Ending and deleting reset in the same way: lock state,
                                    // recordType and pagerType return to their reset values, then
                                    // RecordInnerEvent1(-1), RecordListEvent3(3, 0L) and
                                    // RecordInnerEvent(1) are posted in that order.
                                    isLockTable = 2
                                    recordType = 10
                                    pagerType = 0
                                    BusUtils.post(RecordInnerEvent1(-1, null))
                                    BusUtils.post(RecordListEvent3(3, 0L))
                                    BusUtils.post(RecordInnerEvent(1))
                                }
                                14 -> {
                                    isLockTable = 2
                                    recordType = 10
                                    pagerType = 0
                                    BusUtils.post(RecordInnerEvent1(-1, null))
                                    BusUtils.post(RecordListEvent3(3, 0L))
                                    BusUtils.post(RecordInnerEvent(1))
                                }

                            }

                        }

                        override fun onError(code: Int?, errResponse: BaseRsps<RecTaskBean>?) {
                            super.onError(code, errResponse)
                            // Shows the server message; no page state changes on failure.
                            showErr(errResponse?.msg)
                        }
                    })
                }
            }
            basePager.start()
        }
    }

    /**
     * 档口离线网络访问入口
     */
    private fun initPagerOff(staus: Int, reqStaus: Int, lastStaus: Int) {
        // Uses the fixed tag "record" whatever the staus, unlike initPager.
        val basePager = ZmqRxJava().createNetWork("record")
        if (basePager != null) {
            when (staus) {
                1, 13 -> {
                    basePager.setObservable(when (staus) {
                        // Sends to port 5556 on the address returned by
                        // WifiUtils.getConnectWifiIid; queryTask carries tableId and memberId.
                        1 -> ZmqRxJava().sendMsg(
                            "tcp://" + WifiUtils.getConnectWifiIid() + ":5556",
                            OLReqBean("queryTask", tableId, memberId)
                        )
                        // unLockTable also carries the current batchNo so the peer knows which
                        // batch to end.
                        13 -> ZmqRxJava().sendMsg(
                            "tcp://" + WifiUtils.getConnectWifiIid() + ":5556",
                            OLReqBean("unLockTable", tableId, memberId, batchNo)
                        )
                        else -> return
                    })
                    basePager.setDisposable(object : ZmqBaseCallSubscriber() {
                        override fun onSuccess(response: ZmqBaseRsps?) {
                            Log.v("thss", "onSuccess")
                            when (staus) {
                                1 -> {
                                    // The offline reply gives the table type in data.model, with
                                    // "P" when it is missing.
                                    tableType =
                                        (if (response?.data?.model != null) response.data?.model
                                        else "P") ?: "P"
                                    // The posted event also carries the lock flag and start flag
                                    // (1 when missing), the time as a Long (0 when missing) and a
                                    // trailing true.
                                    val rModels = response?.data?.models
                                    //获取任务id等信息
                                    if (response?.data?.batchNo != null) {
                                        taskId = response.data?.taskId
                                        batchNo = response.data?.batchNo
                                    }
                                    //到数据处理fragment
                                    BusUtils.post(
                                        RecordInnerEvent1(
                                            2,
                                            rModels,
                                            tableId,
                                            batchNo ?: "",
                                            tableType,
                                            response?.data?.isLock ?: 1,
                                            response?.data?.isStart ?: 1,
                                            response?.data?.time?.toLong() ?: 0L,
                                            true
                                        )
                                    )
                                }
                                13 -> {
                                    isLockTable = 2
                                    recordType = 10
                                    pagerType = 0
                                    BusUtils.post(RecordInnerEvent1(-1, null))
                                    BusUtils.post(RecordListEvent3(3, 0L))
                                    BusUtils.post(RecordInnerEvent(1))
                                }

                            }
                        }

                        // A failed exchange shows an error and closes the activity.
                        override fun onError(e: Throwable) {
                            Log.v("thss", "onError")
                            showErr("网段不正确")
                            finish()
                        }

                        // A failure reply is only logged after the base handling; the page stays
                        // open.
                        override fun onError(errResponse: ZmqBaseRsps?) {
                            super.onError(errResponse)
                            Log.v("thss", "返回失败")
                        }
                    })
                }
            }
            basePager.start()
        }
    }

    //获取播放信息
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getRecords(recordBean: RecordsEvent) {
        // Copies the records into mPlayList by position, so slot i holds record i for the
        // view-switch listener.
        val records = recordBean.records
        //送入播放器数据
        for (index in records.indices) {
            val recordPlay = records[index]
            mPlayList[index] = recordPlay
        }
        // Opens the player full screen; its back button hides it, returns it to small mode and
        // stops it.
        mAliyunVodPlayer?.visibility = View.VISIBLE
        mAliyunVodPlayer?.changeScreenMode(AliyunScreenMode.Full, false)
        mAliyunVodPlayer?.changeOnBackClickListener(object : RecordControlView.OnBackClickListener {
            override fun onClick() {
                mAliyunVodPlayer?.visibility = View.GONE
                mAliyunVodPlayer?.changeScreenMode(AliyunScreenMode.Small, false)
                mAliyunVodPlayer?.onStop()
            }
        })


        //送入播放器数据
        for (index in records.indices) {
            val recordPlay = records[index]
            // Starts the first record that has both cameraIp and cameraFileName, e.g. [null, B, C]
            // plays B at index 1 and stops searching.
            if (recordPlay != null && recordPlay.cameraIp != null && recordPlay.cameraFileName != null) {
                val urlSource = UrlSource()
                urlSource.setUri("http://" + recordPlay.cameraIp!! + "/" + recordPlay.cameraFileName!!)
                urlSource.setTitle("")
                mAliyunVodPlayer?.setLocalSource(urlSource)
                mAliyunVodPlayer?.upPlay(index)
                break
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getBaseRsps(baseRsps: ZmqBaseRsps?) {
        // staus 13 is handled like a successful end of session. If isLockTable is already 2, the
        // event is ignored, so the reset events are not posted twice for one end.
        if (baseRsps?.staus == 13) {
            if (isLockTable == 2) {
                return
            }
            isLockTable = 2
            recordType = 10
            pagerType = 0
            BusUtils.post(RecordInnerEvent1(-1, null))
            BusUtils.post(RecordListEvent3(3, 0L))
            BusUtils.post(RecordInnerEvent(1))
        }
    }
}
