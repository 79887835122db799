/*
 * Extends LinearLayout so that a registered IEvent hears about each ACTION_MOVE before normal
 * dispatch; the callback returns nothing, so the event always goes on to children and touch
 * handling as usual.
 */
package com.miritix.ppsq.config.mvp.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class MyLinearLayout : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_MOVE) {
            iEvent?.move(event)
        }
        return super.dispatchTouchEvent(event)
    }


    private var iEvent: IEvent? = null
    /**
     * Replaces any earlier listener; with none set, moves are only dispatched.
     */
    fun set(event: IEvent) {
        iEvent = event
    }

    interface IEvent {
        fun move(event: MotionEvent?)
    }
}
