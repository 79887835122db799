/*
 * Shows a recorded task's video in a main player beside an optional reference player, with a
 * horizontal pager of recorded action segments and a vertical list of per-stage details for the
 * selected segment. On creation the views are bound, listeners are wired, play settings are reset
 * and both players are set up; then initPager fetches the task record, sorts its videos into front
 * and flank, fills the segment list and loads the front video. Every video load goes through
 * changeVideoView, which pauses playback, resets the controls and fetches a playback credential
 * before handing the video id to a player. Selecting a segment, at load or by paging, runs
 * getInfoSon, which stores the segment's start and end times that bound the loop window. The tvNum
 * tag (1 for front, 0 for flank) and the showStandard box decide which pair of videos is shown.
 */
package com.miritix.ppsq.media.mvp.ui.act

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.aliyun.player.IPlayer
import com.aliyun.player.source.VidSts
import com.aliyun.vodplayerview.view.control.CControlView
import com.aliyun.vodplayerview.view.more.SpeedValue
import com.aliyun.vodplayerview.widget.AliyunPlayConfigure
import com.aliyun.vodplayerview.widget.AliyunScreenMode
import com.aliyun.vodplayerview.widget.ContrastPlayerView
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.templ.BaseActivity
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.api.MediaApiService
import com.miritix.ppsq.media.mvp.model.TaskInfoBean
import com.miritix.ppsq.media.mvp.model.TaskInfosBean
import com.miritix.ppsq.media.mvp.model.TaskRecodeBean
import com.miritix.ppsq.media.mvp.model.UnitHSonBean
import com.miritix.ppsq.media.mvp.model.VideoAuth
import com.miritix.ppsq.media.mvp.ui.adapter.UnitHAdapter
import com.miritix.ppsq.media.mvp.ui.adapter.UnitHSonAdapter
import com.miritix.ppsq.media.widget.AISeekBarPressure
import com.bumptech.glide.Glide
import com.zhy.autolayout.AutoRelativeLayout

import kotlin.jvm.JvmField
import kotlin.math.pow

/**
 * Two ContrastPlayerView instances share one AliyunPlayConfigure; the play box drives both
 * players, while the speed and segment boxes drive only the main player.
 */
@Route(path = "/media/AIVerticalPlayerActivity")
class AIVerticalPlayerActivity: BaseActivity() {
    // 页面进入路由键
    @Autowired
    @JvmField var pageName = ""
    /**
     * Sent to taskByRecordInfo; a null id is sent as an empty string.
     */
    @Autowired
    @JvmField var id: String? = null // 任务id
    /**
     * Shown as the main player's title in initPager.
     */
    @Autowired
    @JvmField var name: String? = null // 任务名字
    // 播放器相关
    private var mAliyunVodPlayer: ContrastPlayerView? = null
    /**
     * Reference player; it is hidden unless showStandard is checked, and it is stopped and
     * destroyed alongside the main player.
     */
    private var tAliyunVodPlayer: ContrastPlayerView? = null
    /**
     * Shared by both players: the frame-step listeners read its FPS and onPrepared reads its TAG.
     * Each initPlayConfigure call replaces it with a fresh instance.
     */
    private var aliyunPlayConfigure: AliyunPlayConfigure? = null
    //
    var flagRc = false
    /**
     * Task start time from the server; segment bounds become offsets into the video by subtracting
     * it.
     */
    private var createTime: Long = 0L // 任务开始时间
    /**
     * Bounds of the selected segment, set by getInfoSon and read when completePlay turns the loop
     * on.
     */
    private var stratTime: Long = 0L // 开始时间(动作片段)
    private var endTime: Long = 0L // 结束时间(动作片段)
    /**
     * The recorded front and flank videos are assigned in initPager; the two reference videos are
     * fixed in initData.
     */
    private var taskFInfo: TaskInfosBean? =null // 录制侧面任务视频
    private var taskFInfoS: TaskInfosBean? =null // 标准侧面任务视频
    private var taskTInfo: TaskInfosBean? =null // 录制正面任务视频
    private var taskTInfoS: TaskInfosBean? =null // 标准正面任务视频
    //
    private var baseRy: RecyclerView? = null
    private var titleRy: RelativeLayout? = null
    private var playBtn: CheckBox? = null // 播放状态
    private var showStandard: CheckBox? = null // 标准视频显示状态
    private var speed: CheckBox? = null // 播放速度状态
    private var completePlay: CheckBox? = null // 是否完整播放
    private var tvNum: TextView? = null // 正侧面
    private var contentRy: RelativeLayout? = null // 内容
    private var baseRySon: RecyclerView? = null // 任务详情
    /**
     * Progress is 1-based: the segment at index i shows as i + 1, and max equals the segment
     * count.
     */
    private var aiSeek: AISeekBarPressure? = null // 拖动条
    private var listAdapter: UnitHAdapter? = null
    private var listSonAdapter: UnitHSonAdapter? = null
    private var scrollView: ScrollView? = null // 滑动界面
    private var ly: LinearLayout? = null
    /**
     * Backs listAdapter; it is cleared and refilled in initPager and indexed by the pager's first
     * visible position.
     */
    private val mlist:MutableList<TaskRecodeBean> = ArrayList() // 任务
    /**
     * Backs listSonAdapter; it is rebuilt from the selected segment's stages in getInfoSon.
     */
    private val msonlist:MutableList<UnitHSonBean> = ArrayList() // 角度详情
    override fun getLayoutResource(): Int{
        return R.layout.media_ai__vitical_detail
    }

