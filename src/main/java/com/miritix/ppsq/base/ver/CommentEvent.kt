/*
 * Carries an event string, content text and video resource id, with companion constants for five
 * event values.
 */
package com.miritix.ppsq.base.ver

class CommentEvent(var event: String,var content: String,var videoResId: String){
    companion object {
        const val EVENT_SMAL = "smal"
        const val EVENT_FULL = "full"
        const val EVENT_EDIT = "edit"
        const val EVENT_PUSH = "push"
        const val EVENT_CANC = "canc"
    }
}
