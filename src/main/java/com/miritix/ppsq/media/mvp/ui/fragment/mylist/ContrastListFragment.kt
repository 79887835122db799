/*
 * Shows two video players in one screen so that one of the user's own videos can be compared with
 * a teaching video. The user's video plays in mAliyunVodPlayer and the teaching video plays in
 * tAliyunVodPlayer. Sticky bus events in postCotrast start the loading. The network callbacks sort
 * the returned videos into per-seat lists plus a seat-"99" combined video, and changeVideoView
 * fetches STS credentials before it hands a VidSts to a player. One AliyunPlayConfigure holds the
 * mode (TAG), speed, PLAY, PLAY_LOOP and frame-step exponent (FPS). Click and radio handlers write
 * that configuration, apply it to both players, and then configViews redraws the radio groups and
 * panels from it. Orientation changes and each video switch rebuild the configuration and resize
 * the two player containers in updatePlayerViewMode.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.mylist

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.player.IPlayer
import com.aliyun.player.source.VidSts
import com.aliyun.vodplayerview.view.control.CControlView
import com.aliyun.vodplayerview.view.more.SpeedValue
import com.aliyun.vodplayerview.widget.AliyunPlayConfigure
import com.aliyun.vodplayerview.widget.ContrastPlayerView
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.ver.CommentEvent
import com.miritix.ppsq.base.ver.ContrastBean
import com.miritix.ppsq.base.ver.KeyDownBean
import com.miritix.ppsq.base.ver.VideoBean
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.api.MediaApiService
import com.miritix.ppsq.media.mvp.model.ErrMarkBean
import com.miritix.ppsq.media.mvp.model.VideoAuth
import com.miritix.ppsq.media.mvp.model.VideoDetailBean
import com.zhy.autolayout.AutoFrameLayout

import kotlin.math.pow

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 对比播放
 */
