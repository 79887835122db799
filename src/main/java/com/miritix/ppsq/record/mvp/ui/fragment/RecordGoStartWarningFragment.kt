/*
 * Shows a countdown screen with three Lottie animations before recording starts. onViewCreated
 * calls initView first to look up the views and start the countdown. It then calls initData, which
 * turns on hardware acceleration, and initStartAnimation, which sets each animation's frame range
 * and starts them 500 ms later. Each timer tick rewrites the time label with the remaining
 * seconds. Tapping the freshen view finishes the host activity.
 */
package com.miritix.ppsq.record.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.utils.TimeUtils
import com.miritix.ppsq.record.R

@Route(path = "/record/RecordGoStartWarningFragment")
class RecordGoStartWarningFragment : BaseFragment() {
    var mTime: TextView? = null
    /**
     * Kept in seconds: the countdown subtracts the elapsed ticks and then multiplies by 1000, so
     * before any tick the label gets 300000 ms.
     */
    private var goTime = 300L //录像等待时间

    private var p5AnimationView: LottieAnimationView? = null

    private var aiAnimationView: LottieAnimationView? = null


    private var freshen: LottieAnimationView? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_go_start_warn, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initData and initStartAnimation, because those calls use only the fields
        // it assigns.
        initView()
        initData()
        initStartAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    private fun initData() {
        p5AnimationView?.useHardwareAcceleration(true)
        aiAnimationView?.useHardwareAcceleration(true)
        // This view is looked up here instead of being kept in a field, so it gets hardware
        // acceleration but initStartAnimation never sets its frames or plays it.
        view?.findViewById<LottieAnimationView>(R.id.zhanyong)?.useHardwareAcceleration(true)
        freshen?.useHardwareAcceleration(true)
    }

    private fun initView() {

        mTime = view?.findViewById(R.id.time)
        p5AnimationView = view?.findViewById(R.id.p5AnimationView)
        aiAnimationView = view?.findViewById(R.id.aiAnimationView)
        freshen = view?.findViewById(R.id.freshen)
        // Countdown showing the remaining wait time
        handler.timer(goTime, "wait_time") { tick, _ ->
            mTime?.apply {
                // tick counts elapsed seconds, so at tick = 60 the label shows 240 s, passed as 240000
                // ms.
                text = String.format(resources.getString(R.string.tv_wait),
                        TimeUtils.parseTime11((goTime - tick) * 1000))

            }
        }
        // The tap closes the whole hosting activity, not only this fragment.
        freshen?.setOnClickListener {
            activity?.finish()
        }
    }

    private fun initStartAnimation() {
        p5AnimationView?.setMinAndMaxFrame(0, 29)
        p5AnimationView?.frame = 0

        aiAnimationView?.setMinAndMaxFrame(0, 45)
        aiAnimationView?.frame = 0

        // freshen is set to frame 30, the top of its range, while the other two animations start
        // at frame 0.
        freshen?.setMinAndMaxFrame(0, 30)
        freshen?.frame = 30
        // Playback begins 500 ms after setup, through the same handler that drives the countdown.
        handler.postDelayed({
            p5AnimationView?.playAnimation()
            aiAnimationView?.playAnimation()
            freshen?.playAnimation()
        }, 500)
    }


}
