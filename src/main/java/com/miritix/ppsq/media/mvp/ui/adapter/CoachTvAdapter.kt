/*
 * Shows TeachGroupBean entries as name-only rows in a vlayout section and passes the tapped entry
 * to an optional listener.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.model.TeachGroupBean

class CoachTvAdapter(private val list:List<TeachGroupBean>,private val mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper;
    }

    /**
     * Read at tap time, so replacing it affects rows already bound; while null, taps are ignored.
     */
    var listener:((TeachGroupBean)->Unit)? = null
    fun setOnListener(listener:(TeachGroupBean)->Unit){
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.media_item_tv_coath,parent,false))
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val bean = list[position]
        holder.setText(R.id.name,bean.name)
        holder.itemView.setOnClickListener {
            // Looks the entry up again by the position captured at bind time, so the list must
            // keep its order until the row is rebound.
            listener?.invoke(list[position])
        }
    }

    override fun getItemCount(): Int = list.size

}
