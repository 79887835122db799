/*
 * Builds a confirmation dialog that shows a hint supplied by the caller. The close button only
 * dismisses it, while go runs the optional callback and then dismisses. Call the chainable setters
 * before showing the dialog, because both values are read only when its view is built.
 */
package com.miritix.ppsq.base.widget

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.miritix.ppsq.base.R

class BackDialog : DialogFragment() {
    var hint: String? = null
    var listener: (() -> Unit)? = null

    fun setText(hint: String?): BackDialog {
        this.hint = hint
        return this
    }


    fun setOnListener(listener: () -> Unit): BackDialog {
        this.listener = listener
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_back, null)
        val edName = view.findViewById<View>(R.id.ed_name) as TextView

        // The hint is copied once here, so a later setText leaves the shown text unchanged, and a
        // null hint shows nothing.
        edName.text = hint

        view.findViewById<View>(R.id.close).setOnClickListener { _ -> dialog.dismiss() }
        view.findViewById<View>(R.id.go).setOnClickListener { _ ->
            listener?.invoke()

            dialog.dismiss()
        }

        val builder = AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(true)
        return builder.create()
    }
}
