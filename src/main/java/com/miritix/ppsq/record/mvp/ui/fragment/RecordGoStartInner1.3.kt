package com.miritix.ppsq.record.mvp.ui.fragment

import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.zmq.RecModelBean
import com.miritix.ppsq.record.R

@Route(path = "/record/RecordGoStartInner1")
class RecordGoStartInner1 : BaseFragment() {
    /**
     * timeBtn1, timeBtn2 and timeBtn3 pair with the labels tvTime3, tvTime5 and tvTime10
     * respectively.
     */
    private var timeBtn1: LottieAnimationView? = null
    private var timeBtn2: LottieAnimationView? = null
    private var timeBtn3: LottieAnimationView? = null

    /**
     * This list is read by position: entry 0 serves type 1, entry 1 serves type 2 and entry 2
     * serves type 3.
     */
    private var modelsList: MutableList<RecModelBean> = ArrayList()

    //时间 3 5 10
    private var timeType = -1 //默认为无效值

    // Sets the time buttons' animation frames (directly when isInit, otherwise
    // animating from the previous selection), then updates the time label.
    private fun timeCheck(type: Int, isInit: Boolean = false) {
        // The init path sets frames without calling playAnimation, so the selection appears
        // without any transition.
        if (isInit) {
            timeBtn1?.setMinAndMaxFrame(0, 15)
            timeBtn1?.frame = 0
            timeBtn2?.setMinAndMaxFrame(0, 15)
            timeBtn2?.frame = 0
            timeBtn3?.setMinAndMaxFrame(0, 15)
            timeBtn3?.frame = 0

            // All three buttons are reset to frame 0 first, so only the matching one ends on frame
            // 60. A type outside 1..3 leaves all three idle.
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
            // Transitions depend on the previous selection. While timeType is still -1, or any
            // value outside 1..3, no branch matches and nothing animates, yet timeType is still
            // overwritten below. The first call should therefore pass isInit.
            when (timeType) {
                1 -> {
                    when (type) {
                        // Reselecting the current button replays 35..50 on that button only and
                        // leaves the label colours unchanged.
                        1 -> {
                            timeBtn1?.setMinAndMaxFrame(35, 50)
                            timeBtn1?.frame = 35
                            timeBtn1?.playAnimation()
                        }
                        2 -> {
                            // When switching, the old button plays frames 50..55 and the new one
                            // plays 15..35. The old label turns color444444 and the new one turns
                            // white. The other switching branches follow the same pattern.
                            timeBtn1?.setMinAndMaxFrame(50, 55)
                            timeBtn1?.frame = 50
                            timeBtn2?.setMinAndMaxFrame(15, 35)
                            timeBtn2?.frame = 15
                            view?.findViewById<TextView>(R.id.tvTime3).apply {
                                // activity!! throws if the fragment is detached, so colour changes
                                // need the fragment to be attached.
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
        // This is stored before the label update, which indexes modelsList with timeType.
        timeType = type
        try {
            // modelsList is indexed with timeType - 1, so type 3 reads entry 2. A shorter list
            // throws and falls into the catch below.
            view?.findViewById<TextView>(R.id.timeContent)?.apply {
                this.text =
                    String.format(
                        this@RecordGoStartInner1.resources.getString(R.string.tv_time),
                        modelsList.get(timeType - 1).time + "分钟"
                    )
            }
        } catch (e: Exception) {
            // This is reached when modelsList has no entry at timeType - 1, for example when the
            // list is empty or the type is -1. It falls back to fixed durations, so type 2 shows
            // "5分钟" and any type outside 1..3 gets an empty duration.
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
}
