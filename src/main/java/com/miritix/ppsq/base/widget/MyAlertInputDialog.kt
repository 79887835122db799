/*
 * builder() must run first: it inflates the layout, binds the views and wraps them in a styled
 * Dialog. The chained setters then fill the title, the text and the buttons. show() and dismiss()
 * act on that dialog, and result reads whatever the field holds.
 */
package com.miritix.ppsq.base.widget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.miritix.ppsq.base.R

/**
 * A dialog asking for one line of text: builder() first, then the title, the text, the two
 * buttons, show(); result is the text typed.
 */
class MyAlertInputDialog(private val context: Context) {
    /**
     * Set only by builder(); any other member used before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialog: Dialog
    private lateinit var title: TextView
    private lateinit var edit: EditText
    private lateinit var ok: TextView
    private lateinit var cancel: TextView

    val result: String
        get() = edit.text.toString()

    fun builder(): MyAlertInputDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null)
        title = view.findViewById(R.id.title)
        edit = view.findViewById(R.id.ed_input)
        ok = view.findViewById(R.id.go)
        cancel = view.findViewById(R.id.close)
        dialog = Dialog(context, R.style.AlertDialogStyle)
        dialog.setContentView(view)
        return this
    }

    fun setTitle(text: String): MyAlertInputDialog {
        title.text = text
        return this
    }

    fun setEditText(text: String): MyAlertInputDialog {
        edit.setText(text)
        return this
    }

    fun setPositiveButton(text: String, listener: View.OnClickListener): MyAlertInputDialog {
        ok.text = text
        // Nothing here dismisses the dialog on click, so the listener has to call dismiss()
        // itself.
        ok.setOnClickListener(listener)
        return this
    }

    fun setNegativeButton(text: String, listener: View.OnClickListener): MyAlertInputDialog {
        cancel.text = text
        cancel.setOnClickListener(listener)
        return this
    }

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()
}
