package com.evdelia.utils.commons.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Hides the soft keyboard of this activity's window. */
fun Activity.hideKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow((currentFocus ?: window.decorView).windowToken, 0)
}

@JvmName("hideKeyboardOf")
fun hideKeyboard(activity: Activity) = activity.hideKeyboard()

/** Focuses view and opens the soft keyboard for it once it is laid out in fragment's window. */
fun showKeyBoard(fragment: Fragment, view: View) {
    view.requestFocus()
    view.post {
        val imm = fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}

/** A title and message with 确定 and 取消 buttons; a null listener only closes the dialog. */
fun Context.showConfirmCancelDialog(
    title: String,
    msg: String,
    confirm: DialogInterface.OnClickListener?,
    cancel: DialogInterface.OnClickListener?
) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(msg)
        .setPositiveButton("确定", confirm)
        .setNegativeButton("取消", cancel)
        .show()
}
