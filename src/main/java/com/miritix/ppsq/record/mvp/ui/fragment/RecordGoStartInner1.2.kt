package com.miritix.ppsq.record.mvp.ui.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.record.R

// Holds the model-switch logic that updates the Lottie buttons, the model labels and the
// model description text for the selected recording mode.
@Route(path = "/record/RecordGoStartInner1")
class RecordGoStartInner1 : BaseFragment() {


    private var p5Btn: LottieAnimationView? = null
    private var aiBtn: LottieAnimationView? = null
    /**
     * Updates both Lottie buttons, the label colors and the description for mode type 1 (P5) or 2
     * (AI); any other type changes only the stored mode and the description. The fragment must be
     * attached, since the label colors are read through activity!!.
     */
    private fun modelCheck(type: Int,onClick:Boolean){

        // With onClick set, the buttons jump to resting frames without playing: the chosen one to
        // frame 60 (range 60–75), the other to frame 0 (range 0–15).
        if (onClick){
            when (type) {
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
            // Otherwise the animation depends on the previous mode; while modelType is still -1 no
            // branch matches, so no frames move.
            when (modelType) {
                1 -> {
                    when (type) {
                        // Re-selecting the current mode plays only frames 35–50 on that mode's own
                        // button.
                        1 -> {
                            p5Btn?.apply {
                                setMinAndMaxFrame(35, 50)
                            }
                            p5Btn?.setFrame(35)
                            p5Btn?.playAnimation()
                        }
                        // Switching modes plays frames 50–55 on the old button and 15–35 on the
                        // new one together, so both animate at once.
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
        // Must stay after the when blocks, which read the previous mode to pick the transition.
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

    /**
     * -1 means no mode has been chosen yet.
     */
    private var modelType = -1
}
