/*
 * Shows TeachGroupBean entries in a vlayout section, each row giving the name and an eCount/iCount
 * pair, and passes the tapped entry to an optional listener.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.model.TeachGroupBean

class ErrTvAdapter(private val list: List<TeachGroupBean>, private val mLayoutHelper: LayoutHelper) :
    DelegateAdapter.Adapter<BaseHolder>() {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    fun setOnListener(listener:(TeachGroupBean)->Unit){
        this.listener = listener
    }
    /**
     * Starts as null, so taps do nothing until setOnListener runs; the setter just replaces the
     * reference.
     */
    var listener:((TeachGroupBean)->Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.media_item_tv_err,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val bean = list[position]
        holder.setText(R.id.name,bean.name)
        // Joins the two counts with a slash; eCount 3 and iCount 10 show as "3/10".
        holder.setText(R.id.num,"${bean.eCount}/${bean.iCount}")
        holder.itemView.setOnClickListener {
            // Uses the bind-time position, so the list must not be reordered before a rebind.
            listener?.invoke(list[position])
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
