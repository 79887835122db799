/*
 * Shows a fixed layout with close and go buttons. Go invokes the optional callback set through the
 * chainable setter and then dismisses, while close only dismisses.
 */
package com.miritix.ppsq.base.widget

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View

import com.miritix.ppsq.base.R

class SaveDialog : DialogFragment() {
    var listener: (() -> Unit)? = null

    fun setOnListener(listener: () -> Unit): SaveDialog {
        this.listener = listener
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_save, null)

        view.findViewById<View>(R.id.close).setOnClickListener { _ -> dialog.dismiss() }
        // The callback runs first, so it finishes before the dialog closes; with no callback, the
        // tap just dismisses.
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