    /**
     * Order matters: initView binds the views that every later step uses, initPlayConfigure
     * creates the configuration that the player callbacks read, and initPager runs last to start
     * the network load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.inject(this)
        initView() //初始化控件
        initData() //初始化数据
        initPlayConfigure() //初始化播放配置
        // The !! makes a layout that lacks either player view fail here.
        initPlayer(mAliyunVodPlayer!!) // 初始化播放器
        initPlayer(tAliyunVodPlayer!!) // 初始化播放器
        initPager() //初始化界面
    }

    /**
     * Applies the same theme, looping and callbacks to whichever player is passed. The parameter
     * shadows the field of the same name, so inside this method it refers to the given player.
     */
    private fun initPlayer(mAliyunVodPlayer: ContrastPlayerView){
        // 设置皮肤
        mAliyunVodPlayer.setTheme(ContrastPlayerView.Theme.Blue)
        mAliyunVodPlayer.setCirclePlay(true) // 设置循环播放
        //  播放准备及其完成
        mAliyunVodPlayer.setOnPreparedListener(object :IPlayer.OnPreparedListener{
            override fun onPrepared() {
                // Stops a newly prepared player when the shared mode is 3; initPlayConfigure sets
                // the mode to 1, so this branch is skipped after a reset.
                if(aliyunPlayConfigure?.getTAG() == 3){
                    mAliyunVodPlayer.onStop()
                }
            }

        })
        // 横屏监听
        mAliyunVodPlayer.setOrientationChangeListener(object :ContrastPlayerView.OnOrientationChangeListener{
            override fun orientationChange(flag: Boolean, mode: AliyunScreenMode?) {

            }
        })
        // 上一帧监听
        mAliyunVodPlayer.setOnLeftClickListener(object :CControlView.OnLeftClickListener{
            override fun onClick() {
                var newCurrentTime = mAliyunVodPlayer.currentPosition
                // The step is 2^FPS times 33: with FPS 0 from initPlayConfigure, 2^0 * 33 = 33, so
                // a position of 20 becomes -13 and is clamped to 0 below. getFPS()!! throws if no
                // FPS is set.
                newCurrentTime -= 2.0.pow(aliyunPlayConfigure?.getFPS()!!.toDouble()).toInt() * 33  // 减去一帧
                if (newCurrentTime < 0) {
                    newCurrentTime = 0
                }
                mAliyunVodPlayer.seekTo2(newCurrentTime)
            }
        })
        // 下一帧监听
        mAliyunVodPlayer.setOnRightClickListener(object :CControlView.OnRightClickListener{
            override fun onClick() {
                var newCurrentTime = mAliyunVodPlayer.currentPosition
                newCurrentTime += 2.0.pow(aliyunPlayConfigure?.getFPS()!!.toDouble()).toInt() * 33 // 增加一帧
                // Clamps at the end: with a duration of 5000 and a position of 4990, 4990 + 33 =
                // 5023 becomes 5000.
                if (newCurrentTime > mAliyunVodPlayer.duration) {
                    newCurrentTime = mAliyunVodPlayer.duration.toInt()
                }
                mAliyunVodPlayer.seekTo2(newCurrentTime)
            }
        })
        // session过期监听
        mAliyunVodPlayer.setOnTimeExpiredErrorListener(object : ContrastPlayerView.OnTimeExpiredErrorListener{
            override fun onTimeExpiredError() {

            }
        })
        //横竖屏切换的点击事件
        mAliyunVodPlayer.setOnScreenModeClickListener(object : CControlView.OnScreenModeClickListener{
            override fun onClick() {

            }
        })

        mAliyunVodPlayer.setOnGestureListener(object : ContrastPlayerView.MyGestureListener {
            override fun onSingleTap() {
                // The qualified this reaches the activity's field, so a tap on either player shows
                // or hides the main player's control bar.
                this@AIVerticalPlayerActivity.mAliyunVodPlayer?.showControlView() //让控制bar显示或者隐藏
            }
        })
        mAliyunVodPlayer.setVideoChangeGone(false)
    }

