package com.miritix.ppsq.record.mvp.ui.fragment

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.model.CameraBean
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.zmq.RecModelBean
import com.miritix.ppsq.record.R
import com.miritix.ppsq.record.mvp.ui.adapter.RecordItemAdapter

@Route(path = "/record/RecordGoStartInner1")
class RecordGoStartInner1 : BaseFragment() {


    private var p5AnimationView: LottieAnimationView? = null
    private var aiAnimationView: LottieAnimationView? = null
    private var hiAnimationView: LottieAnimationView? = null
    private var aiBtn: LottieAnimationView? = null
    private var p5Btn: LottieAnimationView? = null
    private var timeBtn1: LottieAnimationView? = null
    private var timeBtn2: LottieAnimationView? = null
    private var timeBtn3: LottieAnimationView? = null
    private var playAnimationView: LottieAnimationView? = null
    var playBtnAnimationView: LottieAnimationView? = null

    private var upLy: LinearLayout? = null
    private var logoLy: LinearLayout? = null
    private var modelLy: LinearLayout? = null
    private var timeLy: LinearLayout? = null
    private var playLy: LinearLayout? = null
    var startLy: LinearLayout? = null

    //ry
    private var startRy: RelativeLayout? = null
    var footRy: RelativeLayout? = null
    var contentRy: RelativeLayout? = null
    private var startingRl: RelativeLayout? = null

    //rv
    private var modelRv: RecyclerView? = null
    private var cameraRv: RecyclerView? = null
    private var deviceRv: RecyclerView? = null

    //model adapter
    private var modelAdapter: RecordItemAdapter? = null
    private var cameraAdapter: RecordItemAdapter? = null
    private var deviceAdapter: RecordItemAdapter? = null

    //用户信息
    private var role: String? = null
    private var memberId: String? = null

    //view显示标识
    var isReGo = false //是否是重新开始
    /**
     * Null until set; isStart becomes 1 once the trial run has finished.
     */
    private var isTableLock: Int? = null//是否处于锁定表格的视图
    private var isStart: Int? = null//是否处于试戳先
    private var isLock: Int? = null//是否处于锁定信息的视图
    private var isGo = false

    //数据集合
    private var modelList = arrayOfNulls<CameraBean>(2)
    var cameraList = arrayOfNulls<CameraBean>(4)
    private var deviceList = arrayOfNulls<CameraBean>(2)
    private var modelsList = mutableListOf<RecModelBean>()
    var cameraStatus = 0//相机统一状态

    //页面值标识
    var cameraIp = "";

    private var modelType = -1
    private var timeType = -1
    var playType = -1
    var checkPlay = false
    var tableType = ""
    var tableId = ""
    var batchNo = ""
    var taskName = ""
    var taskId = ""
    var recordEnd = false
    private var nameTable = ""
    private var terminalId = ""
    private var staus = 1
    /**
     * Codes compared against tableType to choose buttons and pages.
     */
    private val typeP = "P"
    private val typeAI = "A"
    private val typeAP = "AP"
    private var isTime: Long? = 0
    var isOnLine = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_go_start_1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with unregister in onDestroy.
        BusUtils.register(this)
        // Order matters: the later init steps use views found here, and their null-safe calls
        // would silently skip while the fields are still null.
        initView()
        initData()
        initAnimation()
        initOnClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        BusUtils.unregister(this)
    }


    @SuppressLint("SetTextI18n")
    private fun initOnClick() {


        // Only reacts for "P" tables, so with "AP" or "A" this button does nothing.
        p5Btn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (tableType == typeP) {
                    modelCheck(1)
                }
            }
        })

        // Only reacts for "A" tables.
        aiBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                if (tableType == typeAI) {
                    modelCheck(2)
                }

            }
        })

        timeBtn1?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                timeCheck(1)
            }
        })
        timeBtn2?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                timeCheck(2)
            }
        })
        timeBtn3?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                timeCheck(3)
            }
        })

        startRy?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Drops the tap while a previous one is still waiting on its animation.
                if (checkPlay) {
                    return
                }
                // Set before dispatching so repeated taps are ignored; it is cleared only in the
                // play button's update listener when an animation reaches its end.
                checkPlay = true
                //开始拍摄
                when (playType) {
                    -1 -> {
                        //设置配置最终页
                        if (tableType == typeP) {
                            initPagerBase(9)
                        } else if (tableType == typeAP) {
                            initPagerBase(31)
                        } else if (tableType == typeAI) {
                            initPagerBase(21)
                        }
                    }
                    0 -> {
                        //执行重新开始
                        playType = 21
                        if (tableType == typeP) {
                            initPagerBase(16)
                        } else if (tableType == typeAP) {
                            initPagerBase(24)
                        } else if (tableType == typeAI) {
                        }

                    }
                    6 -> {
                        //执行失败重新开始
                        playType = 7
                        // Frames 80–85 play once with no repeat so the end is reached and the
                        // listener moves playType from 7 to 9.
                        playBtnAnimationView?.setRepeatCount(0)
                        playBtnAnimationView?.setMinAndMaxFrame(80, 85)
                        playBtnAnimationView?.setFrame(80)
                        playBtnAnimationView?.playAnimation()
                    }
                    9 -> {
                        //设置配置最终页
                        initPagerBase(10)
                    }
                    else -> {
                    }
                }
            }
        })
        // Runs on every frame but acts only at the final fraction, so each finished segment
        // advances playType once: 7 → 9, 2 → 3, 3 → recording page, anything else → -1.
        playBtnAnimationView?.addAnimatorUpdateListener { animation ->
            if (animation.animatedFraction == 1f) {
                checkPlay = false
                if (playType == 7) {
                    //开始拍摄
                    playType = 9
                    // Frames 15–76 loop indefinitely while playType is 9.
                    playBtnAnimationView?.setRepeatCount(ValueAnimator.INFINITE)
                    playBtnAnimationView?.setMinAndMaxFrame(15, 76)
                    playBtnAnimationView?.setFrame(15)
                    playBtnAnimationView?.playAnimation()
                } else if (playType == 2) {
                    playType = 3
                } else if (playType == 3) {
                    //试戳结束，开始拍摄
                    isStart = 1
                    if (tableType == typeP) {
                        initPagerBase(9)
                    } else if (tableType == typeAP) {
                        initPagerBase(31)
                    } else if (tableType == typeAI) {
                    }

                } else {
                    playType = -1
                }

            }
        }
    }

    private fun initAnimation() {
        //项目优化，设置动画硬解
        p5AnimationView?.useHardwareAcceleration(true)
        aiAnimationView?.useHardwareAcceleration(true)
        hiAnimationView?.useHardwareAcceleration(true)
        aiBtn?.useHardwareAcceleration(true)
        p5Btn?.useHardwareAcceleration(true)
        timeBtn1?.useHardwareAcceleration(true)
        timeBtn2?.useHardwareAcceleration(true)
        timeBtn3?.useHardwareAcceleration(true)
        playAnimationView?.useHardwareAcceleration(true)
        playBtnAnimationView?.useHardwareAcceleration(true)

    }

}
