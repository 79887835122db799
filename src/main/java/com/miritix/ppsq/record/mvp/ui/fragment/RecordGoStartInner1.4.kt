package com.miritix.ppsq.record.mvp.ui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.aliyun.vodplayerview.utils.DensityUtil
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.model.CameraBean
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.record.R
import com.miritix.ppsq.record.mvp.ui.adapter.RecordItemAdapter

@Route(path = "/record/RecordGoStartInner1")
class RecordGoStartInner1 : BaseFragment() {
    /**
     * 近景远景动画
     */
    private var p5AnimationView: LottieAnimationView? = null

    /**
     * 用户id，角色
     */
    internal var memberId: String? = null
    private var role: String? = null

    /**
     * AI动画
     */
    private var aiAnimationView: LottieAnimationView? = null

    /**
     * HI动画
     */
    private var hiAnimationView: LottieAnimationView? = null

    /**
     * 播放键动画
     */
    private var playAnimationView: LottieAnimationView? = null

    /**
     * 点击播放旁边的View
     */
    internal var playBtnAnimationView: LottieAnimationView? = null
    private var p5Btn: LottieAnimationView? = null
    private var aiBtn: LottieAnimationView? = null

    /**
     * 时间LottieAnimationView3，5，10
     */
    private var timeBtn1: LottieAnimationView? = null
    private var timeBtn2: LottieAnimationView? = null
    private var timeBtn3: LottieAnimationView? = null

    private var modelAdapter: RecordItemAdapter? = null
    private var cameraAdapter: RecordItemAdapter? = null
    private var deviceAdapter: RecordItemAdapter? = null
    private var modelRv: RecyclerView? = null
    private var cameraRv: RecyclerView? = null
    private var deviceRv: RecyclerView? = null
    private var upLy: LinearLayout? = null
    private var timeLy: LinearLayout? = null
    private var playLy: LinearLayout? = null
    private var modelList: Array<CameraBean?> = arrayOfNulls(2)

    internal var cameraList: Array<CameraBean?> = arrayOfNulls(4)
    private var deviceList: Array<CameraBean?> = arrayOfNulls(2)
    internal var startLy: LinearLayout? = null
    internal var contentRy: RelativeLayout? = null
    internal var footRy: RelativeLayout? = null
    private var startRy: RelativeLayout? = null
    private var startingRl: RelativeLayout? = null
    private var modelLy: LinearLayout? = null
    internal var tableType = ""

    private val typeP: String

    private val typeAI: String

    private var isGo = false

    internal var isOnLine = 0
    private var logoLy: LinearLayout? = null


