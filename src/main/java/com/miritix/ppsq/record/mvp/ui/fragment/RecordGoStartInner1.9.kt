package com.miritix.ppsq.record.mvp.ui.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.db.RecordTaskCamera
import com.miritix.ppsq.base.db.RecordTaskCameraDao
import com.miritix.ppsq.base.db.RecordTaskDao
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.zmq.OffQueryTask
import com.miritix.ppsq.base.zmq.RecModelBean
import com.miritix.ppsq.base.zmq.ZmqBaseRsps
import com.miritix.ppsq.record.R
import com.miritix.ppsq.record.mvp.model.RecordIsOnlineEvent
import com.miritix.ppsq.record.mvp.model.RecordListEvent3
import com.miritix.ppsq.record.mvp.model.RecordNewEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/record/RecordGoStartInner1")
class RecordGoStartInner1 : BaseFragment() {

    private var cameraRv: RecyclerView? = null

    internal var contentRy: RelativeLayout? = null

    private var deviceRv: RecyclerView? = null

    private var logoLy: LinearLayout? = null

    private var startingRl: RelativeLayout? = null

    internal var playBtnAnimationView: LottieAnimationView? = null

    internal var recordEnd: Boolean = false

    internal var checkPlay: Boolean = false

    //是否是重新开始
    internal var isReGo: Boolean = false

    //模式
    private var modelsList: MutableList<RecModelBean> = ArrayList()

    private var modelType: Int = -1

    private var timeType: Int = -1

    internal var playType: Int = -1

    internal var tableType = ""
    private val typeP = "p"

    internal var taskName: String = ""

    internal var taskId: String = ""

    //是否在线
    internal var isOnLine = 0

    internal fun startAIOpen() {
        checkPlay = false
        recordEnd = false
        playBtnAnimationView?.setRepeatCount(0)
        BusUtils.post(RecordNewEvent(12))

        val recordTv = view?.findViewById<TextView>(R.id.recordTv)

        // An unset or unknown modelType (default -1) gets the same label as 0.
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
        // Set after setRepeatCount(0) above, so only this state keeps looping its range.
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

        // A restart skips the countdown entirely and only refreshes with 52.
        if (!isReGo) {
            // timeType 1–3 picks modelsList entries 0–2, and any other value uses entry 0. A time
            // of 3 gives 180 s.
            var checkTime: Long = try {
                when (timeType) {
                    1 -> {
                        modelsList[0].time * 60
                    }
                    2 -> {
                        modelsList[1].time * 60
                    }
                    3 -> {
                        modelsList[2].time * 60
                    }
                    else -> {
                        modelsList[0].time * 60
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

    internal fun startLockOpenTime() {
        checkPlay = false
        recordEnd = false
        playBtnAnimationView?.setRepeatCount(0)
        BusUtils.post(RecordNewEvent(12))

        val recordTv = view?.findViewById<TextView>(R.id.recordTv)

        recordTv?.text = "请点击开始进行下一次训练"

        // playType 8 marks the waiting state, while 0 marks an active start.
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
        // Each state plays its own frame range: 0–20 here and in startOpen, 20–40 for waiting, and
        // 85–155 looped for the AI start.
        playBtnAnimationView?.setMinAndMaxFrame(20, 40)
        playBtnAnimationView?.frame = 20
        playBtnAnimationView?.playAnimation()

        // Clears callbacks queued under "RECORD_START" so an earlier start cannot fire after
        // switching to this waiting state.
        handler.removeCallbacksAndMessages("RECORD_START")

        var timeT: Long = try {
            when (timeType) {
                1 -> {
                    modelsList[0].time * 60
                }
                2 -> {
                    modelsList[1].time * 60
                }
                3 -> {
                    modelsList[2].time * 60
                }
                else -> {
                    modelsList[0].time * 60
                }
            }
        } catch (e: Exception) {
            when (timeType) {
                1 -> 3 * 60L
                2 -> 5 * 60L
                else -> 10 * 60L
            }
        }

        // Shows the full configured duration, not a countdown, because this state waits for the
        // next start.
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
        handler.removeCallbacksAndMessages("PLAY_TO_PAUSE")
        // Drops any countdown still queued under the same tag first, so a restart never leaves two
        // timers posting remaining-time events.
        handler.timer(checkTime, "PLAY_TO_PAUSE") { t1, _ ->
            BusUtils.postSticky(RecordListEvent3(1, checkTime - t1))

            // t1 is the elapsed tick count. On the final tick, event 51 is posted only if
            // recordEnd was set meanwhile, and the display is left as it is.
            if (checkTime == t1) {
                if (recordEnd)
                    BusUtils.post(RecordNewEvent(51))
                return@timer
            }

            // Refresh every 10 ticks, then on every tick for the last 10
            if (checkTime - t1 > 10) {
                if (t1.toInt() % 10 == 0)
                    initPagerLoopBase(51)
            } else {
                initPagerLoopBase(51)
            }


            // Whole minutes are shown while at least 60 s remain, truncated, so 119 s reads "1 分".
            // Below that the exact seconds are shown.
            if (checkTime - t1 >= 60) {
                view?.findViewById<TextView>(R.id.tvTime)?.text = ((checkTime - t1) / 60).toString()
                view?.findViewById<TextView>(R.id.tvTimeSize)?.text = "分"
            } else {
                view?.findViewById<TextView>(R.id.tvTime)?.text = ((checkTime - t1) % 60).toString()
                view?.findViewById<TextView>(R.id.tvTimeSize)?.text = "秒"
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getEvent(bean: RecordIsOnlineEvent) {
        isOnLine = bean.isOnlineEvent
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getBaseRsps(baseRsps: ZmqBaseRsps?) {
        // Null, other statuses and non-"p" tables are ignored. Because the subscription is sticky,
        // the last posted response is also delivered on registration.
        if (baseRsps?.staus == 16 && tableType == typeP) {
            if (baseRsps.code == 0) {
                //更新数据库
                val data: OffQueryTask? = baseRsps.data

                val cameraFiles: MutableList<RecordTaskCamera>? = data?.cameraFiles

                if (cameraFiles != null) {

                    for (i in cameraFiles) {
                        try {
                            // unique() gives null when no row matches, so the assignment throws
                            // and that camera is skipped. The surrounding catch also swallows
                            // errors from duplicate matches.
                            val unique = AppManager.getInstance().daoSession.recordTaskCameraDao.queryBuilder().where(RecordTaskCameraDao.Properties.Code.eq(i.cameraCode), RecordTaskCameraDao.Properties.TaskId.eq(i.taskId)).unique()
                            unique.cameraFileName = i.cameraFileName
                            AppManager.getInstance().daoSession.recordTaskCameraDao.insertOrReplaceInTx(unique)
                        } catch (e: Exception) {
                        }
                    }
                }
            } else {
                // A non-zero code deletes the local task row for taskId. higStop runs after either
                // branch.
                try {
                    AppManager.getInstance().daoSession.recordTaskDao.delete(AppManager.getInstance().daoSession.recordTaskDao.queryBuilder().where(RecordTaskDao.Properties.Id.eq(taskId)).unique())
                } catch (e: Exception) {

                }
            }

            higStop()
        }
    }
}
