/*
 * Acts only when the play button animation reaches its end, where animatedFraction equals 1. On
 * playType 7 it calls initPagerBase(17). On playType 8 it switches to playType 6 and loops frames
 * 40 to 80. Any other playType does nothing.
 */
package com.miritix.ppsq.record.mvp.ui.fragment

import android.animation.ValueAnimator

class PlayAnimationListener(private val fragment: RecordGoStartInner1) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (animation.animatedFraction == 1f) {
            when (fragment.playType) {
                7 -> {
                    fragment.initPagerBase(17)
                }
                8 -> {
                    // Queued on the handler, so the animation restarts after this update callback
                    // returns rather than inside it.
                    fragment.handler.post {
                        fragment.playType = 6
                        fragment.playBtnAnimationView?.setMinAndMaxFrame(40, 80)
                        fragment.playBtnAnimationView?.setFrame(40)
                        fragment.playBtnAnimationView?.setRepeatCount(10000)
                        fragment.playBtnAnimationView?.playAnimation()
                    }
                }
            }
        }
    }
}
