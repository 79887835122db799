/*
 * Runs the start screen for recording on one table: it loads the table's cameras, depth devices
 * and time presets, lets the user pick a recording mode and a duration, and then sends lock,
 * start, stop and unlock commands for that choice. Each command goes either over HTTP through
 * RecordApiService or, when isOnLine is 2, as a ZeroMQ message to port 5556 on the address that
 * WifiUtils.getConnectWifiIid returns; the initPagerBase, initRePagerBase and initPagerLoopBase
 * methods choose the path. The event handlers, the start-button handler and the response
 * subscribers all read and write the same fields: tableType, batchNo, taskId, timeType, modelType,
 * playType and checkPlay. Sticky bus events start the table load (event 4), resume a batch, reset
 * the screen or end a recording. A countdown keyed "PLAY_TO_PAUSE" polls the server for the
 * remaining time until the recording is closed.
 */
package com.miritix.ppsq.record.mvp.ui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.aliyun.vodplayerview.utils.DensityUtil
import com.miritix.ppsq.base.api.BaseCallSubscriber
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.db.RecordTable
import com.miritix.ppsq.base.db.RecordTask
import com.miritix.ppsq.base.db.RecordTaskCamera
import com.miritix.ppsq.base.db.RecordTaskCameraDao
import com.miritix.ppsq.base.db.RecordTaskDao
import com.miritix.ppsq.base.model.BaseRsps
import com.miritix.ppsq.base.model.CameraBean
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.utils.TimeUtils
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.utils.WifiUtils
import com.miritix.ppsq.base.zmq.OLReqBean
import com.miritix.ppsq.base.zmq.OffQueryTask
import com.miritix.ppsq.base.zmq.RecModelBean
import com.miritix.ppsq.base.zmq.ZmqBaseCallSubscriber
import com.miritix.ppsq.base.zmq.ZmqBaseRsps
import com.miritix.ppsq.base.zmq.ZmqRxJava
import com.miritix.ppsq.record.R
import com.miritix.ppsq.record.api.RecordApiService
import com.miritix.ppsq.record.mvp.model.ConfigCameraBean
import com.miritix.ppsq.record.mvp.model.RecTaskBean
import com.miritix.ppsq.record.mvp.model.RecordInnerEvent1
import com.miritix.ppsq.record.mvp.model.RecordInnerEvent2
import com.miritix.ppsq.record.mvp.model.RecordInnerEvent3
import com.miritix.ppsq.record.mvp.model.RecordIsOnlineEvent
import com.miritix.ppsq.record.mvp.model.RecordListEvent
import com.miritix.ppsq.record.mvp.model.RecordListEvent3
import com.miritix.ppsq.record.mvp.model.RecordNewEvent
import com.miritix.ppsq.record.mvp.ui.adapter.RecordItemAdapter
import io.reactivex.Observable
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Response

@Route(path = "/record/RecordGoStartInner1")
class RecordGoStartInner1 : BaseFragment() {


    /**
     * 近景远景动画
     */
    private var p5AnimationView: LottieAnimationView? = null
    /**
     * AI动画
     */
    private var aiAnimationView: LottieAnimationView? = null
    /**
     * HI动画
     */
    private var hiAnimationView: LottieAnimationView? = null
    /**
     * Mode selector buttons: p5Btn picks mode 1 and aiBtn picks mode 2. modelCheck sets their
     * frame ranges, so a selected button rests in frames 60–75 and an unselected one in frames
     * 0–15.
     */
    private var aiBtn: LottieAnimationView? = null
    private var p5Btn: LottieAnimationView? = null
    /**
     * 时间LottieAnimationView3，5，10
     * timeBtn1, timeBtn2 and timeBtn3 pair with the labels tvTime3, tvTime5 and tvTime10
     * respectively.
     */
    private var timeBtn1: LottieAnimationView? = null
    private var timeBtn2: LottieAnimationView? = null
    private var timeBtn3: LottieAnimationView? = null
    /**
     * 播放键动画
     */
    private var playAnimationView: LottieAnimationView? = null
    /**
     * 点击播放旁边的View
     */
    //播放按钮动画
    var playBtnAnimationView: LottieAnimationView? = null

    /**
     * These four layouts are slid into place by initAnimator. modelLy's animation is the one whose
     * end reveals the item rows and starts the button animations.
     */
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
    /**
     * 用户id，角色
     */
    internal var memberId: String? = null

    //view显示标识
    var isReGo = false //是否是重新开始
    /**
     * Filled from the isLock field of the table info. On a resume (event 2), a value of 1 here
     * together with isLock == 1 stops the resume and posts RecordNewEvent(3) instead.
     */
    private var isTableLock: Int? = null//是否处于锁定表格的视图
    private var isStart: Int? = null//是否处于试戳先
    private var isLock: Int? = null//是否处于锁定信息的视图
    /**
     * Read only by initAnimator. While it is false, the time and model layouts are made visible
     * before they slide in; when it is true they are hidden.
     */
    private var isGo = false

    //数据集合
    private var modelList = arrayOfNulls<CameraBean>(2)
    /**
     * Fixed-size slots that the three adapters render. cameraList slot i holds the camera whose
     * postion is i + 1. deviceList slot 1 holds the "CL" depth camera and slot 0 any other.
     * modelList slot 0 stands for mode 1 and slot 1 for mode 2. An empty slot stays null.
     */
    var cameraList = arrayOfNulls<CameraBean>(4)
    private var deviceList = arrayOfNulls<CameraBean>(2)
    /**
     * 模式
     * This list is read by position: entry 0 serves type 1, entry 1 serves type 2 and entry 2
     * serves type 3.
     */
    private var modelsList = mutableListOf<RecModelBean>()
    /**
     * Bit mask of cameras whose status is "1": bit 1, 2, 4 or 8 for positions 1 to 4. Both table
     * loaders reset it to 0 before rebuilding it.
     */
    private var cameraStatus = 0//相机统一状态

    // bit flag per camera position
    private fun setCameraStatus(status: Int) {
        cameraStatus = status
    }

    //页面值标识
    var cameraIp = "";

