/*
 * Binds each RecordBean to a dialog_select_item row, writes its name into the tvName and tvTime
 * fields, and reports taps on the titleRl area through the listener. It is the nested adapter that
 * RecordRyAdapter places inside each of its rows.
 */
package com.miritix.ppsq.record.mvp.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.base.templ.BaseAdapter
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.record.R
import com.miritix.ppsq.record.mvp.model.RecordBean
import com.bumptech.glide.RequestManager

@SuppressLint("NewApi")
class RecordSelectAdapter(private val list: List<RecordBean>, private val glideManger : RequestManager, mLayoutHelper: LayoutHelper) : BaseAdapter(mLayoutHelper){

    private var context:Context? = null

    /**
     * Receives the name, bean and position of the tapped row. While it is null, taps are ignored.
     */
    var listener : ((tag:String,list: RecordBean?,index:Int) -> Unit)? = null
    fun setOnListener(listener : ((tag:String,date:RecordBean?,position:Int) -> Unit)){
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        context = parent.context
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.dialog_select_item, parent,false)
        return BaseHolder(view)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val service = list[position]
        holder.setText(R.id.tvName, service.name)
        holder.setText(R.id.tvTime, service.name)
        val selectb = holder.getView<RelativeLayout>(R.id.titleRl)
        // The position is captured when the row is bound, so the value reported is the one from
        // the latest bind of this holder.
        selectb?.setOnClickListener({
            listener?.invoke(service.name,service,position)
        })

    }

    override fun getItemCount(): Int = list.size


}
