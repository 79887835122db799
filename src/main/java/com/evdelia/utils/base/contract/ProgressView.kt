package com.evdelia.utils.base.contract

/**
 * A view that can show one blocking progress dialog at a time.
 */
interface ProgressView {
    fun showProgressDialog(msg: String?, cancelable: Boolean = true)

    fun proDialogDismiss()
}
