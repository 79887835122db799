/*
 * Lists the ErrMarkBean items fetched for the routed id and plays a chosen item's video in an
 * embedded Aliyun player view. onCreate reads the routed fields, binds views, builds the adapter
 * over mlist, requests the list, and then configures speed and player listeners. The adapter's
 * callbacks either open the player in full screen with a URL built from the "img" property plus
 * the item's video URL, or move the eNum/iNum counter and post the mark to the server. A "more"
 * dialog edits the shared AliyunPlayConfigure and pushes each change to both the player and
 * ShowMoreView. The back button and back key first hide and stop a visible player, and only leave
 * the screen when no player is showing.
 */
package com.miritix.ppsq.media.mvp.ui.act

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.aliyun.player.source.UrlSource
import com.aliyun.vodplayerview.view.choice.AlivcShowMoreDialog
import com.aliyun.vodplayerview.view.more.AliyunShowMoreValue
import com.aliyun.vodplayerview.view.more.ShowMoreView
import com.aliyun.vodplayerview.view.more.SpeedValue
import com.aliyun.vodplayerview.widget.AliyunPlayConfigure
import com.aliyun.vodplayerview.widget.AliyunScreenMode
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.templ.BaseActivity
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.PropertyUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.ver.KeyDownBean
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.api.MediaApiService
import com.miritix.ppsq.media.mvp.model.ErrMarkBean
import com.miritix.ppsq.media.mvp.ui.adapter.UnitErrDetailAdapter
import kotlin.math.pow

@Route(path = "/media/ErrPlayerActivity")
class ErrPlayerActivity : BaseActivity() {

    override fun getLayoutResource(): Int = R.layout.media_err_vitical_detail

    /**
     * Bound in initView and set to null in onDestroy, so every later use goes through ?. or !!
     * accordingly.
     */
    var mAliyunVodPlayer: AliyunVodPlayerView? = null

    private var showMoreDialog: AlivcShowMoreDialog? = null
    /**
     * Shared play settings object; the seek listeners, the more-dialog handlers and ShowMoreView
     * all read or change this one instance.
     */
    private var aliyunPlayConfigure: AliyunPlayConfigure? = null

    @JvmField
    @Autowired
    var pageName = ""
    @JvmField
    @Autowired
    var id: String? = null
    @JvmField
    @Autowired
    var title: String? = null
    @JvmField
    @Autowired
    var eNum: Int? = 0
    @JvmField
    @Autowired
    var iNum: Int? = 0
    @JvmField
    @Autowired
    var flg: Boolean? = false