@Route(path = "/media/ContrastListFragment")
class ContrastListFragment : BaseFragment(), View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Player for the user's own videos. It is loaded from mVideoList or mVideo. When flag is true,
     * updatePlayerViewMode sizes r1 for it.
     */
    private var mAliyunVodPlayer: ContrastPlayerView? = null
    /**
     * Player for the teaching videos. It is loaded from tVideoList or tVideo. When flag is false,
     * updatePlayerViewMode sizes r2 for it.
     */
    private var tAliyunVodPlayer: ContrastPlayerView? = null

    /**
     * The one configuration shared by both players. initPlayConfigure replaces the whole object on
     * every call, so a reference kept elsewhere can go stale.
     */
    private var aliyunPlayConfigure: AliyunPlayConfigure? = null
    /**
     * Mode group. It has no change listener of its own: its buttons use onClick, and configViews
     * selects child TAG - 1.
     */
    private var radioGroup: RadioGroup? = null
    /**
     * Speed group. Its child order must match the index mapping in configViews: 0 One, 1
     * OneQuartern, 2 OneHalf, 3 Twice.
     */
    private var rgSpeed: RadioGroup? = null
    /**
     * Options for mode 1. The checked child index equals the stored PLAY value (0, 1 or 2).
     */
    private var rbTag1: RadioGroup? = null
    /**
     * Options for mode 2. The checked child index equals the stored PLAY_LOOP value (0, 1 or 2).
     */
    private var rbTag2: RadioGroup? = null
    /**
     * Frame-step options for mode 3. The checked child index equals the stored FPS exponent (0 to
     * 5).
     */
    private var rbTag3: RadioGroup? = null
    /**
     * Option panels: mode 1 shows tag0 and tag1, mode 2 shows tag0 and tag2, and mode 3 shows only
     * tag3.
     */
    private var tag0: LinearLayout? = null
    private var tag1: LinearLayout? = null
    private var tag2: LinearLayout? = null
    private var tag3: LinearLayout? = null
    private var tvRoutine: RadioButton? = null
    private var tvLoop: RadioButton? = null
    private var tvFrame: RadioButton? = null
    private var ly: LinearLayout? = null
    private var frameLy: LinearLayout? = null
    private var fl: FrameLayout? = null
    /**
     * Checked means paused. MyPauseListener writes the pause state into it, and its change
     * listener pushes the state to both players.
     */
    private var playBtn: CheckBox? = null
    /**
     * Shows how many error markups are flagged, filled by getErrorOfMarkup.
     */
    private var tvErr: TextView? = null
    private var r1: RelativeLayout? = null
    private var r2: RelativeLayout? = null
    private var errLy: RelativeLayout? = null
    private var scrollView: ScrollView? = null
    private var tvMy: TextView? = null
    private var tvNum: TextView? = null
    private var tvCombine: TextView? = null
    private var tvCoach: TextView? = null
    /**
     * errCoach and errMy replace a player when no video matches the current seat. tvCoach and tvMy
     * are the pick-a-video prompts; the seat handlers skip a side while its prompt is still
     * visible.
     */
    private var errCoach: TextView? = null
    private var errMy: TextView? = null
    /**
     * Vid of the last video authorized on either side. changeVideoView skips a request whose vid
     * equals it, so it is one value for both players.
     */
    private var vid: String = ""
    /**
     * True when the last screen-mode click came from the user's player. It picks which container
     * updatePlayerViewMode enlarges and which player receives keyCode 1.
     */
    private var flag: Boolean? = true
    /**
     * seekFlag1 and seekFlag2 are cleared by an arrow click and set again by each player's
     * seek-complete listener. A new arrow step waits until both seeks have finished.
     */
    var seekFlag1 = true
    var seekFlag2 = true
    /**
     * t1 and t2 are the frame lengths in milliseconds for each side. Both start at 33 and are
     * recalculated on each first frame.
     */
    var t1: Int = 33
    var t2: Int = 33
    /**
     * iNum is the total number of error markups and eNum the number flagged. Both are passed to
     * ErrPlayerActivity.
     */
    var iNum: Int = 0
    var eNum: Int = 0
    /**
     * Set only by a coach-side ContrastBean. Until then, errLy clicks and keyCode 2 do nothing.
     */
    private var groudId: String? = null
    var name: String? = null
    /**
     * mVideo and tVideo hold the seat-"99" video of each side, the one tvCombine switches to. They
     * are null when the list has none.
     */
    private var mVideo: VideoBean? = null
    private var tVideo: VideoBean? = null
    /**
     * mPlaying and tPlaying hold the video last authorized for each side. The first-frame
     * listeners read its fps.
     */
    private var mPlaying: VideoBean? = null
    private var tPlaying: VideoBean? = null
    /**
     * Videos other than seat 99. Their seat and machineNum are both set to the same string, so the
     * seat match can test either field.
     */
    private var mVideoList = mutableListOf<VideoBean>() // 我的视频列表
    private var tVideoList = mutableListOf<VideoBean>()
    /**
     * Seat index from 0 to 3, shown as index + 1. Both lists are matched against mNum.
     */
    private var mNum = 0
    private var tNum = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.media_contrast_vitical, container, false)
    }

    /**
     * The order matters. initView must find the views first because every later step dereferences
     * the players with !!. initPlayConfigure must run before initPlayC, which reads the
     * configuration.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers for the sticky ContrastBean and KeyDownBean events. Sticky events already
        // posted can be delivered right here, before the players are set up below.
        BusUtils.register(this)
        initView()
        initData()
        initPlayConfigure()
        // Throws if the layout lacks either player view.
        initPlayer(mAliyunVodPlayer!!)
        initPlayer(tAliyunVodPlayer!!)
        initPlayC()
    }

    /**
     * Starts both players in mode 1 (routine) at OneQuartern speed. It also wires the frame-step
     * arrows and the listeners that gate and size them.
     */
    private fun initPlayC() {
        tag1?.visibility = View.VISIBLE
        tag0?.visibility = View.VISIBLE
        aliyunPlayConfigure?.setTAG(1)
        aliyunPlayConfigure?.setPLAY(0)
        aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.OneQuartern)
        playType(mAliyunVodPlayer!!, 1)
        playType(tAliyunVodPlayer!!, 1)
        configViews()
        // Steps both players backward together. The step per player is its frame length times
        // 2^FPS plus a small offset: 6 ms when the frame length is the default 33, otherwise 4 ms.
        getView()?.findViewById<ImageView>(R.id.leftImg)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Ignored until both earlier seeks have reported completion.
                if (seekFlag1 && seekFlag2) {
                    seekFlag1 = false
                    seekFlag2 = false
                    // Example: t1 = 40 (a 25 fps video) and FPS = 1 give 40 × 2 + 4 = 84 ms back.
                    // The default t1 = 33 with FPS = 0 gives 33 + 6 = 39 ms.
                    var time = if (t1 == 33) {
                        mAliyunVodPlayer?.currentPosition!! - (t1 * 2.0.pow(aliyunPlayConfigure?.getFPS()!!).toInt() + 6)
                    } else {
                        mAliyunVodPlayer?.currentPosition!! - (t1 * 2.0.pow(aliyunPlayConfigure?.getFPS()!!).toInt() + 4)
                    }
                    // A target past the end is pulled back to duration. A duration of 0 leaves the
                    // target unchanged.
                    if (time > mAliyunVodPlayer?.duration!!) {
                        if (mAliyunVodPlayer?.duration != 0) time = mAliyunVodPlayer?.duration!!
                    }
                    mAliyunVodPlayer?.seekTo3(time, mAliyunVodPlayer?.id ?: 1)
                    // The same calculation for the teaching player uses its own frame length t2,
                    // so the two videos can step by different amounts.
                    var time1 = if (t2 == 33) {
                        tAliyunVodPlayer?.currentPosition!! - (t2 * 2.0.pow(aliyunPlayConfigure?.getFPS()!!).toInt() + 6)
                    } else {
                        tAliyunVodPlayer?.currentPosition!! - (t2 * 2.0.pow(aliyunPlayConfigure?.getFPS()!!).toInt() + 4)
                    }
                    if (time1 > tAliyunVodPlayer?.duration!!) {
                        if (tAliyunVodPlayer?.duration != 0) time1 = tAliyunVodPlayer?.duration!!
                    }
                    tAliyunVodPlayer?.seekTo3(time1, tAliyunVodPlayer?.id ?: 1)
                }
            }
        })
        // Steps forward using the same rules as the left arrow, adding the step instead of
        // subtracting it.
        getView()?.findViewById<ImageView>(R.id.rightImg)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (seekFlag1 && seekFlag2) {
                    seekFlag1 = false
                    seekFlag2 = false
                    var time = if (t1 == 33) {
                        mAliyunVodPlayer?.currentPosition!! + (t1 * 2.0.pow(aliyunPlayConfigure?.getFPS()!!).toInt() + 6)
                    } else {
                        mAliyunVodPlayer?.currentPosition!! + (t1 * 2.0.pow(aliyunPlayConfigure?.getFPS()!!).toInt() + 4)
                    }
                    if (time > mAliyunVodPlayer?.duration!!) {
                        if (mAliyunVodPlayer?.duration != 0) time = mAliyunVodPlayer?.duration!!
                    }
                    mAliyunVodPlayer?.seekTo3(time, mAliyunVodPlayer?.id ?: 1)
                    var time1 = if (t2 == 33) {
                        tAliyunVodPlayer?.currentPosition!! + (t2 * 2.0.pow(aliyunPlayConfigure?.getFPS()!!).toInt() + 6)
                    } else {
                        tAliyunVodPlayer?.currentPosition!! + (t2 * 2.0.pow(aliyunPlayConfigure?.getFPS()!!).toInt() + 4)
                    }
                    if (time1 > tAliyunVodPlayer?.duration!!) {
                        if (tAliyunVodPlayer?.duration != 0) time1 = tAliyunVodPlayer?.duration!!
                    }
                    tAliyunVodPlayer?.seekTo3(time1, tAliyunVodPlayer?.id ?: 1)
                }
            }
        })
        // Re-arms the arrows once this player's seek completes. Both this flag and seekFlag2 must
        // be true before the next step.
        mAliyunVodPlayer?.setOnSeekCompleteListener {
            seekFlag1 = true
        }
        tAliyunVodPlayer?.setOnSeekCompleteListener {
            seekFlag2 = true
        }
        mAliyunVodPlayer?.setOnFirstFrameStartListener {
            // Frame length in ms, used by the arrow seeks. It is taken from the video's fps only
            // when the player is on "OD", the quality changeVideoView requests, and a video has
            // been loaded on that side. For example, fps 25 gives 1000 / 25 = 40; a missing fps gives 1000 / 30
            // = 33; anything else falls back to 33.
            t1 = if (mAliyunVodPlayer?.quality == "OD" && mPlaying != null) {
                1000 / (mPlaying?.fps?.toInt() ?: 30) // 每秒的帧率取毫秒
            } else 33
        }
        // The same frame-length rule as for t1, using the teaching side's player and tPlaying. For
        // example, fps 50 gives 1000 / 50 = 20.
        tAliyunVodPlayer?.setOnFirstFrameStartListener {
            t2 = if (tAliyunVodPlayer?.quality == "OD" && tPlaying != null) {
                1000 / (tPlaying?.fps?.toInt() ?: 30) // 每秒的帧率取毫秒
            } else 33
        }
    }

    /**
     * No-op listeners given to each player in initPlayer. initPlayC runs afterwards and sets its
     * own first-frame listeners.
     */
    private val ContrastListFragmentInitPlayerFirstFrameListener = IPlayer.OnRenderingStartListener {
    }

    private val ContrastListFragmentInitPlayerOrientationListener =
            ContrastPlayerView.OnOrientationChangeListener { _, _ -> }

    private val ContrastListFragmentInitPlayerTimeExpiredListener =
            ContrastPlayerView.OnTimeExpiredErrorListener { }

    /**
     * Wires one player. Every listener checks which player it belongs to by comparing its id with
     * mAliyunVodPlayer's id, so both sides share this code.
     */
    private fun initPlayer(player: ContrastPlayerView) {
        // 主题切换
        player.setTheme(ContrastPlayerView.Theme.Blue)
        player.setOnPreparedListener(object : IPlayer.OnPreparedListener {
            override fun onPrepared() {
                // In frame mode (TAG 3) a newly prepared video is stopped at once, so stepping
                // starts from a still image.
                if (aliyunPlayConfigure?.getTAG() == 3) player.onStop()
            }
        })
        player.setOnFirstFrameStartListener(ContrastListFragmentInitPlayerFirstFrameListener)
        player.setOrientationChangeListener(ContrastListFragmentInitPlayerOrientationListener)
        player.setOnMyPauseListener(object : ContrastPlayerView.MyPauseListener {
            override fun onPause(isPause: Boolean) {
                // Keeps playBtn in step with the player. Setting it also fires playBtn's change
                // listener, which pushes the same state to both players.
                playBtn?.isChecked = isPause
            }
        })

        player.setChangeVideoClickListener(object : CControlView.ChangeVideoClickListener {
            override fun onClick() {
                // The change-video button opens the picker on the user's list or the coach list,
                // depending on which player was clicked.
                if (player.id == mAliyunVodPlayer?.id) {
                    Utils.start("/media/UnitChangeActivity")
                            .withString("pageName", "/media/MyListFragment")
                            .navigation(activity)
                } else {
                    Utils.start("/media/UnitChangeActivity")
                            .withString("pageName", "/media/CoachListFragment")
                            .navigation(activity)
                }
            }
        })
        player.setOnTimeExpiredErrorListener(ContrastListFragmentInitPlayerTimeExpiredListener)
        player.setOnScreenModeClickListener {
            // Records which side asked for a screen-mode change before the configuration change
            // reaches updatePlayerViewMode.
            flag = player.id == mAliyunVodPlayer?.id
        }
        player.setOnGestureListener(object : ContrastPlayerView.MyGestureListener {
            // A tap on either player shows the controls of both, so the two control bars appear
            // together.
            override fun onSingleTap() {
                if (null != mAliyunVodPlayer) {
                    mAliyunVodPlayer?.showControlView()
                }
                if (null != tAliyunVodPlayer) {
                    tAliyunVodPlayer?.showControlView()
                }
            }
        })
    }

    /**
     * 根据屏幕方向改变UI
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the configuration and re-lays out both containers for the new orientation.
        updatePlayerViewMode()
    }

    /**
     * True is frame mode: it shows the frame-step arrows and hides playBtn. False does the
     * reverse.
     */
    private fun changeFrame(flag: Boolean) {
        if (flag) {
            frameLy?.visibility = View.VISIBLE
            playBtn?.visibility = View.GONE
        } else {
            frameLy?.visibility = View.GONE
            playBtn?.visibility = View.VISIBLE
        }
    }

    /**
     * 初始化配置
     */
    private fun initPlayConfigure() {
        // Defaults: TAG 1 (routine), quality 0, OneQuartern speed, PLAY 0, PLAY_LOOP 0 and FPS 0,
        // which means a step of 2^0 = 1 frame.
        aliyunPlayConfigure = AliyunPlayConfigure()
        //播放模式
        aliyunPlayConfigure?.setTAG(1)
        //画质
        aliyunPlayConfigure?.setQUALITY(0)
        //倍速
        aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.OneQuartern)
        //普通播放
        aliyunPlayConfigure?.setPLAY(0)
        //循环模式
        aliyunPlayConfigure?.setPLAY_LOOP(0)
        //帧
        aliyunPlayConfigure?.setFPS(0)

        // Applies the default speed at once, so any earlier speed choice is replaced unless the
        // caller restores it, as pause does.
        mAliyunVodPlayer?.changeSpeed(aliyunPlayConfigure?.getSPEED_VALUE())
        tAliyunVodPlayer?.changeSpeed(aliyunPlayConfigure?.getSPEED_VALUE())
    }

    /**
     * Looks up every view from the fragment's root. It must run inside or after onViewCreated,
     * since getView is null before then.
     */
    private fun initView() {
        scrollView = getView()?.findViewById<ScrollView>(R.id.scrollView)
        tvCoach = getView()?.findViewById<TextView>(R.id.tvCoach)
        playBtn = getView()?.findViewById<CheckBox>(R.id.play_btn)
        tvMy = getView()?.findViewById<TextView>(R.id.tvMy)
        tvNum = getView()?.findViewById<TextView>(R.id.tvNum)
        tvCombine = getView()?.findViewById<TextView>(R.id.tvCombine)
        errCoach = getView()?.findViewById<TextView>(R.id.errCoach)
        errMy = getView()?.findViewById<TextView>(R.id.errMy)
        frameLy = getView()?.findViewById<LinearLayout>(R.id.frameLy)
        tvErr = getView()?.findViewById<TextView>(R.id.tvErr)
        errLy = getView()?.findViewById<RelativeLayout>(R.id.errLy)
        ly = getView()?.findViewById<LinearLayout>(R.id.ly)

        r1 = getView()?.findViewById<RelativeLayout>(R.id.r1)
        r2 = getView()?.findViewById<RelativeLayout>(R.id.r2)
        fl = getView()?.findViewById<FrameLayout>(R.id.fl)
        // 初始化播放器
        mAliyunVodPlayer = getView()?.findViewById<ContrastPlayerView>(R.id.mAliyunVodPlayer)
        tAliyunVodPlayer = getView()?.findViewById<ContrastPlayerView>(R.id.tAliyunVodPlayer)
        radioGroup = getView()?.findViewById<RadioGroup>(R.id.radioGroup)
        tvRoutine = getView()?.findViewById<RadioButton>(R.id.tv_routine)
        tvLoop = getView()?.findViewById<RadioButton>(R.id.tv_loop)
        tvFrame = getView()?.findViewById<RadioButton>(R.id.tv_frame)
        rgSpeed = getView()?.findViewById<RadioGroup>(R.id.alivc_rg_speed)
        rbTag1 = getView()?.findViewById<RadioGroup>(R.id.rbTag1)
        rbTag2 = getView()?.findViewById<RadioGroup>(R.id.rbTag2)
        rbTag3 = getView()?.findViewById<RadioGroup>(R.id.rbTag3)
        tag0 = getView()?.findViewById<LinearLayout>(R.id.tag0)
        tag1 = getView()?.findViewById<LinearLayout>(R.id.tag1)
        tag2 = getView()?.findViewById<LinearLayout>(R.id.tag2)
        tag3 = getView()?.findViewById<LinearLayout>(R.id.tag3)
    }

    /**
     * Resets the seat to 1 and reloads seat 1 on one side from its existing list. true refreshes
     * the user's side and false refreshes the teaching side. getTeachVideos passes true and
     * initPager passes false, so loading one side also brings the other back to seat 1.
     */
    @SuppressLint("SetTextI18n")
    private fun reSet(type: Boolean) {
        tvNum?.setBackgroundResource(R.drawable.unit_change_bg)
        tvCombine?.setBackgroundResource(R.drawable.unit_contrast_change_bg)
        // Both counters restart at 0, so the label reads seat 1.
        mNum = 0
        tNum = 0
        tvNum?.text = "机位${mNum + 1}"
        if (type) {
            if (tvMy?.visibility != View.VISIBLE) {
                // any stops at the first video whose seat is "01" or whose machineNum is "1", so
                // only that one is loaded. If none matches, the error view replaces the player.
                if (mVideoList.any {
                            if (it.seat == "0${mNum + 1}" || it.machineNum == "${mNum + 1}") {
                                changeVideoView(it, mAliyunVodPlayer!!, "mVideo")
                                errMy?.visibility = View.GONE
                                tvMy?.visibility = View.GONE
                                mAliyunVodPlayer?.visibility = View.VISIBLE
                                true
                            } else false
                        } == false) {
                    errMy?.visibility = View.VISIBLE
                    tvMy?.visibility = View.GONE
                    mAliyunVodPlayer?.visibility = View.GONE
                }
            }
        } else {
            if (tvCoach?.visibility != View.VISIBLE) {
                if (tVideoList.any {
                            if (it.seat == "0${mNum + 1}" || it.machineNum == "${mNum + 1}") {
                                changeVideoView(it, tAliyunVodPlayer!!, "tVideo")
                                errCoach?.visibility = View.GONE
                                tvCoach?.visibility = View.GONE
                                tAliyunVodPlayer?.visibility = View.VISIBLE
                                true
                            } else false
                        } == false) {
                    errCoach?.visibility = View.VISIBLE
                    tvCoach?.visibility = View.GONE
                    tAliyunVodPlayer?.visibility = View.GONE
                }
            }

        }
    }

    /**
     * Wires the seat switcher, the combined-video switch, the error-markup entry, the list
     * pickers, the scroll layering, play and pause, and the mode and option controls.
     */
    @SuppressLint("SetTextI18n")
    private fun initData() {
        tvErr?.text = "无缺点标记，请选择对比视频！"
        // Raises both player containers above their siblings for the initial, unscrolled layout.
        r1?.bringToFront()
        r2?.bringToFront()
        // Cycles through seats 1 to 4 and loads the matching video on each side whose prompt is
        // hidden. A side with no video for that seat shows its error view instead.
        tvNum?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v?.setBackgroundResource(R.drawable.unit_change_bg)
                tvCombine?.setBackgroundResource(R.drawable.unit_contrast_change_bg)
                // Example: mNum = 3 becomes 4 and wraps to 0. The label then reads seat 1, and the
                // lists are searched for seat "01" or machineNum "1".
                mNum += 1
                tNum += 1
                if (mNum >= 4) mNum = 0
                if (tNum >= 4) tNum = 0
                if (tvMy?.visibility != View.VISIBLE) {
                    if (mVideoList.any {
                                if (it.seat == "0${mNum + 1}" || it.machineNum == "${mNum + 1}") {
                                    changeVideoView(it, mAliyunVodPlayer!!, "mVideo")
                                    errMy?.visibility = View.GONE
                                    tvMy?.visibility = View.GONE
                                    mAliyunVodPlayer?.visibility = View.VISIBLE
                                    true
                                } else false
                            } == false) {
                        errMy?.visibility = View.VISIBLE
                        tvMy?.visibility = View.GONE
                        mAliyunVodPlayer?.visibility = View.GONE
                    }
                }
                if (tvCoach?.visibility != View.VISIBLE) {
                    if (tVideoList.any {
                                if (it.seat == "0${mNum + 1}" || it.machineNum == "${mNum + 1}") {
                                    changeVideoView(it, tAliyunVodPlayer!!, "tVideo")
                                    errCoach?.visibility = View.GONE
                                    tvCoach?.visibility = View.GONE
                                    tAliyunVodPlayer?.visibility = View.VISIBLE
                                    true
                                } else false
                            } == false) {
                        errCoach?.visibility = View.VISIBLE
                        tvCoach?.visibility = View.GONE
                        tAliyunVodPlayer?.visibility = View.GONE
                    }
                }
                tvNum?.text = "机位${mNum + 1}"
            }
        })
        // Switches both sides to their seat-"99" video. A side whose list had no such video shows
        // its error view.
        tvCombine?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v?.setBackgroundResource(R.drawable.unit_change_bg)
                tvNum?.setBackgroundResource(R.drawable.unit_contrast_change_bg)
                if (tvMy?.visibility != View.VISIBLE) {
                    if (mVideo != null) {
                        changeVideoView(mVideo!!, mAliyunVodPlayer!!, "mVideo")
                        errMy?.visibility = View.GONE
                        tvMy?.visibility = View.GONE
                        mAliyunVodPlayer?.visibility = View.VISIBLE
                    } else {
                        errMy?.visibility = View.VISIBLE
                        tvMy?.visibility = View.GONE
                        mAliyunVodPlayer?.visibility = View.GONE
                    }
                }
                if (tvCoach?.visibility != View.VISIBLE) {
                    if (tVideo != null) {
                        changeVideoView(tVideo!!, tAliyunVodPlayer!!, "tVideo")
                        errCoach?.visibility = View.GONE
                        tvCoach?.visibility = View.GONE
                        tAliyunVodPlayer?.visibility = View.VISIBLE
                    } else {
                        errCoach?.visibility = View.VISIBLE
                        tvCoach?.visibility = View.GONE
                        tAliyunVodPlayer?.visibility = View.GONE
                    }
                }
            }
        })
        // Opens the error player for the current teaching group. It passes the flagged and total
        // counts from the last getErrorOfMarkup.
        errLy?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (groudId != null) {
                    Utils.start("/media/ErrPlayerActivity")
                            .withString("title", "常见错误")
                            .withString("id", groudId)
                            .withInt("eNum", eNum)
                            .withInt("iNum", iNum)
                            .withBoolean("flg", true)
                            .navigation(context)
                }
            }
        })
        // tvMy, errMy, tvCoach and errCoach all open the video picker for their side after calling
        // changeVis on that side's player.
        tvMy?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mAliyunVodPlayer?.changeVis()
                Utils.start("/media/UnitChangeActivity")
                        .withString("pageName", "/media/MyListFragment")
                        .navigation(activity)
            }
        })
        errMy?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mAliyunVodPlayer?.changeVis()
                Utils.start("/media/UnitChangeActivity")
                        .withString("pageName", "/media/MyListFragment")
                        .navigation(activity)
            }
        })
        tvCoach?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tAliyunVodPlayer?.changeVis()
                Utils.start("/media/UnitChangeActivity")
                        .withString("pageName", "/media/CoachListFragment")
                        .navigation(activity)
            }
        })
        errCoach?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tAliyunVodPlayer?.changeVis()
                Utils.start("/media/UnitChangeActivity")
                        .withString("pageName", "/media/CoachListFragment")
                        .navigation(activity)
            }
        })
        // The scroll-change listener is only available from API 23. On older devices the
        // containers keep their initial layering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView?.setOnScrollChangeListener(object : View.OnScrollChangeListener {
                override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                    scrollView?.bringToFront()
                    // The scroll view is raised first. Between 10 and 209 px only r1 goes back on
                    // top; from 0 to 9 both containers do. Beyond 209 the scroll view stays above
                    // both.
                    if (10 <= scrollY && 209 >= scrollY) {
                        r1?.bringToFront()
                    } else if (0 <= scrollY && 9 >= scrollY) {
                        r1?.bringToFront()
                        r2?.bringToFront()
                    }
                }
            })
        }
        // The checked state means paused, and it is applied to both players together so they start
        // and stop as a pair.
        playBtn?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                mAliyunVodPlayer!!.switchPlayerState(isChecked)
                tAliyunVodPlayer!!.switchPlayerState(isChecked)
            }
        })
        tvRoutine?.setOnClickListener(this)
        tvLoop?.setOnClickListener(this)
        tvFrame?.setOnClickListener(this)
        // The speed group and the three option groups share this fragment's onCheckedChanged,
        // which tells them apart by group id.
        rgSpeed?.setOnCheckedChangeListener(this)
        rbTag1?.setOnCheckedChangeListener(this)
        rbTag2?.setOnCheckedChangeListener(this)
        rbTag3?.setOnCheckedChangeListener(this)
    }

    /**
     * Handles the three mode buttons. Each one hides every panel, stores the mode with that mode's
     * reset option and OneQuartern speed, and applies it to both players. configViews then
     * re-selects the controls.
     */
    override fun onClick(v: View?) {
        // Hides all panels first, so only the panels set visible by the chosen branch remain.
        vTag()
        when (v?.id) {
            R.id.tv_routine -> {
                tag1?.visibility = View.VISIBLE
                tag0?.visibility = View.VISIBLE
                aliyunPlayConfigure?.setTAG(1)
                aliyunPlayConfigure?.setPLAY(0)
                aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.OneQuartern)
                playType(mAliyunVodPlayer!!, 1)
                playType(tAliyunVodPlayer!!, 1)
                changeFrame(false)
            }
            R.id.tv_loop -> {
                tag0?.visibility = View.VISIBLE
                tag2?.visibility = View.VISIBLE
                aliyunPlayConfigure?.setTAG(2)
                aliyunPlayConfigure?.setPLAY_LOOP(0)
                aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.OneQuartern)
                playType(mAliyunVodPlayer!!, 2)
                playType(tAliyunVodPlayer!!, 2)
                changeFrame(false)
            }
            R.id.tv_frame -> {
                tag3?.visibility = View.VISIBLE
                aliyunPlayConfigure?.setTAG(3)
                // Entering frame mode restarts at a one-frame step (2^0).
                aliyunPlayConfigure?.setFPS(0)
                aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.OneQuartern)
                playType(mAliyunVodPlayer!!, 3)
                playType(tAliyunVodPlayer!!, 3)
                changeFrame(true)
                // Frame mode starts paused. Checking playBtn makes its listener switch both
                // players to the paused state.
                playBtn?.isChecked = true
            }
        }
        // Redraws the radio groups and panels from the updated configuration, so the UI matches
        // the stored values.
        configViews()
    }

    /**
     * Applies a mode to one player: 1 is routine, 2 is loop and 3 is frame step. It is called once
     * per player so both receive the same settings. Any other type changes nothing.
     */
    @SuppressLint("SetTextI18n")
    private fun playType(mAliyunVodPlayer: ContrastPlayerView, type: Int) {
        when (type) {
            1 -> {
                mAliyunVodPlayer.setCirclePlay(true)
                mAliyunVodPlayer.setEnableLoop(false)
                mAliyunVodPlayer.setCControlViewShow(true)
                mAliyunVodPlayer.changeSpeed(aliyunPlayConfigure?.getSPEED_VALUE())
                mAliyunVodPlayer.setUpPlay(true, 0)
            }
            2 -> {
                mAliyunVodPlayer.setCirclePlay(true)
                mAliyunVodPlayer.setEnableLoop(true)
                mAliyunVodPlayer.setCControlViewShow(false)
                mAliyunVodPlayer.changeSpeed(aliyunPlayConfigure?.getSPEED_VALUE())
                mAliyunVodPlayer.setUpPlay(true, 0)
            }
            3 -> {
                mAliyunVodPlayer.setCirclePlay(false)
                mAliyunVodPlayer.setCControlViewShow(false)
                mAliyunVodPlayer.setEnableLoop(false)
                mAliyunVodPlayer.changeSpeed(aliyunPlayConfigure?.getSPEED_VALUE())
                // The frame step is 2^FPS. For example, FPS 3 gives 8, and the tvFrame label shows
                // the same number.
                mAliyunVodPlayer.setUpPlay(false, 2.0.pow(aliyunPlayConfigure?.getFPS()!!).toInt())
                getView()?.findViewById<TextView>(R.id.tvFrame)?.text =
                        "每次调整${2.0.pow(aliyunPlayConfigure?.getFPS()!!).toInt()}帧"
            }
        }
    }

    /**
     * Hides all four option panels. Callers then show the ones for the current mode.
     */
    private fun vTag() {
        tag1?.visibility = View.GONE
        tag0?.visibility = View.GONE
        tag2?.visibility = View.GONE
        tag3?.visibility = View.GONE
    }

    /**
     * 配置视图
     */
    private fun configViews() {
        // Selects every control from aliyunPlayConfigure by child index, then shows the panels for
        // TAG. Changing the stored value ranges or the child order of any group breaks this
        // mapping.
        if (aliyunPlayConfigure == null) {
            return
        }
        // Speed to index: One gives 0, OneHalf gives 2, Twice gives 3, and OneQuartern or any
        // other value gives 1. For example, Twice checks the fourth child of rgSpeed.
        var position = 1
        if (aliyunPlayConfigure?.getSPEED_VALUE() != null) {
            when (aliyunPlayConfigure?.getSPEED_VALUE()!!) {
                SpeedValue.One -> position = 0
                SpeedValue.OneHalf -> position = 2
                SpeedValue.Twice -> position = 3
                else -> position = 1
            }
        }
        // Throws if the group lacks the child at that index.
        rgSpeed?.check(rgSpeed?.getChildAt(position)?.id!!)
        // TAG is 1-based, so TAG 3 selects child 2 of radioGroup.
        radioGroup?.check(radioGroup?.getChildAt(aliyunPlayConfigure?.getTAG()!! - 1)?.id!!)
        // Each option group is selected by the stored value as a child index. The view is then
        // looked up again by id, and only a RadioButton is checked.
        val rb3Id = rbTag3?.getChildAt(aliyunPlayConfigure?.getFPS()!!)?.id
        getView()?.findViewById<View>(rb3Id!!)?.let {
            if (it is RadioButton) {
                it.isChecked = true
            }
        }
        val rb2Id = rbTag2?.getChildAt(aliyunPlayConfigure?.getPLAY_LOOP()!!)?.id
        getView()?.findViewById<View>(rb2Id!!)?.let {

            if (it is RadioButton) {
                it.isChecked = true
            }
        }
        val rb1Id = rbTag1?.getChildAt(aliyunPlayConfigure?.getPLAY()!!)?.id
        getView()?.findViewById<View>(rb1Id!!)?.let {

            if (it is RadioButton) {
                it.isChecked = true
            }
        }
        // Shows only the panels of the current mode. This repeats what onClick does, so a call
        // from onCheckedChanged also ends with the right panels visible.
        vTag()
        when (aliyunPlayConfigure!!.getTAG()) {
            1 -> {
                tag1?.visibility = View.VISIBLE
                tag0?.visibility = View.VISIBLE
            }
            2 -> {
                tag0?.visibility = View.VISIBLE
                tag2?.visibility = View.VISIBLE
            }
            3 -> {
                tag3?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Dispatches by group id. Each branch stores the new value, applies it to both players and
     * redraws through configViews. An id that matches no branch leaves the configuration as it
     * was.
     */
    @SuppressLint("SetTextI18n")
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (group?.id) {
            R.id.alivc_rg_speed -> {
                // An unmatched checked id keeps the previous speed, and that speed is still pushed
                // to both players below.
                if (checkedId == com.aliyun.vodplayer.R.id.rb_speed_normal) {
                    aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.One)
                } else if (checkedId == com.aliyun.vodplayer.R.id.rb_speed_onequartern) {
                    aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.OneQuartern)
                } else if (checkedId == com.aliyun.vodplayer.R.id.rb_speed_onehalf) {
                    aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.OneHalf)
                } else if (checkedId == com.aliyun.vodplayer.R.id.rb_speed_twice) {
                    aliyunPlayConfigure?.setSPEED_VALUE(SpeedValue.Twice)
                }
                mAliyunVodPlayer?.changeSpeed(aliyunPlayConfigure?.getSPEED_VALUE())
                tAliyunVodPlayer?.changeSpeed(aliyunPlayConfigure?.getSPEED_VALUE())
                configViews()
            }
            // Mode-1 options: rb2 and rb3 also switch circle play on or off. All three choices
            // restart normal playback with loop disabled.
            R.id.rbTag1 -> {
                if (checkedId == com.aliyun.vodplayer.R.id.rb1) {
                    aliyunPlayConfigure?.setPLAY(0)
                } else if (checkedId == com.aliyun.vodplayer.R.id.rb2) {
                    aliyunPlayConfigure?.setPLAY(1)
                    mAliyunVodPlayer?.setCirclePlay(true)
                    tAliyunVodPlayer?.setCirclePlay(true)
                } else if (checkedId == com.aliyun.vodplayer.R.id.rb3) {
                    aliyunPlayConfigure?.setPLAY(2)
                    mAliyunVodPlayer?.setCirclePlay(false)
                    tAliyunVodPlayer?.setCirclePlay(false)
                }
                mAliyunVodPlayer?.setUpPlay(true, 0)
                tAliyunVodPlayer?.setUpPlay(true, 0)
                mAliyunVodPlayer?.setEnableLoop(false)
                tAliyunVodPlayer?.setEnableLoop(false)
                configViews()
            }
            // Mode-2 options: all three choices enable circle play and looping, differing only in
            // the setRePlay value passed (-1, 1 or 2).
            R.id.rbTag2 -> {
                if (checkedId == com.aliyun.vodplayer.R.id.rb4) {
                    aliyunPlayConfigure?.setPLAY_LOOP(0)
                    mAliyunVodPlayer?.setCirclePlay(true)
                    mAliyunVodPlayer?.setEnableLoop(true)
                    tAliyunVodPlayer?.setCirclePlay(true)
                    tAliyunVodPlayer?.setEnableLoop(true)
                    mAliyunVodPlayer?.setRePlay(-1)
                    tAliyunVodPlayer?.setRePlay(-1)
                } else if (checkedId == com.aliyun.vodplayer.R.id.rb5) {
                    aliyunPlayConfigure?.setPLAY_LOOP(1)
                    mAliyunVodPlayer?.setCirclePlay(true)
                    mAliyunVodPlayer?.setEnableLoop(true)
                    tAliyunVodPlayer?.setCirclePlay(true)
                    tAliyunVodPlayer?.setEnableLoop(true)
                    mAliyunVodPlayer?.setRePlay(1)
                    tAliyunVodPlayer?.setRePlay(1)
                } else if (checkedId == com.aliyun.vodplayer.R.id.rb6) {
                    aliyunPlayConfigure?.setPLAY_LOOP(2)
                    mAliyunVodPlayer?.setCirclePlay(true)
                    mAliyunVodPlayer?.setEnableLoop(true)
                    tAliyunVodPlayer?.setCirclePlay(true)
                    tAliyunVodPlayer?.setEnableLoop(true)
                    mAliyunVodPlayer?.setRePlay(2)
                    tAliyunVodPlayer?.setRePlay(2)
                }
                mAliyunVodPlayer?.setUpPlay(true, 0)
                tAliyunVodPlayer?.setUpPlay(true, 0)
                configViews()
            }
            // Frame-step options rb11 to rb16 store exponents 0 to 5. The step is 2^FPS frames, so
            // rb16 steps by 32. Looping is turned off so stepping works on a single pass.
            R.id.rbTag3 -> {
                if (checkedId == com.aliyun.vodplayer.R.id.rb11) {
                    aliyunPlayConfigure?.setFPS(0)
                } else if (checkedId == com.aliyun.vodplayer.R.id.rb12) {
                    aliyunPlayConfigure?.setFPS(1)
                } else if (checkedId == com.aliyun.vodplayer.R.id.rb13) {
                    aliyunPlayConfigure?.setFPS(2)
                } else if (checkedId == com.aliyun.vodplayer.R.id.rb14) {
                    aliyunPlayConfigure?.setFPS(3)
                } else if (checkedId == com.aliyun.vodplayer.R.id.rb15) {
                    aliyunPlayConfigure?.setFPS(4)
                } else if (checkedId == com.aliyun.vodplayer.R.id.rb16) {
                    aliyunPlayConfigure?.setFPS(5)
                }
                mAliyunVodPlayer?.setEnableLoop(false)
                tAliyunVodPlayer?.setEnableLoop(false)
                mAliyunVodPlayer?.setUpPlay(false, 2.0.pow(aliyunPlayConfigure?.getFPS()!!).toInt())
                tAliyunVodPlayer?.setUpPlay(false, 2.0.pow(aliyunPlayConfigure?.getFPS()!!).toInt())
                getView()?.findViewById<TextView>(R.id.tvFrame)?.text =
                        "每次调整${2.0.pow(aliyunPlayConfigure?.getFPS()!!).toInt()}帧"
                configViews()
            }
        }
    }


    /**
     * 列表点击视频监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun postCotrast(bean: ContrastBean) {
        // A non-zero num loads a teaching group on the coach side and its error markups. Zero
        // loads the user's own video detail. In both cases bean.id must be non-null or this
        // throws.
        if (bean.num != 0) {
            tAliyunVodPlayer?.visibility = View.VISIBLE
            // Stored so that errLy and keyCode 2 can later reload the markups for this group.
            groudId = bean.id!!
            getTeachVideos(bean.id!!, bean.name)
            getErrorOfMarkup(bean.id!!)
        } else {
            mAliyunVodPlayer?.visibility = View.VISIBLE
            initPager(bean.id!!, bean.name)
        }
    }

    /**
     * 监听点击事件返回到指令
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun keyDown(bean: KeyDownBean) {
        // keyCode 1 goes to whichever player last made a screen-mode click, as recorded in flag.
        // keyCode 2 refreshes the markup count for the current group, if one is set.
        when (bean.keyCode) {
            1 -> {
                if (flag!!) {
                    mAliyunVodPlayer?.keyDownAction()
                } else {
                    tAliyunVodPlayer?.keyDownAction()
                }

            }
            2 -> {
                groudId?.let { getErrorOfMarkup(it) }
            }
        }
    }

    /**
     * Loads the error markups of a group. It counts the entries whose isFlg is true into eNum,
     * stores the total in iNum, and shows the flagged count in tvErr.
     */
    private fun getErrorOfMarkup(str: String) {
        val call = handler.createNetWork("errList")
        call?.let {
            it.setObservable(MediaApiService.teachMarkupDetail(str))
            it.setDisposable(object : BaseCallSubscriber<Any>() {
                override fun onSuccess(baseRsps: BaseRsps<Any>?) {
                    var i = 0
                    // When data is null, the count shown is 0 and eNum and iNum keep their earlier
                    // values.
                    baseRsps?.data?.let { data ->
                        i = (data as List<ErrMarkBean>).count {
                            it.isFlg
                        }
                        eNum = i
                        iNum = data.size
                    }
                    // Example: five markups with two flagged show 2, with eNum = 2 and iNum = 5.
                    tvErr?.setText(String.format(resources.getString(R.string.contrast_err_stv), "$i"))
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<Any>?) {
                    super.onError(code, baseRsps)
                    showErr(baseRsps?.msg)
                }
            })
            it.start()
        }
    }


    /**
     * Loads a teaching group's videos for the coach side. It loads seat 1, or shows errCoach when
     * no video has that seat, and sets the player title. An empty or null list leaves the old list
     * and player as they were.
     */
    private fun getTeachVideos(str: String, str2: String?) {
        // Runs before the request, so the user's side goes back to seat 1 even if this request
        // fails.
        reSet(true)
        val call = handler.createNetWork("teachList")
        call?.let {
            it.setObservable(MediaApiService.teachVideo(str))
            it.setDisposable(object : BaseCallSubscriber<Any>() {
                override fun onSuccess(baseRsps: BaseRsps<Any>?) {
                    if (baseRsps?.data != null && (baseRsps.data as MutableList<VideoBean>).isNotEmpty()) {
                        // The old list and the combined video are cleared only once a non-empty
                        // result has arrived.
                        tVideoList.clear()
                        tVideo = null
                        //写入视频
                        baseRsps.data?.let {
                            (it as MutableList<VideoBean>).any {
                                // The seat falls back to machineNum and then to an empty string.
                                // Example: seat null with machineNum "2" stores "2" in both
                                // fields, which matches seat 2 by machineNum. Seat "99" becomes
                                // tVideo and is kept out of the list.
                                val mcNum = it.seat ?: it.machineNum ?: ""
                                if (mcNum == "99") {
                                    tVideo = it
                                } else {
                                    it.seat = mcNum
                                    it.machineNum = mcNum
                                    tVideoList.add(it)
                                }
                                false
                            }
                        }
                        // Only the first seat-1 video is loaded. any stops at the first match.
                        if (tVideoList.any {
                                    if (it.seat == "01" || it.machineNum == "1") {
                                        changeVideoView(it, tAliyunVodPlayer!!, "tVideo")
                                        errCoach?.visibility = View.GONE
                                        tvCoach?.visibility = View.GONE
                                        tAliyunVodPlayer?.visibility = View.VISIBLE
                                        true
                                    } else false
                                } == false) {
                            errCoach?.visibility = View.VISIBLE
                            tvCoach?.visibility = View.GONE
                            tAliyunVodPlayer?.visibility = View.GONE
                        }
                        // The title is set even when no seat-1 video exists and the player is
                        // hidden.
                        tAliyunVodPlayer!!.setTitle(str2)
                    }
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<Any>?) {
                    super.onError(code, baseRsps)
                    showErr(baseRsps?.msg)
                }
            })
            it.start()
        }
    }

    /**
     * 我的视频列表
     */
    private fun initPager(str: String, str2: String?) {
        // Before the request, the coach side is reset to seat 1 from its current list.
        reSet(false)
        val call = handler.createNetWork("vidList")
        call?.let {
            it.setObservable(MediaApiService.videoDetail(str))
            it.setDisposable(object : BaseCallSubscriber<VideoDetailBean>() {
                override fun onSuccess(baseRsps: BaseRsps<VideoDetailBean>?) {
                    // A null detail or null video list changes nothing. An empty list shows errMy
                    // in place of the player.
                    if (baseRsps?.data != null && baseRsps?.data?.videos != null) {
                        if (baseRsps?.data?.videos?.size!! > 0) {
                            mVideoList.clear()
                            mVideoList.clear()
                            mVideo = null
                            //写入视频
                            baseRsps?.data?.videos?.let {
                                // The lambda always returns false, so any visits every video. The
                                // sorting is the same as on the teaching side, with seat "99"
                                // going to mVideo.
                                it.any {
                                    val mcNum = it.seat ?: it.machineNum ?: ""
                                    if (mcNum == "99") {
                                        mVideo = it
                                    } else {
                                        it.seat = mcNum
                                        it.machineNum = mcNum
                                        mVideoList.add(it)
                                    }
                                    false
                                }
                            }
                            if (mVideoList.any {
                                        if (it.seat == "01" || it.machineNum == "1") {
                                            changeVideoView(it, mAliyunVodPlayer!!, "mVideo")
                                            errMy?.visibility = View.GONE
                                            tvMy?.visibility = View.GONE
                                            mAliyunVodPlayer?.visibility = View.VISIBLE
                                            true
                                        } else false
                                    } == false) {
                                errMy?.visibility = View.VISIBLE
                                tvMy?.visibility = View.GONE
                                mAliyunVodPlayer?.visibility = View.GONE
                            }
                            // Sets the title only on this branch, after the seat-1 lookup.
                            mAliyunVodPlayer!!.setTitle(str2)
                        } else {
                            //这里是无视频
                            errMy?.visibility = View.VISIBLE
                            tvMy?.visibility = View.GONE
                            mAliyunVodPlayer?.visibility = View.GONE
                        }

                    }

                }

                override fun onError(code: Int?, baseRsps: BaseRsps<VideoDetailBean>?) {
                    super.onError(code, baseRsps)
                    showErr(baseRsps?.msg)
                }
            })
            it.start()
        }
    }

    /**
     * 改变视频信息
     */
    private fun changeVideoView(videoBean: VideoBean, player: ContrastPlayerView, key: String) {
        // Authorizes and loads one video on one player. The key, "mVideo" or "tVideo", names the
        // request and decides which of mPlaying or tPlaying is updated. A video whose vid matches
        // the last one authorized on either side is skipped.
        if (vid == videoBean.vid) return
        // Pauses both players and rebuilds the layout before the new source is requested, keeping
        // the chosen configuration.
        pause()
        // Clears anything pending under this side's key, so the latest request for a side is the
        // one that gets started.
        handler.removeCallbacksAndMessages(key)
        val call = handler.createNetWork(key)
        call?.let {
            it.setObservable(MediaApiService.videoAuth())
            it.setDisposable(object : BaseCallSubscriber<VideoAuth>() {
                override fun onSuccess(baseRsps: BaseRsps<VideoAuth>?) {
                    val credentials = baseRsps?.data?.credentials
                    // Missing credentials go through this callback's own onError, so the message
                    // is shown and no source is set.
                    if (credentials == null) {
                        onError(0, BaseRsps("没有获取到视频授权信息"))
                        return
                    }
                    val sts = VidSts()
                    //清晰度选择:可根据实际情况修改为自己的清晰度
                    sts.setQuality("OD", false)
                    // vid and the playing bean are updated before setVidSts. A later first-frame
                    // event then reads this video's fps, and a repeat request for it is skipped.
                    vid = videoBean.vid ?: ""
                    if (key == "mVideo") mPlaying = videoBean else tPlaying = videoBean
                    sts.vid = vid
                    sts.accessKeyId = credentials.accessKeyId
                    sts.accessKeySecret = credentials.accessKeySecret
                    sts.securityToken = credentials.securityToken
                    player.setVidSts(sts)
                }

                override fun onError(code: Int?, baseRsps: BaseRsps<VideoAuth>?) {
                    showErr(baseRsps?.msg)
                }
            })
            it.start()
        }
    }


    /**
     * Pauses both players and marks the play button paused. Through updatePlayerViewMode, it also
     * resets the layout; the current configuration is kept.
     */
    private fun pause() {
        val conf = aliyunPlayConfigure
        updatePlayerViewMode()
        aliyunPlayConfigure = conf
        // initPlayConfigure, reached through updatePlayerViewMode, applied the default speed to
        // both players. The saved speed is pushed again here.
        mAliyunVodPlayer?.changeSpeed(conf?.getSPEED_VALUE())
        tAliyunVodPlayer?.changeSpeed(conf?.getSPEED_VALUE())
        // Marks the button as paused. Its change listener also switches both players to the paused
        // state.
        playBtn?.isChecked = true
        mAliyunVodPlayer?.pause()
        tAliyunVodPlayer?.pause()
    }


    /**
     * Lays out the two player containers for the current orientation, using flag to pick the
     * container that gets resized.
     */
    private fun updatePlayerViewMode() {
        // Every orientation change rebuilds the configuration; pause() (called by changeVideoView)
        // puts its previous configuration back. Mode, speed, loop and frame-step choices otherwise
        // return to TAG 1, OneQuartern, PLAY 0, PLAY_LOOP 0 and FPS 0.
        initPlayConfigure()
        // Reads the orientation now in effect from the resources, not the value passed to
        // onConfigurationChanged.
        val configuration = resources.configuration
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            r1?.visibility = View.VISIBLE
            r2?.visibility = View.VISIBLE
            scrollView?.visibility = View.VISIBLE
            mAliyunVodPlayer?.playerView?.visibility = View.VISIBLE
            tAliyunVodPlayer?.playerView?.visibility = View.VISIBLE
            // In portrait both containers show. Only the container picked by flag is set to 200 dp
            // high and full width.
            val param = if (flag!!) {
                r1!!.layoutParams as AutoFrameLayout.LayoutParams
            } else {
                r2!!.layoutParams as AutoFrameLayout.LayoutParams
            }
            param.height = getPixelsFromDp(200)
            param.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The coach container gets a 210 dp top margin, so it sits under the other 200 dp
            // container with a 10 dp gap.
            if (!flag!!) param.setMargins(0, getPixelsFromDp(210), 0, 0)
            fl?.setPadding(getPixelsFromDp(10), 0, getPixelsFromDp(10), 0)
            // Tells other subscribers the players are in the small layout. The landscape branch
            // posts "full".
            BusUtils.post(CommentEvent("smal", "", ""))
            activity?.window!!.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            initPlayConfigure()
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            if (!isStrangePhone) {
                // Fullscreen is skipped when isStrangePhone is true. The rest of the landscape
                // layout is applied either way.
                activity?.window!!.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            // In landscape only the side picked by flag stays visible, and the other player's view
            // is hidden.
            val param = if (flag!!) {
                r1?.visibility = View.VISIBLE
                r2?.visibility = View.GONE
                tAliyunVodPlayer?.playerView?.visibility = View.GONE
                r1!!.layoutParams as AutoFrameLayout.LayoutParams
            } else {
                r1?.visibility = View.GONE
                r2?.visibility = View.VISIBLE
                mAliyunVodPlayer?.playerView?.visibility = View.GONE
                r2!!.layoutParams as AutoFrameLayout.LayoutParams
            }

            // The margin from portrait is cleared so the chosen container fills the whole screen.
            param.setMargins(0, 0, 0, 0)
            param.height = ViewGroup.LayoutParams.MATCH_PARENT
            param.width = ViewGroup.LayoutParams.MATCH_PARENT
            scrollView?.visibility = View.GONE
            fl?.setPadding(0, 0, 0, 0)
            BusUtils.post(CommentEvent("full", "", ""))
        }
    }


    /**
     * 根据当前手机分辨率从DP单位转成PX
     */
    private fun getPixelsFromDp(dipValue: Int): Int {
        // Converts dp to px with integer arithmetic. Example: 200 dp at 480 dpi gives 200 × 480 /
        // 160 = 600 px.
        val metric = DisplayMetrics()
        // Throws if the fragment has no activity.
        val windowManager = activity?.windowManager!!
        windowManager.defaultDisplay.getMetrics(metric)
        return dipValue * metric.densityDpi / 160
    }

    override fun onStop() {
        super.onStop()
        // Stops both players whenever the fragment stops.
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer?.onStop()
        }
        if (tAliyunVodPlayer != null) {
            tAliyunVodPlayer?.onStop()
        }
    }

    override fun onDestroy() {
        // Destroys and releases both players before the base class's onDestroy runs. Bus events
        // are unregistered last.
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer?.onDestroy()
            mAliyunVodPlayer = null
        }
        if (tAliyunVodPlayer != null) {
            tAliyunVodPlayer?.onDestroy()
            tAliyunVodPlayer = null
        }
        super.onDestroy()
        BusUtils.unregister(this)
    }
}
