/*
 * Shows a list of RecordBean rows. Each row is inflated from dialog_record_select and holds its
 * own nested MyRecyclerView. On bind, a row builds a RecordSelectAdapter over the list this
 * adapter was given, attaches it with a VirtualLayoutManager, and wires its titleRl header to the
 * listener. Binding relies on the context cached when the view is created, so a holder must be
 * created before it is bound, which RecyclerView does.
 */
package com.miritix.ppsq.record.mvp.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.ppsq.base.templ.BaseAdapter
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.base.widget.MyRecyclerView
import com.miritix.ppsq.record.R
import com.miritix.ppsq.record.mvp.model.RecordBean
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

@SuppressLint("NewApi")
class RecordRyAdapter(private val list: List<RecordBean>, private val glideManger : RequestManager, mLayoutHelper: LayoutHelper) : BaseAdapter(mLayoutHelper){

    private var context:Context? = null

    /**
     * Called on a header tap with the row's name, its RecordBean and its adapter position. It
     * stays null until set, and until then taps do nothing.
     */
    var listener : ((tag:String,list: RecordBean?,index:Int) -> Unit)? = null
    fun setOnListener(listener : ((tag:String,date:RecordBean?,position:Int) -> Unit)){
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        context = parent.context
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.dialog_record_select, parent,false)
        return BaseHolder(view)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val service = list[position]
        val baseRy = holder.getView<MyRecyclerView>(R.id.baseRy)
        // A new nested adapter and layout manager are made on every bind, so a recycled row gets
        // its nested list rebuilt rather than reused.
        val adapter = RecordSelectAdapter(list, Glide.with(context!!),LinearLayoutHelper())
        val layoutManager = VirtualLayoutManager(context!!)
        baseRy?.layoutManager = layoutManager
        baseRy?.adapter = adapter

        val selectb = holder.getView<RelativeLayout>(R.id.titleRl)
        selectb?.setOnClickListener({
            listener?.invoke(service.name,service,position)
        })

    }

    override fun getItemCount(): Int = list.size

}
