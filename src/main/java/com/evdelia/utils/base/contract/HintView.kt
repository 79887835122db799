package com.evdelia.utils.base.contract

/**
 * A view that can tell the user about an error.
 */
interface HintView {
    /** Shows the first message of the list; a null or empty list shows nothing. */
    fun showErr(msgList: Array<String>?)

    fun showErr(msg: String?)
}
