/*
 * Plays one short video in full screen. On creation it binds the player view, builds an
 * AliyunPlayConfigure holding speed, play, loop and frame-step settings, and wires the player's
 * controls. It then fetches the video detail by videoResId; the first returned video goes to
 * changeVideoView, which requests STS credentials and hands a VidSts source to the player. The
 * configuration object is shared state: the option handlers in showMore write it, push it back to
 * ShowMoreView and apply matching player settings, while the left and right step buttons read its
 * FPS value.
 */
package com.miritix.ppsq.media.mvp.ui.act

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.RadioGroup
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.player.IPlayer
import com.aliyun.player.source.VidSts
import com.aliyun.vodplayerview.view.choice.AlivcShowMoreDialog
import com.aliyun.vodplayerview.view.control.ClipControlView
import com.aliyun.vodplayerview.view.more.AliyunShowMoreValue
import com.aliyun.vodplayerview.view.more.ShowMoreView
import com.aliyun.vodplayerview.view.more.SpeedValue
import com.aliyun.vodplayerview.widget.AliyunPlayConfigure
import com.aliyun.vodplayerview.widget.AliyunScreenMode
import com.aliyun.vodplayerview.widget.ClipVodPlayerView
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.model.ClipBean
import com.miritix.ppsq.base.templ.BaseActivity
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.ver.VideoBean
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.api.MediaApiService
import com.miritix.ppsq.media.mvp.model.VideoAuth
import com.miritix.ppsq.media.mvp.model.VideoDetailBean
import kotlin.jvm.JvmField
import kotlin.math.pow

/**
 * 短视频播放详情
 */
@Route(path = "/media/ClipPlayerActivity")
class ClipPlayerActivity : BaseActivity() {

    override fun getLayoutResource(): Int {
        return R.layout.media_clip_detail
    }

    /**
     * Bound in initView and set to null in onDestroy; every other use goes through safe calls, so
     * while it is null those calls do nothing.
     */
    var mAliyunVodPlayer: ClipVodPlayerView? = null
    /**
     * Created in initPlayConfigure and shared with ShowMoreView; its FPS value is used as an
     * exponent, so steps are 2^FPS wide.
     */
    var aliyunPlayConfigure: AliyunPlayConfigure? = null

    @Autowired
    @JvmField
    var videoResId: String? = null

