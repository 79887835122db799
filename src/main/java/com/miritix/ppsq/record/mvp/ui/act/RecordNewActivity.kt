/*
 * Hosts the record-start screen, showing one of three routed fragments and reacting to EventBus
 * events from them. It queries, ends or unlocks a table's recording task either through
 * RecordApiService when online, or through ZeroMQ requests to port 5556 on the connected Wi-Fi
 * host when offline (isOnLine == 2). Results flow back out as RecordInnerEvent1, RecordListEvent3
 * and RecordInnerEvent posts. The fields recordType, pagerType, isLockTable, taskId and batchNo
 * are shared by the event handlers, the network callbacks and the back-key logic. A sticky
 * RecordIsOnlineEvent fixes the mode and triggers the first task query, while a sticky
 * RecordsEvent opens a full-screen player over up to four camera recordings.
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
import com.miritix.ppsq.base.widget.BackDialog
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

@SuppressLint("SetTextI18n")
@Route(path = "/record/RecordNewActivity")
class RecordNewActivity : BaseActivity() {
    /**
     * Assigned in initView and null before that, so every use goes through a safe call.
     */
    var mAliyunVodPlayer: RecordPlayerView? = null
    private var memberId: String? = null
    /**
     * 0 or 1, set by events 10 and 11; while recordType is 12, 0 makes back open the exit dialog,
     * and 1 makes back post RecordInnerEvent(0) and drop back to 0.
     */
    private var pagerType = 0
    /**
     * ZeroMQ server thread, created and started at most once and only in offline mode; stopped in
     * onDestroy.
     */
    private var thread: ZeroMQServer? = null

    /**
     * Filled from the intent's "tableId" extra by the generated syringe; while empty,
     * getEvent(RecordIsOnlineEvent) skips the initial task query.
     */
    @JvmField
    @Autowired
    var tableId = ""
    /**
     * Set from each successful query result, falling back to "P" when the result has none.
     */
    var tableType = ""
    private var taskId: String? = ""
    private var batchNo: String? = ""
    /**
     * Route paths of the previous and the current fragment; nowNum doubles as the current
     * fragment's tag.
     */
    private var lastNum = ""
    private var nowNum = ""
    private var index = 1
    /**
     * Takes 10, 11 or 12. Once it reaches 12, events 10 and 11 leave it at 12 until event 52, a
     * successful end or unlock, or status 13 resets it to 10.
     */
    private var recordType = 10
    /**
     * 2 selects the offline ZeroMQ path; 1 and every other value use the HTTP path.
     */
    private var isOnLine = 1
    /**
     * 2 is the reset value; getBaseRsps uses it to skip a repeated status-13 reset.
     */
    private var isLockTable = 2
    private val typeP = "P"
    private val typeAI = "A"
    private val typeAP = "AP"

    override fun getLayoutResource(): Int {
        return R.layout.record_act_go
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusUtils.register(this@RecordNewActivity)
        switchFragment("/record/RecordGoStartFragment")
        Utils.inject(this)
        initView()
        initPlayer()
        BusUtils.postSticky(RecordInnerEvent1(4, null, tableId))
    }

    /**
     * Dispatches one request code to the matching transport, e.g. isOnLine 2 with code 13 sends
     * the ZeroMQ "unLockTable" request.
     */
    private fun initPagerBase(code: Int, code1: Int = 0, code2: Int = 0) {
        when (isOnLine) {
            1 -> {
                initPager(code, code1, code2)
            }
            2 -> {
                //离线
                initPagerOff(code, code1, code2)
            }
            else -> {
                initPager(code, code1, code2)
            }
        }
    }

    private fun initPlayer() {
        // Sets playback speed and theme, and makes sources start playing on load and loop.
        mAliyunVodPlayer?.changeSpeed(SpeedValue.OneQuartern)
        mAliyunVodPlayer?.setTheme(RecordPlayerView.Theme.Blue)
        mAliyunVodPlayer?.setAutoPlay(true)
        mAliyunVodPlayer?.setCirclePlay(true)
        // Camera tab clicks arrive with position 0–3, which indexes mPlayList.
        mAliyunVodPlayer?.setOnRecordClickListener(object : RecordControlView.OnRecordClickListener {
            override fun onClick(position: Int) {
                // A null slot means that camera's recording is not ready; the message numbers
                // views from 1, so position 2 reports view 3.
                if (mPlayList[position] == null) {
                    showErr("视角" + (position + 1) + " 视频正在制作中")
                    return
                }
                val source = UrlSource()
                Log.v("thss", "cameraFileName " + mPlayList[position]?.cameraFileName)
                source.uri = "http://" + mPlayList[position]?.cameraIp + "/" + mPlayList[position]?.cameraFileName
                source.setTitle("")
                mAliyunVodPlayer?.setLocalSource(source)
                mAliyunVodPlayer?.upPlay(position)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing isRun first lets the server loop end on its own before destroyThread interrupts
        // it.
        thread?.isRun = false
        destroyThread()
        BusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEvent1(bean: RecordNewEvent1) {
        // Only event 1 carries the batch number and lock state; batchNo is later sent by the end
        // and unlock requests.
        if (bean.event == 1) {
            batchNo = bean.batchNo
            isLockTable = bean.isLockTable
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEvent(bean: RecordNewEvent) {
        // Every RecordNewEvent sets index to -1, whichever branch follows.
        index = -1
        when (bean.event) {
            1 -> {
                switchFragment("/record/RecordGoStartFragment")
            }
            2 -> {
                switchFragment("/record/RecordGoStartErrFragment")
            }
            3 -> {
                switchFragment("/record/RecordGoStartWarningFragment")
            }
            -1 -> {
                onBackPressed()
            }
            // Events 10 and 11 leave recordType pinned at 12; for example, recordType 12 with
            // event 11 stays 12 and only pagerType becomes 1.
            10 -> {
                pagerType = 0
                recordType = if (recordType == 12) 12 else 10
            }
            11 -> {
                recordType = if (recordType == 12) 12 else 11
                pagerType = 1
            }
            12 -> {
                recordType = 12
            }
            51 -> {
                //高清录制中退出录制
                initPagerBase(13)
            }
            // Runs the same local reset as a successful end request, without contacting the
            // server.
            52 -> {
                isLockTable = 2
                recordType = 10
                pagerType = 0
                BusUtils.post(RecordInnerEvent1(-1, null))
                BusUtils.post(RecordListEvent3(3, 0L))
                BusUtils.post(RecordInnerEvent(1))
            }
            else -> {

            }
        }
    }

    private fun initView() {
        // memberId is sent with every offline ZeroMQ request.
        memberId = AppManager.getInstance().userContract?.userData?.id
        mAliyunVodPlayer = findViewById(R.id.video_view)
        findViewById<View>(R.id.back).setOnClickListener {
            // An open player takes priority: the first back press only hides and stops it.
            if (mAliyunVodPlayer?.visibility == View.VISIBLE) {
                mAliyunVodPlayer?.visibility = View.GONE
                mAliyunVodPlayer?.changeScreenMode(AliyunScreenMode.Small, false)
                mAliyunVodPlayer?.onStop()
                return@setOnClickListener
            }
            // 10 closes the screen; 12 on page 0 asks for confirmation, and confirming posts
            // RecordInnerEvent1(3); any other case returns to page 0.
            when (recordType) {
                10 -> {
                    finish()
                }
                12 -> {
                    if (pagerType == 0) {
                        BackDialog().setText("退出当前录制，录制时间将结束！").setOnListener {
                            BusUtils.post(RecordInnerEvent1(3, null))
                        }.show(supportFragmentManager, "save")
                    } else {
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
        findViewById<TextView>(R.id.title).text = "开启录制"
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Mirrors the toolbar back button, and always returns true for the back key so the default
        // handling never also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mAliyunVodPlayer?.visibility == View.VISIBLE) {
                mAliyunVodPlayer?.visibility = View.GONE
                mAliyunVodPlayer?.changeScreenMode(AliyunScreenMode.Small, false)
                mAliyunVodPlayer?.onStop()
                return true
            } else {
                when (recordType) {
                    10 -> {
                        finish()
                    }
                    12 -> {
                        if (pagerType == 0) {
                            BackDialog().setText("退出当前录制，录制时间将结束！").setOnListener {
                                BusUtils.post(RecordInnerEvent1(3, null))
                            }.show(supportFragmentManager, "save")
                        } else {
                            pagerType = 0
                            BusUtils.post(RecordInnerEvent(0))
                        }
                    }
                    else -> {
                        pagerType = 0
                        BusUtils.post(RecordInnerEvent(0))
                    }
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun switchFragment(position: String) {
        // The route path is the fragment tag, so asking for the fragment already shown does
        // nothing.
        if (position == nowNum) {
            return
        }
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // 当前显示、即将隐藏的fragment
        val lastFragment = fm.findFragmentByTag(nowNum)
        // 当前想要显示的fragment
        var nowFragment = fm.findFragmentByTag(position)
        if (nowFragment == null) {
            nowFragment = Utils.navigationFra(this, position)
            // An unresolvable route returns before committing, leaving nowNum and the visible
            // fragment unchanged.
            if (nowFragment == null) {
                return
            }
            transaction.add(R.id.fragment_page, nowFragment, position)
        } else {
            if(!nowFragment.isAdded){
                // A fragment that was found by tag but is detached is added again without a tag.
                transaction.add(R.id.fragment_page, nowFragment)
            }
        }
        if (lastFragment != null) {
            // 隐藏之前显示的fragment
            transaction.hide(lastFragment)
        }
        // 显示当前需要显示的fragment
        transaction.show(nowFragment)
        // Allowing state loss stops the commit from throwing when an event switches fragments
        // after the activity state is saved.
        transaction.commitAllowingStateLoss()
        lastNum = nowNum
        nowNum = position
    }

    override fun onStop() {
        super.onStop()
        if(mAliyunVodPlayer!=null){
            // Stops playback whenever the activity leaves the foreground.
            mAliyunVodPlayer!!.onStop()
        }
    }


    private fun initPager(code: Int, code1: Int = 0, code2: Int = 0) {
        // The handler key combines code and code1, e.g. code 13 and code1 0 give "record130".
        val networkHandler = handler.createNetWork("record$code$code1")
        networkHandler?.apply {
            when (code) {
                1 -> {
                    // Code 1 fetches the table's current task, whose result sets tableType, taskId
                    // and batchNo.
                    setObservable(RecordApiService.queryTask(tableId!!))
                }
                13 -> {
                    setObservable(RecordApiService.endHigRec(tableId!!, batchNo ?: ""))
                }
                14 -> {
                    //解锁逻辑
                    setObservable(RecordApiService.delTableModel(tableId!!))
                }
                else -> {

                }
            }
            when (code) {
                // Only codes 1, 13 and 14 get a subscriber before start.
                14, 13, 1 -> {
                    setDisposable(object : BaseCallSubscriber<RecTaskBean>() {
                        override fun onSuccess(t: BaseRsps<RecTaskBean>?) {
                            when (code) {
                                // A successful end or unlock resets the three state fields and
                                // tells listeners to clear the record, refresh the list and reset
                                // their view.
                                14, 13 -> {
                                    isLockTable = 2
                                    recordType = 10
                                    pagerType = 0
                                    BusUtils.post(RecordInnerEvent1(-1, null))
                                    BusUtils.post(RecordListEvent3(3, 0L))
                                    BusUtils.post(RecordInnerEvent(1))
                                }
                                1 -> {
                                    // taskId and batchNo change only when the response has a
                                    // batchNo; otherwise earlier values, or empty strings, are
                                    // posted.
                                    tableType = t?.data?.tableType ?: typeP
                                    if (t?.data?.batchNo != null) {
                                        taskId = t?.data?.taskId
                                        batchNo = t?.data?.batchNo
                                    }
                                    BusUtils.post(RecordInnerEvent1(2, t?.data?.models, taskId ?: "", batchNo ?: "", tableType))
                                }
                            }
                        }

                        override fun onError(code: Int?, resHttpData: BaseRsps<RecTaskBean>?) {
                            super.onError(code, resHttpData)
                            // Shows the server's message for a failed request.
                            showErr(resHttpData?.msg)
                        }
                    })
                }
            }
        }?.start()
    }

    private fun initPagerOff(code: Int, code1: Int = 0, code2: Int = 0) {
        val networkHandler = ZmqRxJava().createNetWork("record")
        networkHandler?.apply {
            when (code) {
                1 -> {
                    setObservable(ZmqRxJava().sendMsg("tcp://" + WifiUtils.getConnectWifiIid() + ":5556", OLReqBean("queryTask", tableId, memberId)))
                }
                13 -> {
                    setObservable(ZmqRxJava().sendMsg("tcp://" + WifiUtils.getConnectWifiIid() + ":5556", OLReqBean("unLockTable", tableId, memberId, batchNo)))
                }
                else -> {

                }
            }
            // Offline handling covers only codes 1 and 13; the HTTP-only code 14 has no offline
            // branch.
            when (code) {
                13, 1 -> {
                    setDisposable(object : ZmqBaseCallSubscriber() {
                        override fun onSuccess(t: ZmqBaseRsps?) {
                            when (code) {
                                13 -> {
                                    isLockTable = 2
                                    recordType = 10
                                    pagerType = 0
                                    BusUtils.post(RecordInnerEvent1(-1, null))
                                    BusUtils.post(RecordListEvent3(3, 0L))
                                    BusUtils.post(RecordInnerEvent(1))
                                }
                                1 -> {
                                    // Besides the HTTP fields, the offline result also passes
                                    // isLock and isStart (default 1), time as a Long (default 0)
                                    // and a trailing true.
                                    tableType = t?.data?.model ?: "P"
                                    if (t?.data?.batchNo != null) {
                                        taskId = t?.data?.taskId
                                        batchNo = t?.data?.batchNo
                                    }
                                    BusUtils.post(RecordInnerEvent1(2, t?.data?.models, taskId ?: "", batchNo
                                            ?: "", tableType,
                                            t?.data?.isLock ?: 1, t?.data?.isStart ?: 1, t?.data?.time?.toLong() ?: 0L, true))
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            // Any ZeroMQ failure reports a wrong network segment and closes the
                            // screen.
                            showErr("网段不正确")
                            finish()
                        }
                    })
                }
            }
        }?.start()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getRecords(recordBean: RecordsEvent) {
        // The sticky event is removed first so it is not redelivered on a later registration.
        BusUtils.removeStick(recordBean)
        val records = recordBean.records
        // Copies the records into slots by index; slots past the list's end keep their earlier
        // records.
        for (i in records.indices) {
            mPlayList[i] = records[i]
        }

        // Each of the four camera tabs is shown only when its slot holds a record.
        mAliyunVodPlayer?.upTv(if (mPlayList[0] != null) View.VISIBLE else View.GONE, if (mPlayList[1] != null) View.VISIBLE else View.GONE,
                if (mPlayList[2] != null) View.VISIBLE else View.GONE, if (mPlayList[3] != null) View.VISIBLE else View.GONE)

        //开始播放录制的视频
        mAliyunVodPlayer?.visibility = View.VISIBLE
        // Full screen; both back listeners close the player the same way the back key does.
        mAliyunVodPlayer?.changeScreenMode(AliyunScreenMode.Full, false)
        mAliyunVodPlayer?.changeOnBackClickListener {
            mAliyunVodPlayer?.visibility = View.GONE
            mAliyunVodPlayer?.changeScreenMode(AliyunScreenMode.Small, false)
            mAliyunVodPlayer?.onStop()
        }
        mAliyunVodPlayer?.setOnBackClickListener {
            mAliyunVodPlayer?.visibility = View.GONE
            mAliyunVodPlayer?.changeScreenMode(AliyunScreenMode.Small, false)
            mAliyunVodPlayer?.onStop()
        }
        // Autoplays the first record that has both an IP and a file name; for records [null, no
        // IP, complete], it plays index 2.
        var position = 0
        for (i in records.indices) {
            val bean = records[i]
            if (bean == null) {
                continue
            } else if (bean.cameraIp == null || bean.cameraFileName == null) {
                continue
            } else {
                position = i
            }
            val source = UrlSource()
            source.uri = "http://" + bean.cameraIp + "/" + bean.cameraFileName
            source.setTitle("")
            mAliyunVodPlayer?.setLocalSource(source)
            mAliyunVodPlayer?.upPlay(position)
            break
        }
    }

    /**
     * One slot per camera view; null means that view has no recording yet.
     */
    private val mPlayList = arrayOfNulls<RecordBean>(4)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getBaseRsps(baseRsps: ZmqBaseRsps?) {
        // Status 13 applies the same reset as a successful end, unless isLockTable is already 2,
        // which prevents duplicate reset posts.
        when (baseRsps?.staus) {
            13 -> {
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

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getEvent(bean: RecordIsOnlineEvent) {
        // Removed so the mode is applied once; it then decides which transport initPagerBase uses.
        BusUtils.removeStick(bean)
        isOnLine = bean.isOnlineEvent
        if (bean.isOnlineEvent == 2) {
            // Offline mode needs a connected Wi-Fi host address; without one, it reports the wrong
            // network and closes.
            if (WifiUtils.getConnectWifiIid() == null) {
                showErr("非专属网络，请检查网络")
                finish()
                return
            } else {
                // The null check keeps repeated offline events from starting a second server.
                if (thread == null) {
                    thread = ZeroMQServer(tableId)
                    thread?.start()
                }
            }
        }
        // The first task query runs only once a tableId is known.
        if (tableId.isNotEmpty()) {
            initPagerBase(1)
        }
    }

    private fun destroyThread() {
        try {
//如果线程还在，则中断它
            if (thread != null && Thread.State.RUNNABLE == thread!!.state) {
                try {
                    Thread.sleep(500)
                    thread!!.interrupt()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
//将线程置为null
            thread = null
        }
    }
}