    /**
     *  初始化播放配置
     */
    private fun initPlayConfigure(){
        // Each call builds a fresh configuration, which drops any earlier speed or FPS choice, and
        // pushes the default speed to both players.
        aliyunPlayConfigure = AliyunPlayConfigure()
        // 模式
        aliyunPlayConfigure?.setTAG(1)
        // 清晰度
        aliyunPlayConfigure?.setQUALITY(0)
        // 播放速度
        aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.OneQuartern)
        // 播放状态
        aliyunPlayConfigure?.setPLAY(0)
        // 循环播放
        aliyunPlayConfigure?.setPLAY_LOOP(0)
        // 帧数
        aliyunPlayConfigure?.setFPS(0)
        mAliyunVodPlayer?.changeSpeed(aliyunPlayConfigure?.getSPEED_VALUE())
        tAliyunVodPlayer?.changeSpeed(aliyunPlayConfigure?.getSPEED_VALUE()?: null)
    }

    /**
     *  初始化控件
     */
    private fun initView(){
        baseRy = findViewById(R.id.baseRy)
        playBtn = findViewById(R.id.play_btn)
        contentRy = findViewById(R.id.content_ry)
        titleRy = findViewById(R.id.title_ry)
        speed =  findViewById(R.id.speed)
        completePlay = findViewById(R.id.completePlay)
        showStandard = findViewById(R.id.showStandard)
        tvNum = findViewById(R.id.tvNum)
        mAliyunVodPlayer = findViewById(R.id.mAliyunVodPlayer)
        tAliyunVodPlayer = findViewById(R.id.tAliyunVodPlayer)
        aiSeek = findViewById(R.id.aiSeek)
        baseRySon = findViewById(R.id.baseRySon)
        scrollView = findViewById(R.id.scrollView)
        ly = findViewById(R.id.ly)
        findViewById<View>(R.id.back)?.setOnClickListener{onBackPressed()}
    }

    @SuppressLint("NewApi")
    private fun initData(){
        // The reference videos use fixed ids, unlike the recorded ones, which come from the server
        // response.
        taskTInfoS = TaskInfosBean("taskTInfoS","88402f32ab6b449e916f1a757c6965a8", false)
        taskFInfoS = TaskInfosBean("taskFInfoS","36a6b002db194b4e9a1dd883affe5954", false)
        // Tag 1 marks the front view and 0 the flank; tvNum's click handler toggles between them.
        tvNum?.tag = 1
         // 解决surfaceView在recycleView点击事件,控件显示不了的问题
        mAliyunVodPlayer?.bringToFront()
        tAliyunVodPlayer?.bringToFront()
        // rc数据
        val layoutManager = object: LinearLayoutManager(this,LinearLayout.HORIZONTAL,false){
            override fun canScrollHorizontally(): Boolean { // 横向禁用
                return flagRc
            }
        }
        layoutManager.canScrollHorizontally()
        baseRy?.layoutManager = layoutManager
        listAdapter = UnitHAdapter(mlist, Glide.with(this) ,LinearLayoutHelper())
        baseRy?.adapter = listAdapter
        // Snaps the pager to one segment per page, so once scrolling stops the first visible
        // position is the selected segment.
        PagerSnapHelper().attachToRecyclerView(baseRy)
        // rc详情
        val layoutManagerSon = LinearLayoutManager(this,LinearLayout.VERTICAL,false)
        baseRySon?.layoutManager = layoutManagerSon
        listSonAdapter = UnitHSonAdapter(this,msonlist, Glide.with(this), LinearLayoutHelper())
        baseRySon?.adapter = listSonAdapter
        // 横版滚动条监听
        baseRy?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acts only when scrolling settles and segments exist, which keeps the mlist
                // lookup below in range; for example, settling on the third segment sets progress
                // to 3 and loads mlist[2].
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mlist.size != 0) {
                    // 当不滚动时
                    aiSeek?.setProgress(layoutManager.findFirstVisibleItemPosition()+1)//获取第一个可见view的位置
                    getInfoSon(mlist[layoutManager.findFirstVisibleItemPosition()])
                }
            }
        })
        //UI事件界面拉动改变
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView?.setOnScrollChangeListener(object : View.OnScrollChangeListener{
                override fun onScrollChange(
                    view: View,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    scrollView?.bringToFront()
                    // 显示标准语启动区域
                    if (showStandard!!.isChecked) {
                        // With the reference shown, scrollY 10 to 209 raises only the main player
                        // and 0 to 9 raises both; beyond 209 the scroll view raised above stays on
                        // top. With the reference hidden, only 0 to 9 raises the main player.
                        if (10 <= scrollY && 209 >= scrollY) {
                            mAliyunVodPlayer?.bringToFront()
                        } else if (scrollY in 0..9){
                            mAliyunVodPlayer?.bringToFront()
                            tAliyunVodPlayer?.bringToFront()
                        }
                    } else if (scrollY in 0..9){
                        mAliyunVodPlayer?.bringToFront()
                    }
                }
            })
        }
        // 播放状态监听
        playBtn?.setOnCheckedChangeListener { buttonView, isChecked ->
            mAliyunVodPlayer?.apply {
                // Both players follow the box, so the reference player pauses and resumes together
                // with the main one.
                switchPlayerState(playBtn!!.isChecked)
            }
            tAliyunVodPlayer?.apply {
                switchPlayerState(playBtn!!.isChecked)
            }
        }
        // 是否完整播放监听 动作片段
        completePlay?.setOnCheckedChangeListener { buttonView, isChecked ->
           if (isChecked) {
               completePlay?.text = "分解动作"
               mAliyunVodPlayer?.setEnableLoop(true)
               // Loop bounds are offsets from the task start: with createTime 1000 and a segment
               // from 4000 to 9000, the window is 3000 to 8000.
               mAliyunVodPlayer?.setLow((stratTime - createTime).toFloat())
               mAliyunVodPlayer?.setBig((endTime - createTime).toFloat())
               // Unlocks paging between segments only while the loop window is active.
               flagRc = true
            } else {
               mAliyunVodPlayer?.setEnableLoop(false)
               completePlay?.text = "完整播放"
               flagRc = false
            }
        }


        // 播放速度监听
        speed?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                speed?.text = "慢速播放"
                // Only the main player's speed changes here; the reference player keeps the speed
                // set by the last initPlayConfigure.
                aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.One)
            } else {
                speed?.text = "正常播速"
                aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.OneQuartern)
            }
            mAliyunVodPlayer?.changeSpeed(aliyunPlayConfigure?.getSPEED_VALUE())
        }

        // 是否展开标准视频
        showStandard?.setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked){
                showStandard?.text = "开启参考"
                tAliyunVodPlayer?.visibility = View.VISIBLE
                // Content padding doubles from 210 to 420 dp while the reference player is
                // visible.
                ly?.setPadding(0,getPixelsFromDp(420),0,0)
                // Opening the reference always returns to the front pair and resets tvNum to
                // match.
                changeVideoView(taskTInfo,mAliyunVodPlayer,"taskTInfo")
                changeVideoView(taskTInfoS,tAliyunVodPlayer,"taskTStandard")
                tvNum?.tag = 1
                tvNum?.text = "正面"
            } else {
                showStandard?.text = "隐藏参考"
                tAliyunVodPlayer?.visibility = View.GONE
                ly?.setPadding(0,getPixelsFromDp(210),0,0)
                tAliyunVodPlayer?.onStop()

            }
        }
        // 正侧面切换
        tvNum?.setOnClickListener {
            // Each click swaps both players to the other side's pair. A side whose recorded video
            // was not found stays unloaded, because changeVideoView returns early on a null vid.
            if (tvNum?.tag == 1) {
                // 切换为侧面
                tvNum?.tag = 0
                changeVideoView(taskFInfo,mAliyunVodPlayer,"taskFInfo")
                changeVideoView(taskFInfoS,tAliyunVodPlayer,"taskFStandard")
                tvNum?.text = "侧面"
            } else {
                tvNum?.tag = 1
                changeVideoView(taskTInfo,mAliyunVodPlayer,"taskTInfo")
                changeVideoView(taskTInfoS,tAliyunVodPlayer,"taskTStandard")
                tvNum?.text = "正面"
            }
        }
    }

    /**
     *  初始化界面
     */
    private fun initPager(){
        // Only the route value for NormalVideoFragment configures a request; for any other
        // pageName, start() runs with nothing configured.
        mAliyunVodPlayer?.setTitle(name)
        //  界面进来时需要做的事
        val networkQueue = handler.createNetWork("standList")
        networkQueue?.run {
            when (pageName) {
                "/media/NormalVideoFragment" -> {
                    networkQueue.observable = MediaApiService.taskByRecordInfo(id?:"")
                    networkQueue.disposable = object : BaseCallSubscriber<TaskInfoBean>() {
                        override fun onSuccess(baseRsps: BaseRsps<TaskInfoBean>?) {
                            val data = baseRsps?.data
                            data?.run {
                                info?.run {
                                    //判断侧面和正面
                                    for (taskInfo in this) {
                                        // An entry matching the front video is taken as front and
                                        // skips the flank check; if no entry matches a side, that
                                        // side stays null.
                                        if(taskInfo.id == data.task?.videoPath?.front?.videoInfoId) {
                                            taskInfo.flag = true
                                            taskTInfo = taskInfo
                                            continue
                                        }
                                        if(taskInfo.id == data.task?.videoPath?.flank?.videoInfoId) {
                                            taskInfo.flag = false
                                            taskFInfo = taskInfo
                                        }
                                    }
                                }
                                // 动作创建时间
                                createTime = data.task?.startTime!!
                                // The list is cleared before refilling, so a repeated response
                                // does not append duplicate segments, and each record is stamped
                                // with the task start time. The !! above throws if the task has no
                                // start time.
                                mlist.clear()
                                record?.run {
                                    for (taskRecode in this) {
                                        taskRecode.createTime = (data.task?.startTime)
                                        mlist.add(taskRecode)
                                    }
                                }
                                // With no records, the seek bar, the details list and the pager
                                // adapter are left as they were.
                                if (mlist.size != 0) {
                                    aiSeek?.max = (mlist.size)
                                    aiSeek?.progress = (1)
                                    // 获取主菜单
                                    getInfoSon(mlist[0])
                                    listAdapter?.notifyDataSetChanged()
                                }
                            }
                            // Runs even when data is null; when no front video was found,
                            // changeVideoView returns at once.
                            changeVideoView(taskTInfo,mAliyunVodPlayer,"taskTInfo")
                        }

                        override fun onError(code: Int?, baseRsps: BaseRsps<TaskInfoBean>?) {
                            super.onError(code, baseRsps)
                            showErr(baseRsps?.msg)
                        }

                    }
                }
            }
            start()
        }
    }

    /**
     *  加载动作片段详情
     */
    private fun getInfoSon(record: TaskRecodeBean) {
        // Both !! throw if the segment lacks a start or end time. If completePlay is already on,
        // the loop window moves to the new segment at once; otherwise the times wait until the box
        // is checked.
        stratTime = record.startTime!!
        endTime = record.endTime!!

        if(completePlay!!.isChecked){
            // 设置左右边
            mAliyunVodPlayer?.setLow((stratTime - createTime).toFloat())
            mAliyunVodPlayer?.setBig((endTime - createTime).toFloat())
        }
        msonlist.clear()
        // Each stage map entry becomes one detail row, in the map's iteration order; a missing
        // briefResult, result or stage throws through !!.
        record.briefResult?.result?.stage!!.forEach{
           msonlist.add(UnitHSonBean(it.value.name,it.value.list))
        }
        listSonAdapter?.notifyDataSetChanged()
    }

    // 切换数据
    private fun changeVideoView(videoBean: TaskInfosBean?, player: ContrastPlayerView?, key:String){
        //  查询播放凭证
        if(videoBean?.vid == null) return
        // pause() also resets the play, speed and segment boxes and the shared configuration
        // before the new source loads.
        pause()
        // Pending work for the same player, front or flank, is removed before the new request is
        // queued. Main-player and reference-player keys differ, so their loads are independent.
        val playerKeys = if (player === mAliyunVodPlayer) listOf("taskTInfo", "taskFInfo") else listOf("taskTStandard", "taskFStandard")
        playerKeys.forEach { handler.removeCallbacksAndMessages(it) }
        handler.removeCallbacksAndMessages(key)
        val networkQueue = handler.createNetWork(key)
        networkQueue?.run {
            networkQueue.observable = MediaApiService.videoAuth()
            networkQueue.disposable = object : BaseCallSubscriber<VideoAuth>() {
                override fun onSuccess(baseRsps: BaseRsps<VideoAuth>?) {
                    val credentials = baseRsps?.data?.credentials
                    if(credentials == null){
                        // A response without credentials is routed to onError, so the user sees
                        // the message.
                        onError(0, BaseRsps("没有获取到视频授权信息"))
                        return
                    }
                    // 调节VideoBean的属性，不能都一样
                    val vidSts = VidSts()
                    // 设置清晰度
                    vidSts.setQuality("OD",false)
                    vidSts.vid = videoBean?.vid?:""
                    vidSts.accessKeyId = credentials.accessKeyId
                    vidSts.accessKeySecret = credentials.accessKeySecret
                    vidSts.securityToken = credentials.securityToken
                    player?.setVidSts(vidSts)// 设置播放源，开始播放
                }
                override fun onError(code: Int?, baseRsps: BaseRsps<VideoAuth>?) {
                    showErr(baseRsps?.msg)
                }
            }
            start()
        }
    }

    /**
     *  停止播放
     */
    private fun pause(){
        // Setting a box fires its listener only when its state changes: unchecking completePlay
        // turns the loop off and locks paging, unchecking speed restores the default speed, and
        // checking playBtn passes true to switchPlayerState on both players.
        updatePlayerViewMode()
        playBtn?.isChecked = true
        speed?.isChecked = false
        completePlay?.isChecked = false
        mAliyunVodPlayer?.pause()
        tAliyunVodPlayer?.pause()
    }

    /**
     * Re-lays out the players on each orientation change while the activity stays alive.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePlayerViewMode()
    }

    private fun updatePlayerViewMode(){
        // Resets the shared configuration, so speed and FPS return to their defaults on every
        // layout change and every pause.
        initPlayConfigure() //重置播放配置
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            scrollView?.visibility = View.VISIBLE
            titleRy?.visibility = View.VISIBLE
            mAliyunVodPlayer?.playerView?.visibility = View.VISIBLE
            // Portrait gives the main player a 200 dp height at full width with 10 dp side
            // padding; its margins are left unchanged.
            val params = mAliyunVodPlayer!!.layoutParams as AutoRelativeLayout.LayoutParams
            params.height = getPixelsFromDp(200)
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            contentRy!!.setPadding(getPixelsFromDp(10),0,getPixelsFromDp(10),0)
            // 显示状态栏
            window!!.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            initPlayConfigure() //重置播放配置
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 隐藏状态栏
            window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            contentRy!!.setPadding(0,0,0,0)
            // Landscape makes the main player fill the screen and hides the list and the title;
            // the reference player's layout is not touched.
            val params = mAliyunVodPlayer!!.layoutParams as AutoRelativeLayout.LayoutParams
            params.setMargins(0,0,0,0)
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            scrollView?.visibility = View.GONE
            titleRy?.visibility = View.GONE
        }
    }

    private fun getPixelsFromDp(size:Int):Int{
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // Converts dp to pixels by the ratio of the screen density to the 160 dpi baseline: 200 dp
        // at 480 dpi gives 200 * 480 / 160 = 600 px, and integer division drops any remainder.
        return size * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT
    }

    override fun onStop() {
        super.onStop()
        // Both players stop whenever the activity is no longer visible.
        mAliyunVodPlayer?.onStop()
        tAliyunVodPlayer?.onStop()
    }

    override fun onDestroy() {
        // Players are destroyed and their fields nulled before super.onDestroy, so callbacks that
        // reach the fields through ?. do nothing afterwards.
        mAliyunVodPlayer?.onDestroy()
        mAliyunVodPlayer = null
        tAliyunVodPlayer?.onDestroy()
        tAliyunVodPlayer = null
        super.onDestroy()
    }
}
