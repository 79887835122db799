/*
 * Waits until the start animation reports animatedFraction exactly 1. Half a second later, on the
 * fragment's handler, it hides startLy, shows footRy, shows contentRy unless isReGo is set, and
 * calls initAnimator.
 */
package com.miritix.ppsq.record.mvp.ui.fragment

import android.animation.ValueAnimator
import android.view.View

class StartAnimationListener(private val fragment: RecordGoStartInner1) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        if (animation?.animatedFraction == 1f) {
            fragment.handler.postDelayed({
                // isReGo suppresses contentRy for one run only, because it is cleared right after.
                if (!fragment.isReGo) {
                    fragment.contentRy?.visibility = View.VISIBLE
                }
                fragment.isReGo = false
                fragment.startLy?.visibility = View.GONE
                fragment.footRy?.visibility = View.VISIBLE
                fragment.initAnimator()
            }, 500)
        }
    }
}

/** The name RecordGoStartInner1 uses. */
typealias StartAnimationUpdateListener = StartAnimationListener