    /**
     * Order matters: initView must run before initData, which uses baseRy, and before
     * initPlayConfigure and initPlayer, which use mAliyunVodPlayer; otherwise their ?. calls
     * silently do nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before initData and initPager, which read title, eNum, iNum, flg and id.
        Utils.inject(this)
        initView()
        initData()
        initPager()
        initPlayConfigure()
        initPlayer()
    }

    private fun initPlayConfigure() {
        // Starting state equals what the download-button handler restores: tag 1, play 0 and speed
        // OneQuartern. FPS 0 makes the left/right seek step 33 * 2^0 = 33.
        aliyunPlayConfigure = AliyunPlayConfigure()
        aliyunPlayConfigure?.setTAG(1)
        aliyunPlayConfigure?.setQUALITY(0)
        aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.OneQuartern)
        aliyunPlayConfigure?.setPLAY(0)
        aliyunPlayConfigure?.setPLAY_LOOP(0)
        aliyunPlayConfigure?.setFPS(0)

        // Applies the configured speed right away, so the player starts at OneQuartern rather than
        // its own default.
        mAliyunVodPlayer?.changeSpeed(aliyunPlayConfigure?.getSPEED_VALUE())
    }

    private fun initPlayer() {
        //设置主题
        mAliyunVodPlayer?.setTheme(AliyunVodPlayerView.Theme.Blue)
        mAliyunVodPlayer?.setAutoPlay(true)
        mAliyunVodPlayer?.setCirclePlay(true)
        mAliyunVodPlayer?.setOnPreparedListener {
        }
        mAliyunVodPlayer?.setOrientationChangeListener { from, to -> }
        mAliyunVodPlayer?.setOnTimeExpiredErrorListener {
        }
        // usually for more button
        mAliyunVodPlayer?.setOnShowMoreClickListener { showMore() }
        mAliyunVodPlayer?.setOnLeftClickListener {
            // The step is 33 * 2^FPS, where FPS is 0 to 5 from the frame handler, so the step
            // ranges from 33 to 1056. For example, position 500 with FPS 2 gives 500 - 132 = 368.
            // The .toInt() applies to the pow result, so the multiplication is done on integers.
            var tempSeek = mAliyunVodPlayer!!.currentPosition - 33 * 2.0.pow(aliyunPlayConfigure!!.getFPS().toDouble())
                .toInt()
            // Clamps at the start so a step back near the beginning never seeks to a negative
            // position.
            if (tempSeek < 0)
                tempSeek = 0
            mAliyunVodPlayer?.seekTo2(tempSeek)
        }
        mAliyunVodPlayer?.setOnRightClickListener {
            // Same step as the left click, added instead of subtracted.
            var tempSeek = mAliyunVodPlayer!!.currentPosition + 33 * 2.0.pow(aliyunPlayConfigure!!.getFPS().toDouble())
                .toInt()
            // Clamps at the end, so a step past the end lands exactly on the duration.
            if (tempSeek > mAliyunVodPlayer!!.duration)
                tempSeek = mAliyunVodPlayer!!.duration
            mAliyunVodPlayer?.seekTo2(tempSeek)
        }
    }

    /**
     * 更多的一些操作
     */
    private fun showMore() {
        // Builds a new dialog and view on every click, replacing the previous showMoreDialog
        // reference.
        showMoreDialog = AlivcShowMoreDialog(this)
        var aliyunShowMoreValue = AliyunShowMoreValue()
        aliyunShowMoreValue.speed = mAliyunVodPlayer!!.currentSpeed
        aliyunShowMoreValue.volume = mAliyunVodPlayer!!.currentVolume.toInt()
        // Receives the shared configure; each handler below mutates it and then calls upConfigure
        // so the view shows the new state.
        var showMoreView = ShowMoreView(this, aliyunPlayConfigure)
        showMoreDialog?.setContentView(showMoreView)
        showMoreDialog?.show()
        //关闭的时候，重新全屏并隐藏虚拟按键
        showMoreDialog?.setOnDismissListener {
            // Restores fullscreen and sticky immersive mode, because showing the dialog can bring
            // the system bars back.
            window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
        // Resets to tag 1: circle play on, loop off, controls shown, speed OneQuartern, then calls
        // setUpPlay(true, 0) and starts playback.
        showMoreView.setOnDownloadButtonClickListener {
            mAliyunVodPlayer?.setCirclePlay(true)
            mAliyunVodPlayer?.setEnableLoop(false)
            mAliyunVodPlayer?.setControlViewShow(true)
            aliyunPlayConfigure?.setTAG(1)
            aliyunPlayConfigure?.setPLAY(0)
            aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.OneQuartern)
            mAliyunVodPlayer?.changeSpeed(aliyunPlayConfigure?.getSPEED_VALUE())
            showMoreView.upConfigure(aliyunPlayConfigure)
            mAliyunVodPlayer?.setUpPlay(true, 0)
            mAliyunVodPlayer?.start()
        }
        // Tag 2 differs from tag 1 in that loop is enabled, controls are hidden and PLAY_LOOP is
        // reset to 0 instead of PLAY.
        showMoreView.setOnScreenCastButtonClickListener {
            mAliyunVodPlayer?.setCirclePlay(true)
            mAliyunVodPlayer?.setEnableLoop(true)
            mAliyunVodPlayer?.setControlViewShow(false)
            aliyunPlayConfigure?.setTAG(2)
            aliyunPlayConfigure?.setPLAY_LOOP(0)
            aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.OneQuartern)
            mAliyunVodPlayer?.changeSpeed(aliyunPlayConfigure?.getSPEED_VALUE())
            showMoreView.upConfigure(aliyunPlayConfigure)
            mAliyunVodPlayer?.setUpPlay(true, 0)
            mAliyunVodPlayer?.start()
        }
        // Tag 3 resets FPS to 0, so setUpPlay gets 2^0 = 1, and it pauses instead of starting;
        // circle play, loop and controls are all turned off.
        showMoreView.setOnBarrageButtonClickListener {
            mAliyunVodPlayer?.setCirclePlay(false)
            mAliyunVodPlayer?.setControlViewShow(false)
            mAliyunVodPlayer?.setEnableLoop(false)
            aliyunPlayConfigure?.setTAG(3)
            aliyunPlayConfigure?.setFPS(0)
            aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.OneQuartern)
            mAliyunVodPlayer?.changeSpeed(aliyunPlayConfigure?.getSPEED_VALUE())
            showMoreView.upConfigure(aliyunPlayConfigure)
            mAliyunVodPlayer?.setUpPlay(false, 2.0.pow(aliyunPlayConfigure!!.getFPS().toDouble()).toInt())
            mAliyunVodPlayer?.pause()
        }
        // Each known radio id stores the speed, applies it and refreshes the view; any other id
        // changes nothing.
        showMoreView.setOnSpeedCheckedChangedListener { group, checkedId ->
            if (checkedId == com.aliyun.vodplayer.R.id.rb_speed_normal) {
                aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.One)
                mAliyunVodPlayer?.changeSpeed(SpeedValue.One)
                showMoreView.upConfigure(aliyunPlayConfigure)
            } else if (checkedId == com.aliyun.vodplayer.R.id.rb_speed_onequartern) {
                aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.OneQuartern)
                mAliyunVodPlayer?.changeSpeed(SpeedValue.OneQuartern)
                showMoreView.upConfigure(aliyunPlayConfigure)
            } else if (checkedId == com.aliyun.vodplayer.R.id.rb_speed_onehalf) {
                aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.OneHalf)
                mAliyunVodPlayer?.changeSpeed(SpeedValue.OneHalf)
                showMoreView.upConfigure(aliyunPlayConfigure)
            } else if (checkedId == com.aliyun.vodplayer.R.id.rb_speed_twice) {
                aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.Twice)
                mAliyunVodPlayer?.changeSpeed(SpeedValue.Twice)
                showMoreView.upConfigure(aliyunPlayConfigure)
            }

        }
        // rb1 only records PLAY 0 and leaves circle play as it was; rb2 and rb3 also set circle
        // play on and off respectively.
        showMoreView.setOnRoutineButtonClickListener { group, checkedId ->
            if (checkedId == com.aliyun.vodplayer.R.id.rb1) {
                aliyunPlayConfigure?.setPLAY(0)
                showMoreView.upConfigure(aliyunPlayConfigure)
            } else if (checkedId == com.aliyun.vodplayer.R.id.rb2) {
                aliyunPlayConfigure?.setPLAY(1)
                mAliyunVodPlayer?.setCirclePlay(true)
                showMoreView.upConfigure(aliyunPlayConfigure)
            } else if (checkedId == com.aliyun.vodplayer.R.id.rb3) {
                aliyunPlayConfigure?.setPLAY(2)
                mAliyunVodPlayer?.setCirclePlay(false)
                showMoreView.upConfigure(aliyunPlayConfigure)
            }
        }
        // rb4 turns both circle play and loop on; rb5 and rb6 turn both off and differ only in the
        // PLAY_LOOP value they store.
        showMoreView.setOnLoopButtonClickListener { group, checkedId ->
            if (checkedId == com.aliyun.vodplayer.R.id.rb4) {
                aliyunPlayConfigure?.setPLAY_LOOP(0)
                mAliyunVodPlayer?.setCirclePlay(true)
                mAliyunVodPlayer?.setEnableLoop(true)
                showMoreView.upConfigure(aliyunPlayConfigure)
            } else if (checkedId == com.aliyun.vodplayer.R.id.rb5) {
                aliyunPlayConfigure?.setPLAY_LOOP(1)
                mAliyunVodPlayer?.setCirclePlay(false)
                mAliyunVodPlayer?.setEnableLoop(false)
                showMoreView.upConfigure(aliyunPlayConfigure)
            } else if (checkedId == com.aliyun.vodplayer.R.id.rb6) {
                aliyunPlayConfigure?.setPLAY_LOOP(2)
                mAliyunVodPlayer?.setCirclePlay(false)
                mAliyunVodPlayer?.setEnableLoop(false)
                showMoreView.upConfigure(aliyunPlayConfigure)
            }
        }
        // rb11 to rb16 set FPS 0 to 5 and pass 2^FPS (1, 2, 4, 8, 16, 32) to setUpPlay; the same
        // FPS scales the left/right seek step.
        showMoreView.setOnFrameButtonClickListener { group, checkedId ->
            if (checkedId == com.aliyun.vodplayer.R.id.rb11) {
                aliyunPlayConfigure?.setFPS(0)
                showMoreView.upConfigure(aliyunPlayConfigure)
                mAliyunVodPlayer?.setUpPlay(false, 2.0.pow(aliyunPlayConfigure!!.getFPS().toDouble()).toInt());
            } else if (checkedId == com.aliyun.vodplayer.R.id.rb12) {
                aliyunPlayConfigure?.setFPS(1)
                showMoreView.upConfigure(aliyunPlayConfigure)
                mAliyunVodPlayer?.setUpPlay(false, 2.0.pow(aliyunPlayConfigure!!.getFPS().toDouble()).toInt());
            }  else if (checkedId == com.aliyun.vodplayer.R.id.rb13) {
                aliyunPlayConfigure?.setFPS(2)
                showMoreView.upConfigure(aliyunPlayConfigure)
                mAliyunVodPlayer?.setUpPlay(false, 2.0.pow(aliyunPlayConfigure!!.getFPS().toDouble()).toInt());
            }  else if (checkedId == com.aliyun.vodplayer.R.id.rb14) {
                aliyunPlayConfigure?.setFPS(3)
                showMoreView.upConfigure(aliyunPlayConfigure)
                mAliyunVodPlayer?.setUpPlay(false, 2.0.pow(aliyunPlayConfigure!!.getFPS().toDouble()).toInt());
            }  else if (checkedId == com.aliyun.vodplayer.R.id.rb15) {
                aliyunPlayConfigure?.setFPS(4)
                showMoreView.upConfigure(aliyunPlayConfigure)
                mAliyunVodPlayer?.setUpPlay(false, 2.0.pow(aliyunPlayConfigure!!.getFPS().toDouble()).toInt());
            }  else if (checkedId == com.aliyun.vodplayer.R.id.rb16) {
                aliyunPlayConfigure?.setFPS(5)
                showMoreView.upConfigure(aliyunPlayConfigure)
                mAliyunVodPlayer?.setUpPlay(false, 2.0.pow(aliyunPlayConfigure!!.getFPS().toDouble()).toInt());
            }

        }
    }

    /**
     * Null until initView looks them up.
     */
    var baseRy: RecyclerView? = null
    var bufferLy: LinearLayout? = null
    var listAdapter: UnitErrDetailAdapter? = null
    fun initView() {
        baseRy = findViewById(R.id.baseRy)
        bufferLy = findViewById(R.id.bufferLy)
        findViewById<View>(R.id.back)?.setOnClickListener {
            // Two-stage back: a visible player is hidden and stopped first. Unlike onKeyDown, this
            // path does not switch the player to small screen mode.
            if(mAliyunVodPlayer?.visibility == View.VISIBLE) {
                mAliyunVodPlayer?.visibility = View.GONE
                mAliyunVodPlayer?.onStop()
            }
            else {
                // Posts KeyDownBean(2) on the bus before leaving, the same as the back-key path.
                BusUtils.post(KeyDownBean(2))
                onBackPressed()
            }
        }

        mAliyunVodPlayer = findViewById<View>(R.id.video_view) as AliyunVodPlayerView?

    }

    @SuppressLint("NewApi", "SetTextI18n")
    fun initData() {
        findViewById<TextView>(R.id.title_name).text = title
        // Shows the counter, for example eNum 3 and iNum 10 give "3/10"; the eNum callback below
        // rewrites it the same way.
        findViewById<TextView>(R.id.tv_btn).text = "${eNum}/$iNum"
        findViewById<TextView>(R.id.tv_btn).visibility = View.VISIBLE
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        baseRy?.layoutManager = layoutManager
        // The adapter holds mlist itself, so initPager can fill the list later and only needs to
        // notify. flg!! is safe to read only because the routed value is a non-null Boolean.
        listAdapter = UnitErrDetailAdapter(this, mlist, LinearLayoutHelper(), flg!!)
        // it is the tapped item. The player is shown full screen, and its own back action hides
        // it, returns it to small mode and stops it.
        listAdapter?.setOnListener {
            mAliyunVodPlayer?.run {
                visibility = View.VISIBLE
                changeScreenMode(AliyunScreenMode.Full, false)
                changeOnBackClickListener {
                    this@ErrPlayerActivity.mAliyunVodPlayer?.run {
                        visibility = View.GONE
                        changeScreenMode(AliyunScreenMode.Small, false)
                        onStop()
                    }
                }
                val urlSource = UrlSource()
                // The URI is the "img" property and the item's video URL joined with no separator,
                // so any slash has to come from one of the two values.
                urlSource.setUri(PropertyUtils.getPropertiesByName("img") + it.getVideoUrl())
                urlSource.setTitle(this@ErrPlayerActivity.title)
                setLocalSource(urlSource);
            }

        }
        // v is the item and it a flag: true adds 1 to eNum and false subtracts 1, while a null
        // eNum stays null. id must be non-null here or !! throws.
        listAdapter?.setEOnListener { v, it ->
            if (it)
                eNum = eNum?.plus(1)
            else
                eNum = eNum?.minus(1)
            findViewById<TextView>(R.id.tv_btn).text = "${eNum}/$iNum"
            getSaveErrorOfMarkup(id!!, v.id)
        }
        baseRy?.adapter = listAdapter
    }


    /**
     * Sends one mark for group groupId and item errId. A success needs no UI change; a failure
     * shows the server's msg.
     */
    private fun getSaveErrorOfMarkup(groupId: String, errId: String) {
        handler.createNetWork("saveErrList")?.let {
            it.observable = MediaApiService.teachSaveMarkup(groupId, errId)
            it.disposable = object : BaseCallSubscriber<List<ErrMarkBean>>() {
                override fun onSuccess(result: BaseRsps<List<ErrMarkBean>>?) {}
                override fun onError(code: Int?, result: BaseRsps<List<ErrMarkBean>>?) {
                    super.onError(code, result)
                    showErr(result?.msg)
                }
            }
            it.start()
        }
    }

    /**
     * Created with the activity, so it already exists when initData hands it to the adapter.
     */
    val mlist = mutableListOf<ErrMarkBean>()

    fun initPager() {
        handler.createNetWork("standList")?.let {
            // A missing id is sent as an empty string rather than skipping the request.
            it.observable = MediaApiService.teachMarkupDetail(id ?: "")
            it.disposable = object : BaseCallSubscriber<List<ErrMarkBean>>() {
                override fun onSuccess(result: BaseRsps<List<ErrMarkBean>>?) {
                    bufferLy?.visibility = View.GONE
                    baseRy?.visibility = View.VISIBLE
                    mlist.clear()
                    // Expects data to be a non-null list of ErrMarkBean.
                    mlist.addAll(result?.data!!)

                    listAdapter?.notifyDataSetChanged()
                    // Notifies again after 500 ms, on top of the immediate notify above.
                    handler.postDelayed({ listAdapter?.notifyDataSetChanged() },500)
                }

                override fun onError(code: Int?, result: BaseRsps<List<ErrMarkBean>>?) {
                    super.onError(code, result)
                    // On failure, hides the list and shows the buffer layout with the no-network
                    // image and message.
                    bufferLy?.visibility = View.VISIBLE
                    baseRy?.visibility = View.GONE
                    findViewById<ImageView>(R.id.img).setBackgroundResource(R.mipmap.tips_no_wifi)
                    findViewById<TextView>(R.id.content).text = "好像被什么奇怪的东西干扰了？\n没有网络信号噢~"
                }
            }
            it.start()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // A visible player is hidden, returned to small mode and stopped; otherwise the bus
            // event is posted and the activity goes back.
            if(mAliyunVodPlayer != null && mAliyunVodPlayer?.visibility == View.VISIBLE) {
                mAliyunVodPlayer?.visibility = View.GONE
                mAliyunVodPlayer?.changeScreenMode(AliyunScreenMode.Small, false)
                mAliyunVodPlayer?.onStop()
            }
            else {
                BusUtils.post(KeyDownBean(2))
                onBackPressed()
            }
            // The back key is consumed in both branches, so only non-back keys reach super.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStop() {
        super.onStop()
        //生命周期管理
        if (mAliyunVodPlayer != null) {
            // Stops the player whenever the activity stops, even when the player is hidden.
            mAliyunVodPlayer?.onStop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mAliyunVodPlayer != null) {
            // 页面销毁时释放播放器的资源
            mAliyunVodPlayer?.onDestroy()
            // Cleared so later ?. calls on the player are skipped after it has been destroyed.
            mAliyunVodPlayer = null
        }
    }

}
