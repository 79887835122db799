/*
 * Collects a new name in a text field and, when go is tapped, hands it to the callback and then
 * dismisses; close dismisses without calling back. Set the callback through the chainable setter
 * before the dialog is built.
 */
package com.miritix.ppsq.base.widget

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText

import com.miritix.ppsq.base.R

class RenameDialog : DialogFragment() {
    var listener: ((String) -> Unit)? = null

    fun setOnListener(listener: (String) -> Unit): RenameDialog {
        this.listener = listener
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_rename, null)
        val edit = view.findViewById<View>(R.id.ed_name) as EditText
        view.findViewById<View>(R.id.close).setOnClickListener { _ -> dialog.dismiss() }
        view.findViewById<View>(R.id.go).setOnClickListener { _ ->
            listener?.invoke(edit.text.toString())

            dialog.dismiss()
        }

        val builder = AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(true)
        return builder.create()
    }
}