    /**
     * 分析模型类别; -1 means no mode has been chosen yet.
     */
    private var modelType = -1
    //时间 3 5 10
    private var timeType = -1 //默认为无效值
    //播放状态
    var playType = -1
    //是否检查启动
    var checkPlay = false
    /**
     * After a table load this holds typeP, typeAI or typeAP, mapped from the server's "PLATFORM",
     * "AI" or "AP". Any other server value is kept as it came. The start button and the
     * end-of-recording paths branch on it.
     */
    var tableType = "" //桌台类型
    var tableId = ""
    //关联批次
    var batchNo = ""
    //任务名称
    var taskName: String? = ""
    //任务ID
    var taskId: String? = ""
    //拉取标志
    var recordEnd = false
    /**
     * Table name from the last table load; saveTableDB writes it into the RecordTable row.
     */
    private var nameTable: String? = "" //桌台名
    // 主机终端id
    private var terminalId = ""
    /**
     * The last step number passed to initPager, stored before each HTTP request is built.
     */
    private var staus = 1
    /**
     * Internal table-type codes that tableType is compared against everywhere in this class.
     */
    private val typeP = "P"  //平台
    private val typeAI = "A"  //AI
    private val typeAP = "AP" //组合
    private var isTime: Long? = 0
    /**
     * 是否在线: 1 for the online (HTTP) path, 2 for the offline (ZeroMQ) path, set by the table
     * query.
     */
    var isOnLine = 1  // 1: 在线，   2:离线/故障

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_go_start_1, container, false)
    }

    /**
     * BusUtils.register runs first, and initView must come before initData, initAnimation and
     * initOnClick, because those three use the views and RecyclerViews that initView binds.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BusUtils.register(this)
        initView()
        initData()
        initAnimation()
        initOnClick()
    }

    /**
     * Unregisters from the bus so that sticky events posted later no longer reach this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        BusUtils.unregister(this)
    }


    @SuppressLint("SetTextI18n")
    private fun initOnClick() {


        // The mode buttons react only on tables of the matching type: p5Btn on typeP tables and
        // aiBtn on typeAI tables. On typeAP tables neither tap changes the mode.
        p5Btn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (tableType == typeP) {
                    modelCheck(1)
                }
            }
        })

        aiBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                if (tableType == typeAI) {
                    modelCheck(2)
                }

            }
        })

        // Time buttons 1, 2 and 3 call timeCheck with type 1, 2 or 3. That type later selects
        // modelsList entry 0, 1 or 2 as the recording length.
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
                // checkPlay blocks repeated taps while a request is in flight. It is cleared again
                // by higStop, startOther, startAIOpen, startOpen and startLockOpenTime. If
                // playType has none of the handled values, the tap does nothing and checkPlay
                // stays set until one of those methods runs.
                if (checkPlay) {
                    return
                }
                // playType picks the step. At -1 (idle) it sends the lock or start request for the
                // table type: 9 for P, 31 for AP, 21 for A. At 0 (recording) it sends the end
                // request: 16 for P, 24 for AP and A. At 6 it replays the button clip, and at 9 it
                // sends step 10. An unmatched tableType sends nothing.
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
                            initPagerBase(24)
                        }

                    }
                    6 -> {
                        //执行失败重新开始
                        playType = 7
                        // Frames 80–85 play once with no repeat so the end is reached and the
                        // listener starts the clip.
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
        // Acts at the end of each segment: 7 starts the clip (step 17), 8 moves on to the
        // waiting loop 6.
        playBtnAnimationView?.addAnimatorUpdateListener(PlayAnimationListener(this))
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

    /**
     * Marks mode type (1 or 2) as selected. When onClick is true, as the table loaders pass it,
     * the frames are set without playing anything and lyRecord is shown only for mode 1. When
     * onClick is false, the transition is animated starting from the current modelType.
     */
    private fun modelCheck(type: Int,onClick:Boolean = false){

        if (onClick){
            when (type) {
                // Resting state for mode 1: p5Btn is parked at frame 60 in range 60–75, aiBtn at
                // frame 0 in range 0–15, and the label colours are swapped to match. Mode 2 is the
                // mirror image and also hides lyRecord.
                1 -> {
                    //P5
                    aiBtn?.apply {
                        setMinAndMaxFrame(0, 15)
                    }

                    aiBtn?.setFrame(0)
                    p5Btn?.apply {
                        setMinAndMaxFrame(60, 75)
                    }
                    p5Btn?.setFrame(60)

                    view?.findViewById<LinearLayout>(R.id.lyRecord)?.visibility = View.VISIBLE

                    view?.findViewById<TextView>(R.id.tvModelAi).apply {
                        this?.setTextColor(activity!!.resources.getColor(R.color.color444444))
                    }
                    view?.findViewById<TextView>(R.id.tvModelP5).apply {
                        this?.setTextColor(activity!!.resources.getColor(R.color.white))
                    }
                }
                2 -> {
                    view?.findViewById<LinearLayout>(R.id.lyRecord)?.visibility = View.GONE

                    p5Btn?.apply {
                        setMinAndMaxFrame(0, 15)
                    }
                    p5Btn?.setFrame(0)

                    aiBtn?.apply {
                        setMinAndMaxFrame(60, 75)
                    }

                    aiBtn?.setFrame(60)
                    view?.findViewById<TextView>(R.id.tvModelAi).apply {
                        this?.setTextColor(activity!!.resources.getColor(R.color.white))
                    }
                    view?.findViewById<TextView>(R.id.tvModelP5).apply {
                        this?.setTextColor(activity!!.resources.getColor(R.color.color444444))
                    }

                }
            }
        }else{
            // Animated switch that depends on the previous modelType. Tapping the current mode
            // again plays 35–50 on its button. Switching plays 50–55 on the old button and 15–35
            // on the new one. While modelType is still -1, nothing plays here, but the new type is
            // still stored below.
            when (modelType) {
                1 -> {
                    when (type) {
                        1 -> {
                            p5Btn?.apply {
                                setMinAndMaxFrame(35, 50)
                            }
                            p5Btn?.setFrame(35)
                            p5Btn?.playAnimation()
                        }
                        2 -> {
                            p5Btn?.apply {
                                setMinAndMaxFrame(50, 55)
                            }
                            p5Btn?.setFrame(50)
                            aiBtn?.apply {
                                setMinAndMaxFrame(15, 35)
                            }
                            aiBtn?.setFrame(15)

                            view?.findViewById<TextView>(R.id.tvModelAi).apply {
                                this?.setTextColor(activity!!.resources.getColor(R.color.white))
                            }
                            view?.findViewById<TextView>(R.id.tvModelP5).apply {
                                this?.setTextColor(activity!!.resources.getColor(R.color.color444444))
                            }


                            p5Btn?.playAnimation()
                            aiBtn?.playAnimation()
                        }
                    }
                }
                2 -> {
                    when (type) {
                        1 -> {

                            aiBtn?.apply {
                                setMinAndMaxFrame(50, 55)
                            }
                            aiBtn?.setFrame(50)

                            p5Btn?.apply {
                                setMinAndMaxFrame(15, 35)
                            }
                            p5Btn?.setFrame(15)

                            view?.findViewById<TextView>(R.id.tvModelP5).apply {
                                this?.setTextColor(activity!!.resources.getColor(R.color.white))
                            }
                            view?.findViewById<TextView>(R.id.tvModelAi).apply {
                                this?.setTextColor(activity!!.resources.getColor(R.color.color444444))
                            }

                            p5Btn?.playAnimation()
                            aiBtn?.playAnimation()
                        }
                        2 -> {
                            aiBtn?.apply {
                                setMinAndMaxFrame(35, 50)
                            }
                            aiBtn?.setFrame(35)
                            aiBtn?.playAnimation()
                        }
                    }
                }

            }
        }
        // modelType is written only after the branches above, because they need the previous
        // value. modelContent shows the label for mode 1 or 2, or an empty string for any other
        // value.
        modelType = type
        view?.findViewById<TextView>(R.id.modelContent)?.apply {
            text = String.format(
                this@RecordGoStartInner1.resources.getString(R.string.tv_model),
                when (modelType){
                    1  -> "高速录制"
                    2 -> "智能录制"
                    else -> ""
                }
            )
        }
    }

    // Sets the time buttons' animation frames (directly when isInit, otherwise
    // animating from the previous selection), then updates the time label.
    private fun timeCheck(type: Int, isInit: Boolean = false) {
        // The initial set resets all three time buttons to frame 0 in range 0–15, then parks the
        // chosen one at frame 60 in range 60–75. The label colours are left unchanged on this
        // path.
        if (isInit) {
            timeBtn1?.setMinAndMaxFrame(0, 15)
            timeBtn1?.frame = 0
            timeBtn2?.setMinAndMaxFrame(0, 15)
            timeBtn2?.frame = 0
            timeBtn3?.setMinAndMaxFrame(0, 15)
            timeBtn3?.frame = 0

            when (type) {
                1 -> {
                    timeBtn1?.setMinAndMaxFrame(60, 75)
                    timeBtn1?.frame = 60
                }
                2 -> {
                    timeBtn2?.setMinAndMaxFrame(60, 75)
                    timeBtn2?.frame = 60
                }
                3 -> {
                    timeBtn3?.setMinAndMaxFrame(60, 75)
                    timeBtn3?.frame = 60
                }
            }
        } else {
            // Same pattern as modelCheck, keyed on the previous timeType. Re-tapping the current
            // button plays 35–50. Otherwise the old button plays 50–55 and the new one 15–35, and
            // the white label colour moves to the new choice. While timeType is -1 nothing
            // animates.
            when (timeType) {
                1 -> {
                    when (type) {
                        1 -> {
                            timeBtn1?.setMinAndMaxFrame(35, 50)
                            timeBtn1?.frame = 35
                            timeBtn1?.playAnimation()
                        }
                        2 -> {
                            timeBtn1?.setMinAndMaxFrame(50, 55)
                            timeBtn1?.frame = 50
                            timeBtn2?.setMinAndMaxFrame(15, 35)
                            timeBtn2?.frame = 15
                            view?.findViewById<TextView>(R.id.tvTime3).apply {
                                this?.setTextColor(activity!!.resources.getColor(R.color.color444444))
                            }
                            view?.findViewById<TextView>(R.id.tvTime5).apply {
                                this?.setTextColor(activity!!.resources.getColor(R.color.white))
                            }
                            timeBtn1?.playAnimation()
                            timeBtn2?.playAnimation()
                        }
                        3 -> {
                            timeBtn1?.setMinAndMaxFrame(50, 55)
                            timeBtn1?.frame = 50
                            timeBtn3?.setMinAndMaxFrame(15, 35)
                            timeBtn3?.frame = 15
                            view?.findViewById<TextView>(R.id.tvTime3).apply {
                                this?.setTextColor(activity!!.resources.getColor(R.color.color444444))
                            }
                            view?.findViewById<TextView>(R.id.tvTime10).apply {
                                this?.setTextColor(activity!!.resources.getColor(R.color.white))
                            }
                            timeBtn1?.playAnimation()
                            timeBtn3?.playAnimation()
                        }
                    }
                }

                2 -> {
                    when (type) {
                        1 -> {
                            timeBtn2?.setMinAndMaxFrame(50, 55)
                            timeBtn2?.frame = 50
                            timeBtn1?.setMinAndMaxFrame(15, 35)
                            timeBtn1?.frame = 15
                            view?.findViewById<TextView>(R.id.tvTime5).apply {
                                this?.setTextColor(activity!!.resources.getColor(R.color.color444444))
                            }
                            view?.findViewById<TextView>(R.id.tvTime3).apply {
                                this?.setTextColor(activity!!.resources.getColor(R.color.white))
                            }
                            timeBtn1?.playAnimation()
                            timeBtn2?.playAnimation()
                        }

                        2 -> {
                            timeBtn2?.setMinAndMaxFrame(35, 50)
                            timeBtn2?.frame = 35
                            timeBtn2?.playAnimation()
                        }

                        3 -> {
                            timeBtn2?.setMinAndMaxFrame(50, 55)
                            timeBtn2?.frame = 50
                            timeBtn3?.setMinAndMaxFrame(15, 35)
                            timeBtn3?.frame = 15
                            view?.findViewById<TextView>(R.id.tvTime5).apply {
                                this?.setTextColor(activity!!.resources.getColor(R.color.color444444))
                            }
                            view?.findViewById<TextView>(R.id.tvTime10).apply {
                                this?.setTextColor(activity!!.resources.getColor(R.color.white))
                            }
                            timeBtn2?.playAnimation()
                            timeBtn3?.playAnimation()
                        }
                    }
                }

                3 -> {
                    when (type) {
                        1 -> {
                            timeBtn3?.setMinAndMaxFrame(50, 55)
                            timeBtn3?.frame = 50
                            timeBtn1?.setMinAndMaxFrame(15, 35)
                            timeBtn1?.frame = 15
                            view?.findViewById<TextView>(R.id.tvTime10).apply {
                                this?.setTextColor(activity!!.resources.getColor(R.color.color444444))
                            }
                            view?.findViewById<TextView>(R.id.tvTime3).apply {
                                this?.setTextColor(activity!!.resources.getColor(R.color.white))
                            }
                            timeBtn1?.playAnimation()
                            timeBtn3?.playAnimation()
                        }
                        2 -> {
                            timeBtn3?.setMinAndMaxFrame(50, 55)
                            timeBtn3?.frame = 50
                            timeBtn2?.setMinAndMaxFrame(15, 35)
                            timeBtn2?.frame = 15
                            view?.findViewById<TextView>(R.id.tvTime10).apply {
                                this?.setTextColor(activity!!.resources.getColor(R.color.color444444))
                            }
                            view?.findViewById<TextView>(R.id.tvTime5).apply {
                                this?.setTextColor(activity!!.resources.getColor(R.color.white))
                            }
                            timeBtn2?.playAnimation()
                            timeBtn3?.playAnimation()
                        }
                        3 -> {
                            timeBtn3?.setMinAndMaxFrame(35, 50)
                            timeBtn3?.frame = 35
                            timeBtn3?.playAnimation()
                        }
                    }
                }
            }
        }
        timeType = type
        // The label takes the preset at modelsList[timeType - 1]. If the list has no such entry,
        // the index exception falls through to fixed values of 3, 5 or 10 minutes. For example,
        // presets of 4, 6 and 12 with timeType 2 show 6; an empty list shows 5.
        try {
            view?.findViewById<TextView>(R.id.timeContent)?.apply {
                this.text =
                    String.format(
                        this@RecordGoStartInner1.resources.getString(R.string.tv_time),
                        modelsList.get(timeType - 1).time.toString() + "分钟"
                    )
            }
        } catch (e: Exception) {
            view?.findViewById<TextView>(R.id.timeContent)?.apply {
                this.text = String.format(
                    this@RecordGoStartInner1.resources.getString(R.string.tv_time),
                    when (timeType) {
                        1 -> {
                            "3分钟"
                        }

                        2 -> {
                            "5分钟"
                        }

                        3 -> {
                            "10分钟"
                        }

                        else -> {
                            ""
                        }
                    }
                )
            }
        }
    }

    /**
     * 加载模式动画
     */
    private fun initStartModelAnimation() {
        // The play button is parked at frame 60 first. After 500 ms, each mode and time button
        // plays whatever range modelCheck or timeCheck last gave it, and the seven labels fade in
        // over 500 ms.
        playAnimationView?.setMinAndMaxFrame(60, 75)
        playAnimationView?.setFrame(60)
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
        // The entry view for the table's own type plays frames 0–29 and the other view plays 0–45.
        // On typeAP tables (or unknown types) both views play 0–29. Playback starts after a 500 ms
        // delay.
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

        p5AnimationView?.addAnimatorUpdateListener(StartAnimationUpdateListener(this@RecordGoStartInner1))

        aiAnimationView?.setFrame(0)
        getHandler().postDelayed({
            p5AnimationView?.playAnimation()
            aiAnimationView?.playAnimation()
        }, 500)
    }

    /**
     * <<<<<<< 初始化数据 >>>>>>>
     */

    private fun initData() {
        // The grid spans (2, 4 and 2) match the sizes of modelList, cameraList and deviceList. The
        // table loaders write into those arrays and then call notifyDataSetChanged on the matching
        // adapter.
        memberId = AppManager.instance.userContract?.userData?.id
        role = AppManager.instance.userContract?.userData?.role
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

    private fun initView() {
        // Binds every view field from the inflated layout. This needs the view from onCreateView,
        // which is why it runs inside onViewCreated.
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
        // Four layouts slide up to their resting place from offsets of 405.5, 292, 65 and 178.5
        // dp, over 1200, 900, 300 and 600 ms. Only the modelLy animation has an end listener; it
        // reveals the item rows and then calls initStartModelAnimation.
        val go = ObjectAnimator.ofFloat(modelLy, "translationY", DensityUtil.dip2px2(activity!!, 405.5f).toFloat(), 0f).setDuration(1200)
        go.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                view?.findViewById<LinearLayout>(R.id.modelLyItem)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.timeLyItem)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.playLyItem)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.upLyItem)?.visibility = View.VISIBLE
                initStartModelAnimation()
            }
        })
        if (!isGo) {
            timeLy?.visibility = View.VISIBLE
            modelLy?.visibility = View.VISIBLE
        } else {
            timeLy?.visibility = View.GONE
            modelLy?.visibility = View.GONE
        }

        ObjectAnimator.ofFloat(timeLy, "translationY", DensityUtil.dip2px2(activity!!, 292f).toFloat(), 0f).setDuration(900).start()
        ObjectAnimator.ofFloat(upLy, "translationY", DensityUtil.dip2px2(activity!!, 65f).toFloat(), 0f).setDuration(300).start()
        go.start()
        ObjectAnimator.ofFloat(playLy, "translationY", DensityUtil.dip2px2(activity!!, 178.5f).toFloat(), 0f).setDuration(600).start()

    }


    fun configBase() {
        // Starts the table-state request on the path isOnLine names. Any value other than 2 uses
        // HTTP. What happens with the responses is left to TableLoopObserver and
        // TableLoopOffObserver.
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

    private fun gameDataOff(id: String?) {
        showProgressDialog("请稍后...")
        // The offline table load sends a ZeroMQ "getTableInfo" request for the given id. It fills
        // the same fields that gameData fills, using the names of the ZeroMQ payload.
        val zmqDefaultRx = ZmqRxJava().createNetWork("getTableInfo")
        zmqDefaultRx?.observable = ZmqRxJava().sendMsg("tcp://" + WifiUtils.getConnectWifiIid() + ":5556", OLReqBean("getTableInfo", id))
        zmqDefaultRx?.disposable = object : ZmqBaseCallSubscriber() {
            override fun onSuccess(t: ZmqBaseRsps?) {
                proDialogDismiss()
                val tableInfo = t?.data
                // workingMode "ON" means online; any other value, including a missing one, means
                // offline. The sticky RecordIsOnlineEvent also comes back to this fragment's own
                // subscriber, which sets isOnLine to the same value.
                if ("ON" == tableInfo?.workingMode) {
                    isOnLine = 1
                } else {
                    isOnLine = 2
                }
                BusUtils.postSticky(RecordIsOnlineEvent(isOnLine))
                isTableLock = tableInfo?.isLock
                // Both device slots are cleared first. A "CL" depth camera goes into slot 1 and
                // anything else into slot 0, so a later entry of the same kind overwrites an
                // earlier one.
                for (i in 0..1) {
                    deviceList[i] = null
                }
                tableInfo?.depthCameras?.let {
                    for (depCameras in it) {
                        if ("CL" == depCameras.type) {
                            deviceList[1] = depCameras
                        } else {
                            deviceList[0] = depCameras
                        }
                    }
                }
                deviceList.forEachIndexed { index, cameraBean ->
                    if (cameraBean?.workingStatus != null) {
                        if ("N" == deviceList[index]?.workingStatus) {

                        } else {

                        }
                    }
                }

                deviceAdapter?.notifyDataSetChanged()

                cameraStatus = 0
                for (i in 0..3) {
                    cameraList[i] = null
                }
                // Camera position postion 1 to 4 goes into slot 0 to 3. Any other position would
                // index outside the four-slot array. cameraIp ends up holding the address of the
                // last camera listed.
                tableInfo?.cameras?.let {
                    for (camerasBean in it) {
                        cameraIp = camerasBean.cameraIp
                        val postion = camerasBean.postion
                        cameraList[postion - 1] = camerasBean
                    }
                }
                // bit flag per camera position
                val arrayOf = arrayOf(1, 2, 4, 8)
                // A camera counts toward the mask only if it has a code and its status is "1". For
                // example, cameras at positions 1 and 3 with status "1" give 1 or 4 = 5.
                for (i in 0..3) {
                    if (cameraList[i]?.code != null) {
                        if ("1" == cameraList[i]?.status) {
                            cameraStatus = cameraStatus or arrayOf[i]
                        }
                    }
                }
                cameraAdapter?.notifyDataSetChanged()

                // The presets are replaced as a whole. The three time labels are set in order; if
                // the list has fewer than three entries, the index exception stops the updates, so
                // the labels from the missing entries onward keep their old text.
                modelsList.clear()
                tableInfo?.models?.let {
                    modelsList.addAll(it)
                    try {
                        view?.findViewById<TextView?>(R.id.tvTime3)?.text = "${modelsList[0].time}分钟"
                        view?.findViewById<TextView?>(R.id.tvTime5)?.text = "${modelsList[1].time}分钟"
                        view?.findViewById<TextView?>(R.id.tvTime10)?.text = "${modelsList[2].time}分钟"
                    } catch (e: Exception) {

                    }
                }
                for (i in 0..1) {
                    modelList[i] = null
                }
                nameTable = tableInfo?.name
                // A missing type defaults to typeP before the server names are mapped to the
                // internal codes.
                tableType = tableInfo?.type ?: typeP
                tableType = when (tableType) {
                    "PLATFORM" -> {
                        typeP
                    }
                    "AI" -> {
                        typeAI
                    }
                    "AP" -> {
                        typeAP
                    }
                    else -> {
                        tableType
                    }
                }
                initStartAnimation()
                // The initial mode comes from the table type. P selects mode 1 and fills modelList
                // slot 0. A selects mode 2 and fills slot 1. AP fills both slots and does not call
                // modelCheck, so modelType keeps its earlier value.
                if (tableType == typeP) {
                    modelCheck(1, true)
                    modelList[0] = CameraBean("0")
                } else if (tableType == typeAI) {
                    modelType = 2
                    modelCheck(2, true)
                    modelList[1] = CameraBean("1")
                } else if (tableType == typeAP) {
                    modelList[0] = CameraBean("0")
                    modelList[1] = CameraBean("1")
                }
                terminalId = tableInfo?.terminalId ?: ""
                // Time preset 1 is pre-selected without animation. The terminal id is then
                // published as a sticky RecordInnerEvent2.
                timeCheck(1, true)
                BusUtils.postSticky(RecordInnerEvent2(tableInfo?.terminalId ?: ""))
            }

            // Both error paths show the same network message and close the hosting activity, so
            // the screen cannot continue without table data.
            override fun onError(t: ZmqBaseRsps?) {
                super.onError(t)
                proDialogDismiss()
                showErr("当前网段下未找到球桌，请尝试切换网络")
                activity?.finish()
            }

            override fun onError(e: Throwable) {
                proDialogDismiss()
                showErr("当前网段下未找到球桌，请尝试切换网络")
                activity?.finish()
            }

        }
        zmqDefaultRx?.start()
    }


    private fun getTableLoop() {
        // The periodic online table query uses tableId. Its results are handled by
        // TableLoopObserver.
        val rxDefaultRq = handler.createNetWork("gameData")
        rxDefaultRq?.observable = RecordApiService.queryWorkingState(tableId)
        rxDefaultRq?.disposable = object : TableLoopObserver(this@RecordGoStartInner1) {}
        rxDefaultRq?.start()
    }

    private fun getTableLoopOff() {
        // The periodic offline query sends the same "getTableInfo" message as gameDataOff. Its
        // results are handled by TableLoopOffObserver.
        val zmqObservable = ZmqRxJava().createNetWork("getTableInfo")
        zmqObservable?.observable = ZmqRxJava().sendMsg("tcp://" + WifiUtils.getConnectWifiIid() + ":5556", OLReqBean("getTableInfo", tableId))
        zmqObservable?.disposable = object : TableLoopOffObserver(this@RecordGoStartInner1) {}
        zmqObservable?.start()
    }

    /**
     * 获取在线状态接口
     */
    fun gameData(tableId: String?) {
        showProgressDialog("请稍后...")
        // flagOut is cleared by whichever of the timeout, the success path or the error path runs
        // first. After that, the timeout and error paths no longer start gameDataOff, so neither
        // of them falls back a second time.
        var flagOut = true
        // The timer runs for 8 ticks. At tick 7, if no answer has arrived, it cancels the work
        // keyed "gameData", marks the table offline and reloads it over ZeroMQ.
        handler.timer(8, "TIME_OUT") { sec, timer ->
            if (sec == 7L && flagOut) {
                flagOut = false
                handler.removeCallbacksAndMessages("gameData")
                isOnLine = 2
                gameDataOff(tableId)
            }
        }
        handler.createNetWork("gameData")?.apply {
            setObservable(RecordApiService.findByTableFordevs(tableId ?: ""))
            setDisposable(object : BaseCallSubscriber<ConfigCameraBean>() {
                override fun onSuccess(t: BaseRsps<ConfigCameraBean>?) {
                    proDialogDismiss()
                    flagOut = false
                    val bean = t?.data
                    isOnLine = if (bean?.table?.workingMode == "ON") 1 else 2 // ON:在线 OFF：离线
                    BusUtils.postSticky(RecordIsOnlineEvent(isOnLine))
                    // A table that reports OFF is reloaded over ZeroMQ and the HTTP data is
                    // dropped. The terminal id and the lists below are filled only for online
                    // tables.
                    if (isOnLine == 2) {
                        gameDataOff(tableId)
                        return
                    }
                    BusUtils.postSticky(RecordInnerEvent2(bean?.termainl?.id ?: ""))

                    // Fills the same slots as gameDataOff, but from the HTTP field names: game for
                    // the depth devices, camera for the cameras and table.useConfig for the time
                    // presets.
                    for (i in 0..1) deviceList[i] = null
                    bean?.game?.forEach {
                        if (it.type == "CL") {
                            deviceList[1] = it
                        } else {
                            deviceList[0] = it
                        }
                    }
                    for (i in 0 until deviceList.size) {
                        if (deviceList[i]?.workingStatus != null && deviceList[i]?.workingStatus == "N") {

                        }
                    }
                    deviceAdapter?.notifyDataSetChanged()

                    setCameraStatus(0)
                    for (i in 0..3) cameraList[i] = null
                    bean?.camera?.forEach {
                        cameraIp = it.cameraIp
                        cameraList[it.postion - 1] = it
                    }
                    // Same mask as in gameDataOff, applied through setCameraStatus. For example,
                    // position 2 with status "1" adds bit 2.
                    val status = arrayOf(1, 2, 4, 8)
                    for (i in 0..3) {
                        if (cameraList[i]?.code != null) {
                            if (cameraList[i]?.status == "1") {
                                setCameraStatus(cameraStatus.or(status[i]))
                            }
                        }
                    }
                    cameraAdapter?.notifyDataSetChanged()

                    // 实时 延时 慢启动的 时间段取自云服务的接口
                    modelsList.clear()
                    bean?.table?.useConfig?.apply {
                        modelsList.addAll(this)
                        try {
                            view?.findViewById<TextView?>(R.id.tvTime3)?.text = "${modelsList[0].time}分钟"
                            view?.findViewById<TextView?>(R.id.tvTime5)?.text = "${modelsList[1].time}分钟"
                            view?.findViewById<TextView?>(R.id.tvTime10)?.text = "${modelsList[2].time}分钟"
                        } catch (e: Exception) {
                        }
                    }

                    for (i in 0..1) modelList[i] = null
                    terminalId = bean?.termainl?.id ?: ""
                    nameTable = bean?.table?.name
                    tableType = bean?.table?.type ?: typeP

                    tableType = when (tableType) {
                        "PLATFORM" -> typeP
                        "AI" -> typeAI
                        "AP" -> typeAP
                        else -> tableType
                    }
                    // 开始播放标  比赛标
                    initStartAnimation()
                    // The initial mode is chosen per table type exactly as in the offline loader,
                    // and time preset 1 is then pre-selected.
                    when (tableType) {
                        typeP -> {
                            modelCheck(1, true)
                            modelList[0] = CameraBean("0")
                        }
                        typeAI -> {
                            modelType = 2
                            modelCheck(2, true)
                            modelList[1] = CameraBean("1")
                        }
                        typeAP -> {
                            modelList[0] = CameraBean("0")
                            modelList[1] = CameraBean("1")
                        }
                    }
                    timeCheck(1, true)
                }

                override fun onError(code: Int?, t: BaseRsps<ConfigCameraBean>?) {
                    super.onError(code, t)
                    // An HTTP error falls back to the ZeroMQ load unless the timeout has already
                    // done so.
                    if (flagOut) {
                        flagOut = false
                        gameDataOff(tableId)
                    }
                    proDialogDismiss()
                }
            })
            start()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getEvent2(bean: RecordInnerEvent3) {
        // The sticky event is removed right away, so it is not delivered again when the fragment
        // registers next time.
        BusUtils.removeStick(bean)
        // Both branches start a timer keyed "RECORD_START" that shows the elapsed recording time
        // and posts it in milliseconds. Status 1 counts from zero. Status 2 adds bean.time: with
        // time 90 at tick 5, it shows 95 s and posts 95000.
        when (bean.staus) {
            1 -> {  // 录像中 时间是走的 总时间
                handler.timer(999999, "RECORD_START") { sec: Long, timer ->
                    view?.findViewById<TextView?>(R.id.startRecordTime)?.text = TimeUtils.parseTime12(sec * 1000)
                    BusUtils.postSticky(RecordListEvent3(2, sec * 1000))
                }
            }
            2 -> {
                handler.timer(999999, "RECORD_START") { sec: Long, timer ->
                    view?.findViewById<TextView?>(R.id.startRecordTime)?.text = TimeUtils.parseTime12((bean.time + sec) * 1000)
                    BusUtils.postSticky(RecordListEvent3(2, (bean.time + sec) * 1000))
                }
            }
            else -> {
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun getEvent(bean: RecordInnerEvent1) {
        BusUtils.removeStick(bean)
        // Event 4 loads the given table. Events -1 and 1 return the screen to its idle state, and
        // 1 also posts RecordNewEvent(10). Event 2 resumes a batch. Event 3 ends the current
        // recording.
        when (bean.event) {
            4 -> {
                this.tableId = bean.tableId
                gameData(bean.tableId)
            }
            -1 -> {
                // The idle reset sets playType to -1, so the next tap on start sends the lock step
                // again. It also cancels both the countdown and the elapsed timer and hides the
                // recording views.
                this.playType = -1
                contentRy?.visibility = View.VISIBLE
                logoLy?.visibility = View.VISIBLE
                view?.findViewById<View>(R.id.tvPlay)?.visibility = View.VISIBLE
                startingRl?.visibility = View.GONE
                handler.removeCallbacksAndMessages("PLAY_TO_PAUSE")
                handler.removeCallbacksAndMessages("RECORD_START")
                view?.findViewById<TextView>(R.id.startRecordTime)?.text = "00:00"
                view?.findViewById<TextView>(R.id.recordTv)?.text = ""
                playBtnAnimationView?.visibility = View.GONE
                cameraRv?.visibility = View.VISIBLE
                deviceRv?.visibility = View.VISIBLE
                playBtnAnimationView?.repeatCount = 0

            }
            1 -> {
                this.playType = -1
                contentRy?.visibility = View.VISIBLE
                logoLy?.visibility = View.VISIBLE
                view?.findViewById<View>(R.id.tvPlay)?.visibility = View.VISIBLE
                startingRl?.visibility = View.GONE
                handler.removeCallbacksAndMessages("PLAY_TO_PAUSE")
                handler.removeCallbacksAndMessages("RECORD_START")
                view?.findViewById<TextView>(R.id.startRecordTime)?.text = "00:00"
                view?.findViewById<TextView>(R.id.recordTv)?.text = ""
                playBtnAnimationView?.visibility = View.GONE
                cameraRv?.visibility = View.VISIBLE
                deviceRv?.visibility = View.VISIBLE
                playBtnAnimationView?.repeatCount = 0
                BusUtils.post(RecordNewEvent(10))
            }
            2 -> {
                // The lock and start flags and the time are copied only when bean.flag is set.
                // Otherwise the values from an earlier event stay in place.
                if (bean.flag) {
                    isLock = bean.isLock
                    isStart = bean.isStart
                    isTime = bean.time
                }
                taskId = bean.tableId
                // A locked table that is itself locked cannot be resumed
                if (isTableLock == 1 && isLock == 1) {
                    BusUtils.post(RecordNewEvent(3))
                    return
                }
                // A non-empty batchNo resumes that batch with isReGo set. P tables re-query with
                // step 1, A tables with step 21, and AP tables send start step 21 through
                // initPagerBase.
                if (bean.batchNo.isNotEmpty()) {
                    tableType = bean.tableType
                    batchNo = bean.batchNo
                    isReGo = true
                    when (tableType) {
                        typeP ->
                            initRePagerBase(1)
                        typeAP ->
                            initPagerBase(21)
                        typeAI ->
                            initRePagerBase(21)
                    }
                }
            }
            3 -> {
                // The countdown is stopped and recordEnd is set. If a recording is running
                // (playType 0), the end request for the table type is sent; otherwise
                // RecordNewEvent(51) is posted.
                handler.removeCallbacksAndMessages("PLAY_TO_PAUSE")
                recordEnd = true
                if (playType == 0) {
                    when (tableType) {
                        typeP ->
                            initPagerBase(16)
                        typeAP ->
                            initPagerBase(24)
                        typeAI ->
                            initPagerBase(24)
                    }
                } else {
                    BusUtils.post(RecordNewEvent(51))
                }
            }
        }
    }

    private fun initPagerLoop(staus: Int, num: Int = 0, lastStaus: Int = 0) {
        // Only steps 51 and 52 build a request; both ask queryByEndTime for the remaining time of
        // batchNo.
        handler.createNetWork("record$staus$num")?.apply {
            when (staus) {
                51, 52 -> {
                    setObservable(RecordApiService.queryByEndTime(batchNo))
                    setDisposable(object : BaseCallSubscriber<Long>() {
                        @SuppressLint("SetTextI18n")
                        override fun onSuccess(baseRsps: BaseRsps<Long>?) {
                            when (staus) {
                                51 -> {
                                    val time = baseRsps?.data?.toLong()
                                    time ?: return
                                    // For step 51, a value under 2 ends the recording exactly as
                                    // event 3 does. A value over 10 restarts the countdown from
                                    // the server's value. Values from 2 to 10 leave the local
                                    // countdown running. For example, 125 restarts the countdown
                                    // at 125 and 6 changes nothing.
                                    if (time < 2) {
                                        handler.removeCallbacksAndMessages("PLAY_TO_PAUSE")
                                        recordEnd = true
                                        if (playType == 0) {
                                            when (tableType) {
                                                typeP ->
                                                    initPagerBase(16)
                                                typeAP ->
                                                    initPagerBase(24)
                                                typeAI ->
                                                    initPagerBase(24)
                                            }
                                        } else {
                                            BusUtils.post(RecordNewEvent(51))
                                        }
                                    }
                                    if (time > 10) {
                                        startOpenTime(baseRsps?.data ?: 0L)
                                    }
                                }
                                52 -> {
                                    // Step 52 always restarts the countdown from the server's
                                    // value, with 0 when the value is missing.
                                    startOpenTime(baseRsps?.data ?: 0L)
                                }
                            }
                        }

                        override fun onError(code: Int?, baseRsps: BaseRsps<Long>?) {
                            super.onError(code, baseRsps)
                            showErr(baseRsps?.msg)
                        }
                    })
                }
            }
        }?.start()
    }

    private fun initPagerLoopOff(staus: Int, num: Int = 0, lastStaus: Int = 0) {
        ZmqRxJava().createNetWork("record")?.apply {
            when (staus) {
                51, 52 -> {
                    // The ZeroMQ version sends a "getRemainingTime" message. Unlike the HTTP
                    // version it ends the recording at 2 or less, so a reply of 2 ends the
                    // recording offline but not online.
                    setObservable(ZmqRxJava().sendMsg("tcp://${WifiUtils.getConnectWifiIid()}:5556", OLReqBean("getRemainingTime", tableId, memberId, batchNo)))
                    setDisposable(object : ZmqBaseCallSubscriber() {
                        override fun onSuccess(rsps: ZmqBaseRsps?) {
                            when (staus) {
                                51 -> {
                                    val time = rsps?.time?.toLong()
                                    time ?: return
                                    if (time <= 2) {
                                        handler.removeCallbacksAndMessages("PLAY_TO_PAUSE")
                                        recordEnd = true
                                        if (playType == 0) {
                                            when (tableType) {
                                                typeP ->
                                                    initPagerBase(16)
                                                typeAP ->
                                                    initPagerBase(24)
                                                typeAI ->
                                                    initPagerBase(24)
                                            }
                                        } else {
                                            BusUtils.post(RecordNewEvent(51))
                                        }
                                    }
                                    if (time > 10) {
                                        startOpenTime(rsps?.time ?: 0L)
                                    }

                                }
                                52 -> {
                                    startOpenTime(rsps?.time ?: 0L)
                                }
                            }
                        }

                        override fun onError(e: Throwable) {

                        }
                    })
                }
            }
        }?.start()
    }

    /**
     * Sends a step over HTTP, or over ZeroMQ when isOnLine is 2. The two paths accept different
     * step numbers, and a step that a path does not handle builds no request.
     */
    internal fun initPagerBase(staus: Int, num: Int = 0, lastStaus: Int = 0) {
        when (isOnLine) {
            1 -> initPager(staus, num, lastStaus)
            2 -> initPagerOff(staus, num, lastStaus)
            else -> {
                initPager(staus, num, lastStaus)
            }
        }
    }

    /**
     * Same routing for the re-query that resumes an existing batch.
     */
    internal fun initRePagerBase(staus: Int, num: Int = 0, lastStaus: Int = 0) {
        when (isOnLine) {
            1 -> initRePager(staus, num, lastStaus)
            2 -> initRePagerOff(staus, num, lastStaus)
            else -> {
                initRePager(staus, num, lastStaus)
            }
        }
    }

    /**
     * Same routing for the remaining-time query that the countdown polls.
     */
    internal fun initPagerLoopBase(staus: Int, num: Int = 0, lastStaus: Int = 0) {
        when (isOnLine) {
            1 -> initPagerLoop(staus, num, lastStaus)
            2 -> initPagerLoopOff(staus, num, lastStaus)
            else -> {
                initPagerLoop(staus, num, lastStaus)
            }
        }
    }

    internal fun initRePager(staus: Int, num: Int = 0, lastStaus: Int = 0) {
        handler.createNetWork("initRePager$staus$num")?.apply {
            // Step 1 queries the high-speed batch, steps 2 and 21 query the deep-analysis task,
            // both by batchNo, and step 16 queries the preview by taskId. RePagerSubscriber
            // receives the step so it can handle the reply for that step.
            setObservable(when (staus) {
                21 ->
                    RecordApiService.queryDeepAnalysisTask(batchNo ?: "")
                1 ->
                    RecordApiService.queryHigSpeRecBatchNo(batchNo ?: "")
                2 ->
                    RecordApiService.queryDeepAnalysisTask(batchNo ?: "")
                16 ->
                    RecordApiService.queryByPreview(taskId ?: "")
                else -> return@apply
            })
            setDisposable(RePagerSubscriber(this@RecordGoStartInner1, staus))
        }?.start()
    }

    private fun initRePagerOff(staus: Int, num: Int = 0, lastStaus: Int = 0) {
        ZmqRxJava().createNetWork("initRePagerOff")?.apply {
            // Offline, steps 1, 2 and 21 all send the same "getTaskByBatchNo" message with the
            // table, member and batch.
            setObservable(when (staus) {
                1 ->
                    ZmqRxJava().sendMsg("tcp://${WifiUtils.getConnectWifiIid()}:5556", OLReqBean("getTaskByBatchNo", tableId, memberId, batchNo))
                21 ->
                    ZmqRxJava().sendMsg("tcp://${WifiUtils.getConnectWifiIid()}:5556", OLReqBean("getTaskByBatchNo", tableId, memberId, batchNo))
                2 ->
                    ZmqRxJava().sendMsg("tcp://${WifiUtils.getConnectWifiIid()}:5556", OLReqBean("getTaskByBatchNo", tableId, memberId, batchNo))
                else -> return@apply
            })
            setDisposable(RePagerOffSubscriber(this@RecordGoStartInner1, staus))
        }?.start()
    }

    private fun initPagerOff(staus: Int, num: Int = 0, lastStaus: Int = 0) {
        val network = ZmqRxJava().createNetWork("record")
        if (network != null) {
            // The steps handled offline are 9 and 21 (lockTable), 10 and 17 (record), 16 (stop)
            // and 24 (unLockTable). Every other step gives a null observable, so no subscriber is
            // attached.
            val onObservable: Observable<ZmqBaseRsps>? = when (staus) {
                // lockTable carries the duration in seconds: the chosen preset times 60. For
                // example, timeType 2 with a preset of 5 sends 300. If the list lacks the entry,
                // the fallback also gives 5 × 60 = 300, and timeType -1 uses entry 0 or falls back
                // to 180.
                9 -> {
                    ZmqRxJava().sendMsg("tcp://" + WifiUtils.getConnectWifiIid() + ":5556",
                            OLReqBean("lockTable",
                                    tableId,
                                    memberId, tableType, Build.SERIAL
                                    , (try {
                                when (timeType) {
                                    1 -> {
                                        modelsList[0].time
                                    }
                                    2 -> {
                                        modelsList[1].time
                                    }
                                    3 -> {
                                        modelsList[2].time
                                    }
                                    else -> {
                                        modelsList[0].time
                                    }
                                }
                            } catch (e: Exception) {
                                when (timeType) {
                                    1 -> {
                                        3
                                    }
                                    2 -> {
                                        5
                                    }
                                    3 -> {
                                        10
                                    }
                                    else -> {
                                        3
                                    }
                                }
                            }) * 60, role))
                }
                10 -> {
                    //开始高低速
                    ZmqRxJava().sendMsg("tcp://" + WifiUtils.getConnectWifiIid() + ":5556",
                            OLReqBean("record", tableId,
                                    memberId, batchNo))
                }
                17 -> {
                    //开始录制
                    ZmqRxJava().sendMsg("tcp://" + WifiUtils.getConnectWifiIid() + ":5556",
                            OLReqBean("record", tableId,
                                    memberId, batchNo))
                }
                // Stop identifies the recording by taskId rather than by batchNo.
                16 -> {
                    //结束录制
                    ZmqRxJava().sendMsg("tcp://" + WifiUtils.getConnectWifiIid() + ":5556",
                            OLReqBean("stop", tableId,
                                    taskId, 0))
                }
                21 -> {
                    ZmqRxJava().sendMsg("tcp://" + WifiUtils.getConnectWifiIid() + ":5556",
                            OLReqBean("lockTable",
                                    tableId,
                                    memberId, tableType, Build.SERIAL
                                    , (try {
                                when (timeType) {
                                    1 -> {
                                        modelsList[0].time
                                    }
                                    2 -> {
                                        modelsList[1].time
                                    }
                                    3 -> {
                                        modelsList[2].time
                                    }
                                    else -> {
                                        modelsList[0].time
                                    }
                                }
                            } catch (e: Exception) {
                                when (timeType) {
                                    1 -> {
                                        3
                                    }
                                    2 -> {
                                        5
                                    }
                                    3 -> {
                                        10
                                    }
                                    else -> {
                                        3
                                    }
                                }
                            }) * 60, role))
                }
                24 -> {
                    //结束分析
                    ZmqRxJava().sendMsg("tcp://" + WifiUtils.getConnectWifiIid() + ":5556",
                            OLReqBean("unLockTable", tableId,
                                    memberId, batchNo))
                }
                else -> {
                    null
                }
            }

            if (onObservable != null) {
                network.setObservable(onObservable)

                network.setDisposable(PagerOffSubscriber(this, staus))
            }

            network.start()
        }
    }

    internal fun initPager(staus: Int, num: Int = 0, lastStaus: Int = 0) {
        this.staus = staus
        // The network key joins the step, num and a random number from 0 to 100, so two calls for
        // the same step can carry different keys.
        val network = getHandler().createNetWork("record$staus$num${(0..100).random()}")
        if (network != null) {
            // The step selects the HTTP call. 9 locks the table, 10 and 17 both start recording,
            // 16 stops it, 21 starts deep analysis, 24 ends it, and 31 and 32 start and end full
            // mode. 8, 11, 12, 13, 14, 22 and 41 are queries or uploads, and every other step
            // builds no request.
            val onObservable: Observable<Response<BaseRsps<RecTaskBean>>>? = when (staus) {
                8 -> {
                    RecordApiService.queryRecBatchNo(tableId, tableType)
                }
                9 -> {
                    // The HTTP lock sends the duration in minutes as text, not in seconds as the
                    // ZeroMQ lock does. For example, timeType 3 with presets 3, 5 and 10 sends
                    // "10", and a missing entry falls back to "10" as well.
                    RecordApiService.lockTable(tableId
                            , (try {
                        when (timeType) {
                            1 -> {
                                modelsList[0].time
                            }
                            2 -> {
                                modelsList[1].time
                            }
                            3 -> {
                                modelsList[2].time
                            }
                            else -> {
                                modelsList[0].time
                            }
                        }
                    } catch (e: Exception) {
                        when (timeType) {
                            1 -> {
                                3
                            }
                            2 -> {
                                5
                            }
                            3 -> {
                                10
                            }
                            else -> {
                                3
                            }
                        }
                    }).toString()
                    )
                }
                10 -> {
                    RecordApiService.startHigRec(tableId, batchNo)
                }
                11 -> {
                    RecordApiService.queryHigRec(tableId, batchNo)
                }
                12 -> {
                    RecordApiService.uploadHigRec(taskId ?: "")
                }
                13 -> {
                    RecordApiService.queryHigSpeRecStop(taskId ?: "")
                }
                14 -> {
                    RecordApiService.queryHigSpeRecStop(taskId ?: "")
                }
                16 -> {
                    RecordApiService.stopHigRec(tableId, taskId ?: "")
                }
                17 -> {
                    RecordApiService.startHigRec(tableId, batchNo)
                }
                31 -> {
                    RecordApiService.startFullPerMode(tableId)
                }
                21 -> {
                    // Deep analysis also takes the duration in minutes as text, using the same
                    // preset lookup and the same 3, 5 or 10 fallback as step 9.
                    RecordApiService.startDeepAnalysis(tableId
                            , (try {
                        when (timeType) {
                            1 -> {
                                modelsList[0].time
                            }
                            2 -> {
                                modelsList[1].time
                            }
                            3 -> {
                                modelsList[2].time
                            }
                            else -> {
                                modelsList[0].time
                            }
                        }.toString()
                    } catch (e: Exception) {
                        when (timeType) {
                            1 -> {
                                "3"
                            }
                            2 -> {
                                "5"
                            }
                            3 -> {
                                "10"
                            }
                            else -> {
                                "3"
                            }
                        }
                    }))
                }
                22 -> {
                    RecordApiService.queryByTable(tableId)
                }
                41 -> {
                    RecordApiService.queryByTable(tableId)
                }
                24 -> {
                    RecordApiService.endDeepAnalysis(tableId, batchNo ?: "")
                }
                32 -> {
                    RecordApiService.endFullPerMode(tableId)
                }
                else -> {
                    null
                }
            }

            if (onObservable != null) {
                network.setObservable(onObservable)

                // The callback gets the step together with lastStaus and num, so one callback
                // class can handle the reply for every step.
                network.setDisposable(RecordGoStartInner1InitPagerCallback(this, staus, lastStaus, num))
            }

            network.start()
        }
    }


    //保存化分析信息
    internal fun saveTableDB() {

        // Records the analysis batch locally: batchNo, table, terminal, type and member, with the
        // online flag true only when isOnLine is 1.
        val recordTable = RecordTable(
                batchNo, Date(), nameTable, TimeUtils.parseTime71(), tableId, terminalId, tableType,
                isOnLine == 1, memberId
        )
        AppManager.instance.daoSession.recordTableDao.insertOrReplaceInTx(recordTable)
    }


    internal fun saveCameraDB(cameraBean: CameraBean?) {
        // A null camera writes nothing. Each saved row gets a fresh id from Utils.genUUID() and is
        // tied to the current taskId.
        if (cameraBean == null) {
            return
        }
        val recordTaskCamera = RecordTaskCamera(Utils.genUUID(),
                cameraBean.name, taskId, cameraBean.status, cameraBean.type, cameraBean.postion, cameraBean.cameraIp,
                cameraBean.code, "", 0, cameraBean.code)
        AppManager.instance.daoSession.recordTaskCameraDao.insertOrReplaceInTx(recordTaskCamera)

    }


    //停止
    internal fun higStop() {

        // Stops the polling keyed "QUERY_HIG_SPE_STOP" and frees the start button. It then posts
        // the stopped task to the list as a sticky event and asks the user to start the next
        // round.
        getHandler().removeCallbacksAndMessages("QUERY_HIG_SPE_STOP")
        checkPlay = false

        BusUtils.postSticky(RecordListEvent(cameraIp, 1, tableType, taskId ?: "", taskName ?: "", true))
        view?.findViewById<TextView>(R.id.recordTv)?.text = "请点击开始进行下一次训练"
        // The task row is updated inside the posted block, and it reads the recording time from
        // startRecordTime before that same block resets the text to "00:00". Swapping those steps
        // would save "00:00".
        getHandler().post {
            val recordTaskInner = AppManager.instance.daoSession.recordTaskDao.queryBuilder().where(RecordTaskDao.Properties.Id.eq(taskId)).unique()
            if (recordTaskInner != null) {
                recordTaskInner.recordTime = view?.findViewById<TextView>(R.id.startRecordTime)?.text.toString()
                recordTaskInner.isRecord = false
                recordTaskInner.updateTime = Date()
                recordTaskInner.isFirst = false
                AppManager.instance.daoSession.recordTaskDao.insertOrReplaceInTx(recordTaskInner)
            }

            view?.findViewById<TextView>(R.id.startRecordTime)?.text = "00:00"
            playType = 8
            playBtnAnimationView?.setMinAndMaxFrame(20, 40)
            playBtnAnimationView?.setFrame(20)
            playBtnAnimationView?.playAnimation()
            getHandler().removeCallbacksAndMessages("RECORD_START")

            // If the server has already reported the end of the recording, RecordNewEvent(51) is
            // posted once the stop is done.
            if (recordEnd) {
                BusUtils.post(RecordNewEvent(51))
            }


        }


    }


    //开始其他算法
    internal fun startOther() {
        checkPlay = false
        // The recording label is built from the mode name plus taskName. Mode 1 and mode 2 have
        // their own names, and any other modelType uses the all-round name.
        view?.findViewById<TextView>(R.id.recordTv)?.text = when (modelType) {
            1 -> {
                "高速录制"
            }
            2 -> {
                "智能录制"
            }
            else -> {
                "全能录制"
            }
        } + taskName
        // A new RecordTask row is written as recording, with time "00:00", the current batch and
        // the online flag.
        AppManager.instance.daoSession.recordTaskDao.insertOrReplaceInTx(RecordTask(taskId, taskName ?: "", "00:00", cameraIp, batchNo, true,
                0, false, tableType, 0, 1, isOnLine == 1, true, Date(), Date(), tableId, memberId))

        // The list event is posted 200 ms later as a sticky event, with batchNo included.
        getHandler().postDelayed({
            BusUtils.postSticky(RecordListEvent(cameraIp, 3, tableType, taskId ?: "", taskName ?: "", true, batchNo))
        }, 200)

        // playType 0 marks the recording as running, so the next tap on start sends the end step.
        getHandler().post {
            playType = 0
            playBtnAnimationView?.setMinAndMaxFrame(0, 20)
            playBtnAnimationView?.setFrame(0)
            playBtnAnimationView?.playAnimation()

        }
    }


    //点击开始
    internal fun startFirst() {
        // The start work runs on the handler as a StartFirstTask for this fragment.
        getHandler().post(StartFirstTask(this))
    }


    internal fun startReOpen() {

        // Swaps the configuration views for the recording views, puts the button into its 20–40
        // clip with playType 8, and stops the elapsed timer. It then asks the server for the
        // remaining time with step 52 so the countdown restarts from that value.
        BusUtils.post(RecordNewEvent(12))
        contentRy?.visibility = View.GONE
        logoLy?.visibility = View.GONE
        cameraRv?.visibility = View.GONE
        deviceRv?.visibility = View.GONE
        logoLy?.visibility = View.GONE
        playBtnAnimationView?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.tvPlay)?.visibility = View.GONE
        startingRl?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.recordTv)?.text = "请点击开始进行下一次训练"
        getHandler().post {
            view?.findViewById<TextView>(R.id.startRecordTime)?.text = "00:00"
            playType = 8
            playBtnAnimationView?.setMinAndMaxFrame(20, 40)
            playBtnAnimationView?.setFrame(20)
            playBtnAnimationView?.playAnimation()
            getHandler().removeCallbacksAndMessages("RECORD_START")
            initPagerLoopBase(52)

        }

    }

    internal fun startAIOpen() {
        checkPlay = false
        recordEnd = false
        // The repeat count is cleared before the bus event and set to 10000 at the end, so frames
        // 85–155 keep looping while AI recording runs.
        playBtnAnimationView?.setRepeatCount(0)
        BusUtils.post(RecordNewEvent(12))

        val recordTv = view?.findViewById<TextView>(R.id.recordTv)

        recordTv?.text = when (modelType) {
            0 -> "全能录制$taskName"
            1 -> "高速录制$taskName"
            2 -> "智能录制$taskName"
            else -> "全能录制$taskName"
        }

        playType = 0
        contentRy?.visibility = View.GONE
        logoLy?.visibility = View.GONE
        cameraRv?.visibility = View.GONE
        deviceRv?.visibility = View.GONE

        logoLy?.visibility = View.GONE
        playBtnAnimationView?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.tvPlay)?.visibility = View.GONE
        startingRl?.visibility = View.VISIBLE
        playBtnAnimationView?.setMinAndMaxFrame(85, 155)
        playBtnAnimationView?.frame = 85
        playBtnAnimationView?.setRepeatCount(10000)
        playBtnAnimationView?.playAnimation()
    }

    /**
     * @see startOpenTime() 开始计时
     */
    internal fun startOpen() {
        checkPlay = false
        recordEnd = false
        playBtnAnimationView?.setRepeatCount(0)
        BusUtils.post(RecordNewEvent(12))

        val recordTv = view?.findViewById<TextView>(R.id.recordTv)

        recordTv?.text = when (modelType) {
            0 -> "全能录制$taskName"
            1 -> "高速录制$taskName"
            2 -> "智能录制$taskName"
            else -> "全能录制$taskName"
        }

        playType = 0
        contentRy?.visibility = View.GONE
        logoLy?.visibility = View.GONE
        cameraRv?.visibility = View.GONE
        deviceRv?.visibility = View.GONE

        logoLy?.visibility = View.GONE
        playBtnAnimationView?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.tvPlay)?.visibility = View.GONE
        startingRl?.visibility = View.VISIBLE
        playBtnAnimationView?.setMinAndMaxFrame(0, 20)
        playBtnAnimationView?.frame = 0
        playBtnAnimationView?.playAnimation()

        // A fresh start counts down the locally chosen duration. A resumed batch (isReGo) asks the
        // server for the remaining time through step 52 instead.
        if (!isReGo) {
            // The duration in seconds is the preset times 60. For example, timeType 1 with a
            // preset of 3 gives 180. If the entry is missing, the fallback gives 180 or 300 for
            // types 1 and 2 and 600 for anything else.
            var checkTime: Long = try {
                when (timeType) {
                    1 -> {
                        modelsList[0].time * 60L
                    }
                    2 -> {
                        modelsList[1].time * 60L
                    }
                    3 -> {
                        modelsList[2].time * 60L
                    }
                    else -> {
                        modelsList[0].time * 60L
                    }

                }
            } catch (e: Exception) {
                when (timeType) {
                    1 -> 3 * 60L
                    2 -> 5 * 60L
                    else -> 10 * 60L
                }
            }

            startOpenTime(checkTime)
        } else {
            initPagerLoopBase(52)
        }
    }

    /**
     * Shows the locked state: playType 8, the 20–40 button clip, the elapsed timer stopped, and
     * the full chosen duration on screen. Step 51 then asks the server how much time remains.
     */
    internal fun startLockOpenTime() {
        checkPlay = false
        recordEnd = false
        playBtnAnimationView?.setRepeatCount(0)
        BusUtils.post(RecordNewEvent(12))

        val recordTv = view?.findViewById<TextView>(R.id.recordTv)

        recordTv?.text = "请点击开始进行下一次训练"

        playType = 8

        contentRy?.visibility = View.GONE
        logoLy?.visibility = View.GONE
        cameraRv?.visibility = View.GONE
        deviceRv?.visibility = View.GONE

        logoLy?.visibility = View.GONE
        playBtnAnimationView?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.tvPlay)?.visibility = View.GONE
        startingRl?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.startRecordTime)?.text = "00:00"
        playBtnAnimationView?.setMinAndMaxFrame(20, 40)
        playBtnAnimationView?.frame = 20
        playBtnAnimationView?.playAnimation()

        handler.removeCallbacksAndMessages("RECORD_START")

        var timeT: Long = try {
            when (timeType) {
                1 -> {
                    modelsList[0].time * 60L
                }
                2 -> {
                    modelsList[1].time * 60L
                }
                3 -> {
                    modelsList[2].time * 60L
                }
                else -> {
                    modelsList[0].time * 60L
                }
            }
        } catch (e: Exception) {
            when (timeType) {
                1 -> 3 * 60L
                2 -> 5 * 60L
                else -> 10 * 60L
            }
        }

        // Durations of 60 seconds or more are shown as whole minutes, anything shorter as seconds.
        // For example, 300 shows 5 minutes and 45 shows 45 seconds.
        if (timeT >= 60) {
            view?.findViewById<TextView>(R.id.tvTime)?.text = (timeT / 60).toString()
            view?.findViewById<TextView>(R.id.tvTimeSize)?.text = "分"
        } else {
            view?.findViewById<TextView>(R.id.tvTime)?.text = (timeT % 60).toString()
            view?.findViewById<TextView>(R.id.tvTimeSize)?.text = "秒"
        }

        initPagerLoopBase(51)
    }

    private fun startOpenTime(checkTime: Long) {
        // Any earlier countdown is cancelled first, so a restart from a server value replaces it
        // instead of running beside it. Each tick posts the remaining time as a sticky
        // RecordListEvent3 of kind 1.
        handler.removeCallbacksAndMessages("PLAY_TO_PAUSE")
        handler.timer(checkTime, "PLAY_TO_PAUSE") { tick, _ ->
            BusUtils.postSticky(RecordListEvent3(1, checkTime - tick))

            // tick is the elapsed tick count. On the final tick, event 51 is posted only if
            // recordEnd was set meanwhile, and the display is left as it is.
            if (checkTime == tick) {
                if (recordEnd)
                    BusUtils.post(RecordNewEvent(51))
                return@timer
            }

            // Refresh every 10 ticks, then on every tick for the last 10
            if (checkTime - tick > 10) {
                if (tick.toInt() % 10 == 0)
                    initPagerLoopBase(51)
            } else {
                initPagerLoopBase(51)
            }


            // The display uses whole minutes while 60 or more remain. For example, 125 remaining
            // shows 2 minutes and 59 remaining shows 59 seconds.
            if (checkTime - tick >= 60) {
                view?.findViewById<TextView>(R.id.tvTime)?.text = ((checkTime - tick) / 60).toString()
                view?.findViewById<TextView>(R.id.tvTimeSize)?.text = "分"
            } else {
                view?.findViewById<TextView>(R.id.tvTime)?.text = ((checkTime - tick) % 60).toString()
                view?.findViewById<TextView>(R.id.tvTimeSize)?.text = "秒"
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getEvent(bean: RecordIsOnlineEvent) {
        // Keeps isOnLine in step with the sticky online event, which gameData and gameDataOff post
        // themselves after each table load.
        isOnLine = bean.isOnlineEvent
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getBaseRsps(baseRsps: ZmqBaseRsps?) {
        // Acts only on a ZeroMQ reply for step 16 (stop) while the table type is P; other replies
        // pass through untouched.
        if (baseRsps?.staus == 16 && tableType == typeP) {
            if (baseRsps.code == 0) {
                //更新数据库
                val data: OffQueryTask? = baseRsps.data

                val cameraFiles: MutableList<RecordTaskCamera>? = data?.cameraFiles

                if (cameraFiles != null) {

                    for (i in cameraFiles) {
                        try {
                            // Each returned file name is copied onto the stored camera row with
                            // the same code and taskId. If no such row exists, the exception is
                            // caught and that file is skipped.
                            val unique = AppManager.getInstance().daoSession.recordTaskCameraDao.queryBuilder().where(RecordTaskCameraDao.Properties.Code.eq(i.cameraCode), RecordTaskCameraDao.Properties.TaskId.eq(i.taskId)).unique()
                            unique.cameraFileName = i.cameraFileName
                            AppManager.getInstance().daoSession.recordTaskCameraDao.insertOrReplaceInTx(unique)
                        } catch (e: Exception) {
                        }
                    }
                }
            } else {
                // A non-zero code removes the local task row for taskId. Any failure during the
                // removal is ignored.
                try {
                    AppManager.getInstance().daoSession.recordTaskDao.delete(AppManager.getInstance().daoSession.recordTaskDao.queryBuilder().where(RecordTaskDao.Properties.Id.eq(taskId)).unique())
                } catch (e: Exception) {

                }
            }

            // The stop is completed the same way whether the reply succeeded or not.
            higStop()
        }
    }
}
