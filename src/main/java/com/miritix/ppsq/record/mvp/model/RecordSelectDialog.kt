/*
 * Shows the records in contentList as a scrolling list inside a cancelable alert dialog and passes
 * on the string the user picks. The caller fills contentList and sets the listener before the
 * dialog is shown, because the adapter is built from contentList when the dialog is created. A tap
 * hands the adapter's string to the listener and then closes the dialog.
 */
package com.miritix.ppsq.record.mvp.model

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.ppsq.base.widget.MyRecyclerView
import com.miritix.ppsq.record.R
import com.miritix.ppsq.record.mvp.ui.adapter.RecordRyAdapter
import com.bumptech.glide.Glide

class RecordSelectDialog : DialogFragment() {

	var listener: ((String) -> Unit)? = null

	/**
	 * The records to choose from; the caller fills it before the dialog is shown.
	 */
	val contentList = ArrayList<RecordBean>()

	/**
	 * Returns this dialog so the call can be chained before the dialog is shown.
	 */
	fun setOnListener(listener: (String) -> Unit): RecordSelectDialog {
		this.listener = listener
		return this
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dv = LayoutInflater.from(activity).inflate(R.layout.dialog_record_ry, null)
		val ry = dv.findViewById<MyRecyclerView>(R.id.baseRy)
		val baseLayoutHelper: LinearLayoutHelper = LinearLayoutHelper()
		// context!! throws if the fragment is not attached when the dialog is created.
		val adapter = RecordRyAdapter(contentList, Glide.with(context!!), baseLayoutHelper)
		val vL: VirtualLayoutManager = VirtualLayoutManager(context!!)
		ry.setLayoutManager(vL)
		ry.setAdapter(adapter)
		adapter.setOnListener { t: String, _: RecordBean?, _: Int ->
			listener?.invoke(t)
			// Closes the dialog after the listener runs, even when no listener was set.
			dialog.dismiss()
		}
		return AlertDialog.Builder(activity)
				.setView(dv)
				.setCancelable(true)
				.create()
	}
}