    /**
     * 加载模式动画
     */
    private fun initStartModelAnimation() {
        // Clamps the play animation to frames 60–75 and parks it on frame 60. Until the delayed
        // start, it shows that frame instead of frame 0.
        playAnimationView?.setMinAndMaxFrame(60, 75)
        playAnimationView?.setFrame(60)
        // The buttons wait 500 ms after the panels land. Every label then fades in from
        // transparent over 500 ms.
        getHandler().postDelayed({
            p5Btn?.playAnimation()
            aiBtn?.playAnimation()
            ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.tvModelP5), "alpha", 0f, 1f).setDuration(500).start()
            ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.tvModelAi), "alpha", 0f, 1f).setDuration(500).start()
            timeBtn1?.playAnimation()
            timeBtn2?.playAnimation()
            timeBtn3?.playAnimation()
            ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.tvTime3), "alpha", 0f, 1f).setDuration(500).start()
            ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.tvTime5), "alpha", 0f, 1f).setDuration(500).start()
            ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.tvTime10), "alpha", 0f, 1f).setDuration(500).start()
            playAnimationView?.playAnimation()
            ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.tvPlay), "alpha", 0f, 1f).setDuration(500).start()
            ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.modelContent), "alpha", 0f, 1f).setDuration(500).start()
            ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.timeContent), "alpha", 0f, 1f).setDuration(500).start()
        }, 500)

    }

    /**
     * 进入动画初始化状态
     */
    private fun initStartAnimation() {
        // The view matching tableType stops at frame 29 and the other runs on to 45. If neither
        // type matches, both stop at 29.
        if (tableType == typeAI) {
            aiAnimationView?.setMinAndMaxFrame(0, 29)
            p5AnimationView?.setMinAndMaxFrame(0, 45)
        } else if (tableType == typeP) {
            p5AnimationView?.setMinAndMaxFrame(0, 29)
            aiAnimationView?.setMinAndMaxFrame(0, 45)
        } else {
            aiAnimationView?.setMinAndMaxFrame(0, 29)
            p5AnimationView?.setMinAndMaxFrame(0, 29)
        }

        p5AnimationView?.setFrame(0)

        // Every call adds another update listener to p5AnimationView.
        p5AnimationView?.addAnimatorUpdateListener(StartAnimationUpdateListener(this@RecordGoStartInner1))

        aiAnimationView?.setFrame(0)
        // Both start animations are delayed 500 ms so they begin from the frame-0 state set above.
        getHandler().postDelayed({
            p5AnimationView?.playAnimation()
            aiAnimationView?.playAnimation()
        }, 500)
    }

    /**
     * <<<<<<< 初始化数据 >>>>>>>
     */

    private fun initData() {
        // memberId and role stay null when no user data is loaded.
        memberId = AppManager.instance.userContract?.userData?.id
        role = AppManager.instance.userContract?.userData?.role
        // Span counts 2, 4 and 2 equal the sizes of modelList, cameraList and deviceList, so each
        // list fills exactly one row.
        modelRv?.layoutManager = GridLayoutManager(activity, 2)
        cameraRv?.layoutManager = GridLayoutManager(activity, 4)
        deviceRv?.layoutManager = GridLayoutManager(activity, 2)
        modelAdapter = RecordItemAdapter(modelList, 1, LinearLayoutHelper())
        cameraAdapter = RecordItemAdapter(cameraList, 2, LinearLayoutHelper())
        deviceAdapter = RecordItemAdapter(deviceList, 3, LinearLayoutHelper())
        modelRv?.adapter = modelAdapter
        cameraRv?.adapter = cameraAdapter
        deviceRv?.adapter = deviceAdapter
    }

    /**
     * Must run after the fragment's view exists and before initData or initAnimator. Otherwise
     * every field stays null, and the null-safe calls elsewhere silently do nothing.
     */
    private fun initView() {
        modelLy = view?.findViewById(R.id.modelLy)
        timeLy = view?.findViewById(R.id.timeLy)
        upLy = view?.findViewById(R.id.upLy)
        playLy = view?.findViewById(R.id.playLy)
        modelRv = view?.findViewById(R.id.modelRv)
        cameraRv = view?.findViewById(R.id.cameraRv)
        deviceRv = view?.findViewById(R.id.deviceRv)
        startLy = view?.findViewById(R.id.startLy)
        contentRy = view?.findViewById(R.id.contentRy)
        footRy = view?.findViewById(R.id.footRy)
        startRy = view?.findViewById(R.id.startRy)
        p5AnimationView = view?.findViewById(R.id.p5AnimationView)
        aiAnimationView = view?.findViewById(R.id.aiAnimationView)
        hiAnimationView = view?.findViewById(R.id.hiAnimationView)
        playAnimationView = view?.findViewById(R.id.playAnimationView)
        playBtnAnimationView = view?.findViewById(R.id.playBtnAnimationView)
        p5Btn = view?.findViewById(R.id.p5Btn)
        aiBtn = view?.findViewById(R.id.aiBtn)
        timeBtn1 = view?.findViewById(R.id.timeBtn1)
        timeBtn2 = view?.findViewById(R.id.timeBtn2)
        timeBtn3 = view?.findViewById(R.id.timeBtn3)
        startingRl = view?.findViewById(R.id.startingRl)
        logoLy= view?.findViewById(R.id.logoLy)
    }

    /**
     * 初始化动画
     */
    @SuppressLint("ObjectAnimatorBinding")
    internal fun initAnimator() {
        // Slides the model panel from 405.5 dp below its final position up to 0. activity!! throws
        // if the fragment is not attached to an activity.
        val go = ObjectAnimator.ofFloat(modelLy, "translationY", DensityUtil.dip2px2(activity!!, 405.5f).toFloat(), 0f).setDuration(1200)
        go.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // The inner item rows appear only once the model panel has arrived. Then the
                // button and label animations run.
                view?.findViewById<LinearLayout>(R.id.modelLyItem)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.timeLyItem)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.playLyItem)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.upLyItem)?.visibility = View.VISIBLE
                initStartModelAnimation()
            }
        })
        // isGo only changes visibility. The slide animations below still start on timeLy and
        // modelLy either way.
        if (!isGo) {
            timeLy?.visibility = View.VISIBLE
            modelLy?.visibility = View.VISIBLE
        } else {
            timeLy?.visibility = View.GONE
            modelLy?.visibility = View.GONE
        }

        // Each offset is in dp and converted to pixels, so the start position scales with screen
        // density.
        ObjectAnimator.ofFloat(timeLy, "translationY", DensityUtil.dip2px2(activity!!, 292f).toFloat(), 0f).setDuration(900).start()
        ObjectAnimator.ofFloat(upLy, "translationY", DensityUtil.dip2px2(activity!!, 65f).toFloat(), 0f).setDuration(300).start()
        // The model panel's slide takes 1200 ms, longer than the time (900), up (300) and play
        // (600) slides started with it. Its end callback therefore fires only after every panel
        // has settled.
        go.start()
        ObjectAnimator.ofFloat(playLy, "translationY", DensityUtil.dip2px2(activity!!, 178.5f).toFloat(), 0f).setDuration(600).start()

    }


    fun configBase() {
        // Only 2 selects getTableLoopOff. The value 1, the default 0 and any other value use
        // getTableLoop.
        when (isOnLine) {
            1 -> {
                getTableLoop()
            }
            2 -> {
                getTableLoopOff()
            }
            else -> {
                getTableLoop()
            }
        }
    }

}