    @Autowired
    @JvmField
    var name: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before anything reads videoResId or name.
        Utils.inject(this)
        // Order matters: initView must come before initPlayConfigure and initPlayer, because they
        // reach the player through safe calls and would skip every setting on a null view;
        // initPager comes last, so the source arrives after all listeners are set.
        initView()
        initData()
        initPlayConfigure()
        initPlayer()
        initPager()
    }

    private fun initPager() {
        // Requests the video detail under the "standList" tag, sending a null id as an empty
        // string; nothing is requested if createNetWork returns null.
        handler.createNetWork("standList")?.apply {
            setObservable(MediaApiService.videoDetail(videoResId ?: ""))
            setDisposable(object : BaseCallSubscriber<VideoDetailBean>() {
                override fun onSuccess(baseRsps: BaseRsps<VideoDetailBean>?) {
                    // Only a non-null, non-empty list is used: every entry gets the activity's
                    // name as its title, but only the first one is played. An empty list is
                    // ignored without any message.
                    if (baseRsps?.data?.videos != null && baseRsps.data?.videos?.size!! > 0) {
                        baseRsps.data?.videos!!.forEach {
                            it.titleName = name
                        }
                        changeVideoView(baseRsps.data?.videos!![0])
                    }
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<VideoDetailBean>?) {
                    super.onError(code, baseRsps)
                    showErr(baseRsps?.msg)
                }
            })
            start()
        }
    }

    /**
     * vid of the source last handed to the player. It is set only once credentials arrive, so a
     * repeat call for the same video before then is not skipped.
     */
    private var vid: String = ""
    fun changeVideoView(videoBean: VideoBean) {
        // Same video already loaded: no new credential request is made.
        if (vid == videoBean.vid)
            return
        // Drops pending handler work tagged "auth" before a new credential request is created
        // under that tag.
        handler.removeCallbacksAndMessages("auth")
        handler.createNetWork("auth")?.apply {
            setObservable(MediaApiService.videoAuth())
            setDisposable(object : BaseCallSubscriber<VideoAuth>() {
                override fun onSuccess(baseRsps: BaseRsps<VideoAuth>?) {
                    val credentials = baseRsps?.data?.credentials
                    if (credentials == null) {
                        // Missing credentials are routed through onError with a local message, so
                        // the same error display is used.
                        onError(0, BaseRsps("没有获取到视频授权信息"))
                        return
                    }
                    //创建 STS 播放源
                    val vidSts = VidSts()
                    vidSts.setQuality("OD", false)
                    vidSts.vid = videoBean.vid ?: ""
                    vid = videoBean.vid ?: ""
                    vidSts.accessKeyId = credentials.accessKeyId
                    vidSts.accessKeySecret = credentials.accessKeySecret
                    vidSts.securityToken = credentials.securityToken
                    mAliyunVodPlayer?.setVidSts(vidSts)
                }

                // Unlike the detail request, this handler does not call super.onError; it only
                // shows the message.
                override fun onError(code: Int?, baseRsps: BaseRsps<VideoAuth>?) {
                    showErr(baseRsps?.msg)
                }
            })
            start()
        }
    }

    /**
     * 设置播放配置
     */
    private fun initPlayConfigure() {
        //创建播放配置类
        aliyunPlayConfigure = AliyunPlayConfigure()
        // The start state matches the TAG 1 branch in showMore: PLAY 0, speed OneQuartern and FPS
        // 0, so each step button moves 2^0 × 33 = 33 position units.
        aliyunPlayConfigure?.setTAG(1)
        //清晰度
        aliyunPlayConfigure?.setQUALITY(0)
        //播放速度
        aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.OneQuartern)
        aliyunPlayConfigure?.setPLAY(0)
        aliyunPlayConfigure?.setPLAY_LOOP(0)
        aliyunPlayConfigure?.setFPS(0)
        // Applies the configured speed to the player; this does nothing if initView has not bound
        // it.
        mAliyunVodPlayer?.changeSpeed(aliyunPlayConfigure?.getSPEED_VALUE())
    }

    /**
     * 初始化播放器
     */
    private fun initPlayer() {
        mAliyunVodPlayer?.setTheme(ClipVodPlayerView.Theme.Blue)
        // Auto play and circle play are on from the start; loop is enabled at the end of this
        // method, after the screen-mode switch.
        mAliyunVodPlayer?.setAutoPlay(true)
        mAliyunVodPlayer?.setCirclePlay(true)
        // The prepared, orientation, expiry and show-more callbacks are empty, so those events are
        // ignored here.
        mAliyunVodPlayer?.setOnPreparedListener(object : IPlayer.OnPreparedListener {
            override fun onPrepared() {}
        })
        mAliyunVodPlayer?.setOrientationChangeListener(object : ClipVodPlayerView.OnOrientationChangeListener {
            override fun orientationChange(boolean: Boolean, aliyunScreenMode: AliyunScreenMode?) {}
        })
        mAliyunVodPlayer?.setOnTimeExpiredErrorListener(object : ClipVodPlayerView.OnTimeExpiredErrorListener {
            override fun onTimeExpiredError() {}
        })
        mAliyunVodPlayer?.setOnShowMoreClickListener(object : ClipControlView.OnShowMoreClickListener {
            override fun showMore() {
            }
        })

        mAliyunVodPlayer?.setOnClipClickListener(object : ClipControlView.OnClipClickListener {
            override fun onClick() {
                // Posts the player's big and low values as strings, together with videoResId, the
                // fixed codes "01" and "02", name and 1, then closes the screen. A null player
                // gives the string "null" for both values.
                BusUtils.post(ClipBean(mAliyunVodPlayer?.big.toString(), videoResId, "01", mAliyunVodPlayer?.low.toString(), "02", name, 1))
                finish()
            }
        })

        mAliyunVodPlayer?.setOnLeftClickListener(object : ClipControlView.OnLeftClickListener {
            override fun onClick() {
                // Steps back by 2^FPS × 33 position units, clamped at 0. For example, FPS 3 at
                // position 1000 gives 1000 − 8 × 33 = 736. Needs a non-null player and
                // configuration.
                var progress = mAliyunVodPlayer?.currentPosition!! - 2.0.pow(aliyunPlayConfigure?.getFPS()!!
                        .toDouble()).toInt() * 33
                if (progress < 0) {
                    progress = 0
                }
                mAliyunVodPlayer?.seekTo2(progress)
            }
        })

        mAliyunVodPlayer?.setOnRightClickListener(object : ClipControlView.OnRightClickListener {
            override fun onClick() {
                // Steps forward by the same amount, clamped at duration. For example, FPS 1 at
                // 4980 with duration 5000 gives 5046, which is clamped to 5000.
                var progress = mAliyunVodPlayer?.currentPosition!! + 2.0.pow(aliyunPlayConfigure?.getFPS()!!).toInt() * 33
                if (progress > mAliyunVodPlayer?.duration!!) {
                    progress = mAliyunVodPlayer?.duration!!
                }
                mAliyunVodPlayer?.seekTo2(progress)
            }
        })
        mAliyunVodPlayer?.changeScreenMode(AliyunScreenMode.Full, false)
        mAliyunVodPlayer?.setEnableLoop(true)
    }


    /**
     * 数据
     */
    @SuppressLint("NewApi", "SetTextI18n")
    private fun initData() {

    }

    /**
     * 控制View
     */
    private fun initView() {
        // The cast throws if the view is absent or of another type.
        mAliyunVodPlayer = findViewById(R.id.video_view) as ClipVodPlayerView
    }

    /**
     * Replaced by a new dialog on each showMore call.
     */
    private var showMoreDialog: AlivcShowMoreDialog? = null
    /**
     * Builds the options dialog around a ShowMoreView bound to the shared configuration. Every
     * handler below updates that configuration, calls upConfigure so the view reflects it, and
     * applies matching settings to the player.
     */
    private fun showMore() {
        showMoreDialog = AlivcShowMoreDialog(this)
        val params = AliyunShowMoreValue()
        params.speed = mAliyunVodPlayer!!.currentSpeed
        params.volume = mAliyunVodPlayer!!.currentVolume.toInt()
        val moreView = ShowMoreView(this, aliyunPlayConfigure)
        showMoreDialog?.setContentView(moreView)
        showMoreDialog?.show()
        // On dismiss, re-applies the full-screen window flag and the immersive sticky system UI
        // flags, so the screen returns to full-screen mode after the dialog.
        showMoreDialog?.setOnDismissListener { _ ->
            val window = window
            window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

            window!!.decorView.systemUiVisibility = ((View.SYSTEM_UI_FLAG_LAYOUT_STABLE

                    // Set the content to appear under the system bars so that the
                    // content
                    // doesn't resize when the system bars hide and show.
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                    // Hide the nav bar and status bar
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN

                    // Go immersive
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            )
        }
        moreView.setOnDownloadButtonClickListener(object : ShowMoreView.OnDownloadButtonClickListener {
            // TAG 1 mode: circle play and loop on, clip controls shown, PLAY reset to 0 and speed
            // to OneQuartern, then setUpPlay(true, 0) is called and playback starts.
            override fun onDownloadClick() {
                mAliyunVodPlayer?.setCirclePlay(true)
                mAliyunVodPlayer?.setEnableLoop(true)
                mAliyunVodPlayer?.setClipControlViewShow(true)
                aliyunPlayConfigure?.setTAG(1)
                aliyunPlayConfigure?.setPLAY(0)
                aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.OneQuartern)
                mAliyunVodPlayer?.changeSpeed(aliyunPlayConfigure?.getSPEED_VALUE())
                moreView.upConfigure(aliyunPlayConfigure)
                mAliyunVodPlayer?.setUpPlay(true, 0)
                mAliyunVodPlayer?.start()
            }
        })
        moreView.setOnScreenCastButtonClickListener(object : ShowMoreView.OnScreenCastButtonClickListener {
            // TAG 2 mode: like TAG 1, but clip controls are hidden and PLAY_LOOP is reset to 0
            // instead of PLAY.
            override fun onScreenCastClick() {
                mAliyunVodPlayer?.setCirclePlay(true)
                mAliyunVodPlayer?.setEnableLoop(true)
                mAliyunVodPlayer?.setClipControlViewShow(false)
                aliyunPlayConfigure?.setTAG(2)
                aliyunPlayConfigure?.setPLAY_LOOP(0)
                aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.OneQuartern)
                mAliyunVodPlayer?.changeSpeed(aliyunPlayConfigure?.getSPEED_VALUE())
                moreView.upConfigure(aliyunPlayConfigure)
                mAliyunVodPlayer?.setUpPlay(true, 0)
                mAliyunVodPlayer?.start()
            }
        })
        moreView.setOnBarrageButtonClickListener(object : ShowMoreView.OnBarrageButtonClickListener {
            // TAG 3 mode: circle play off and controls hidden. FPS is reset to 0, so setUpPlay
            // gets false with 2^0 = 1, and playback pauses.
            override fun onBarrageClick() {
                mAliyunVodPlayer?.setCirclePlay(false)
                mAliyunVodPlayer?.setClipControlViewShow(false)
                mAliyunVodPlayer?.setEnableLoop(true)
                aliyunPlayConfigure?.setTAG(3)
                aliyunPlayConfigure?.setFPS(0)
                aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.OneQuartern)
                mAliyunVodPlayer?.changeSpeed(aliyunPlayConfigure?.getSPEED_VALUE())
                moreView.upConfigure(aliyunPlayConfigure)
                mAliyunVodPlayer?.setUpPlay(false, 2.0.pow(aliyunPlayConfigure?.getFPS()!!).toInt())
                mAliyunVodPlayer?.pause()
            }
        })
        moreView.setOnSpeedCheckedChangedListener(object : ShowMoreView.OnSpeedCheckedChangedListener {
            // Each known radio id stores a SpeedValue and applies the same value to the player;
            // any other id changes nothing.
            override fun onSpeedChanged(group: RadioGroup, checkedId: Int) {
                if (checkedId == R.id.rb_speed_normal) {
                    aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.One)
                    mAliyunVodPlayer?.changeSpeed(SpeedValue.One)
                    moreView.upConfigure(aliyunPlayConfigure)

                } else if (checkedId == R.id.rb_speed_onequartern) {
                    aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.OneQuartern)
                    mAliyunVodPlayer?.changeSpeed(SpeedValue.OneQuartern)
                    moreView.upConfigure(aliyunPlayConfigure)

                } else if (checkedId == R.id.rb_speed_onehalf) {
                    aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.OneHalf)
                    mAliyunVodPlayer?.changeSpeed(SpeedValue.OneHalf)
                    moreView.upConfigure(aliyunPlayConfigure)

                } else if (checkedId == R.id.rb_speed_twice) {
                    aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.Twice)
                    mAliyunVodPlayer?.changeSpeed(SpeedValue.Twice)
                    moreView.upConfigure(aliyunPlayConfigure)

                }
            }
        })

        moreView.setOnRoutineButtonClickListener(object : ShowMoreView.OnRoutineButtonClickListener {
            override fun onRoutineChanged(group: RadioGroup, checkedId: Int) {
                // rb1 only stores PLAY 0 and leaves circle play as it is; rb2 and rb3 also switch
                // circle play on or off.
                if (checkedId == R.id.rb1) {
                    aliyunPlayConfigure?.setPLAY(0)
                    moreView.upConfigure(aliyunPlayConfigure)
                } else if (checkedId == R.id.rb2) {
                    aliyunPlayConfigure?.setPLAY(1)
                    mAliyunVodPlayer?.setCirclePlay(true)
                    moreView.upConfigure(aliyunPlayConfigure)

                } else if (checkedId == R.id.rb3) {
                    aliyunPlayConfigure?.setPLAY(2)
                    mAliyunVodPlayer?.setCirclePlay(false)
                    moreView.upConfigure(aliyunPlayConfigure)

                }
            }
        })

        moreView.setOnLoopButtonClickListener(object : ShowMoreView.OnLoopButtonClickListener {
            override fun onLoopChanged(group: RadioGroup, checkedId: Int) {
                // rb4 turns circle play and loop on; rb5 and rb6 both turn them off and differ
                // only in the stored PLAY_LOOP value (1 or 2).
                if (checkedId == R.id.rb4) {
                    aliyunPlayConfigure?.setPLAY_LOOP(0)
                    mAliyunVodPlayer?.setCirclePlay(true)
                    mAliyunVodPlayer?.setEnableLoop(true)
                    moreView.upConfigure(aliyunPlayConfigure)

                } else if (checkedId == R.id.rb5) {
                    aliyunPlayConfigure?.setPLAY_LOOP(1)
                    mAliyunVodPlayer?.setCirclePlay(false)
                    mAliyunVodPlayer?.setEnableLoop(false)
                    moreView.upConfigure(aliyunPlayConfigure)
                } else if (checkedId == R.id.rb6) {
                    aliyunPlayConfigure?.setPLAY_LOOP(2)
                    mAliyunVodPlayer?.setCirclePlay(false)
                    mAliyunVodPlayer?.setEnableLoop(false)
                    moreView.upConfigure(aliyunPlayConfigure)
                }
            }
        })

        moreView.setOnFrameButtonClickListener(object : ShowMoreView.OnFrameButtonClickListener {
            override fun onFrameChanged(group: RadioGroup, checkedId: Int) {
                // rb11 to rb16 set FPS 0 to 5. setUpPlay then gets 2^FPS, that is 1, 2, 4, 8, 16
                // or 32, and the step buttons move 2^FPS × 33 units, for example 32 × 33 = 1056 at
                // rb16.
                if (checkedId == R.id.rb11) {
                    aliyunPlayConfigure?.setFPS(0)
                    moreView.upConfigure(aliyunPlayConfigure)
                    mAliyunVodPlayer?.setUpPlay(false, 2.0.pow(aliyunPlayConfigure?.getFPS()!!).toInt())

                } else if (checkedId == R.id.rb12) {
                    aliyunPlayConfigure?.setFPS(1)
                    moreView.upConfigure(aliyunPlayConfigure)
                    mAliyunVodPlayer?.setUpPlay(false, 2.0.pow(aliyunPlayConfigure?.getFPS()!!).toInt())

                } else if (checkedId == R.id.rb13) {
                    aliyunPlayConfigure?.setFPS(2)
                    moreView.upConfigure(aliyunPlayConfigure)
                    mAliyunVodPlayer?.setUpPlay(false, 2.0.pow(aliyunPlayConfigure?.getFPS()!!).toInt())
                } else if (checkedId == R.id.rb14) {
                    aliyunPlayConfigure?.setFPS(3)
                    moreView.upConfigure(aliyunPlayConfigure)
                    mAliyunVodPlayer?.setUpPlay(false, 2.0.pow(aliyunPlayConfigure?.getFPS()!!).toInt())
                } else if (checkedId == R.id.rb15) {
                    aliyunPlayConfigure?.setFPS(4)
                    moreView.upConfigure(aliyunPlayConfigure)
                    mAliyunVodPlayer?.setUpPlay(false, 2.0.pow(aliyunPlayConfigure?.getFPS()!!).toInt())
                } else if (checkedId == R.id.rb16) {
                    aliyunPlayConfigure?.setFPS(5)
                    moreView.upConfigure(aliyunPlayConfigure)
                    mAliyunVodPlayer?.setUpPlay(false, 2.0.pow(aliyunPlayConfigure?.getFPS()!!).toInt())
                }
            }
        })
    }

    override fun onStop() {
        super.onStop()
        mAliyunVodPlayer?.apply {
            // Forwards the stop to the player view.
            mAliyunVodPlayer?.onStop()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mAliyunVodPlayer?.apply {
            // The player is released and the field is nulled, so later safe calls do nothing.
            mAliyunVodPlayer?.onDestroy()
            mAliyunVodPlayer = null
        }
    }
}
