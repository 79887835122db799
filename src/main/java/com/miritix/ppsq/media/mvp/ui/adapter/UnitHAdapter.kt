/*
 * Shows task records as vlayout rows, each with a title, the brief result status and an elapsed
 * time. A tap on a row passes that record to the optional listener.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.base.utils.TimeUtils
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.model.TaskRecodeBean
import com.bumptech.glide.RequestManager

class UnitHAdapter(private val list: MutableList<TaskRecodeBean>, private val glide: RequestManager, private val mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<BaseHolder>() {


    var listener: ((TaskRecodeBean) -> Unit)? = null

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    fun setOnListener(listener: (TaskRecodeBean) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.media_ai_vitical_item, parent, false)
        return BaseHolder(inflate)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val bean = list[position]
        // TextUtils.isEmpty treats null and empty alike, so either falls back to the fixed title
        // string.
        val title = when (TextUtils.isEmpty(bean.actionId)) {
            true -> "正手攻球"
            else -> bean.actionId
        }
        holder.apply {
            setText(R.id.name, title)
            setText(R.id.credit, bean.briefResult?.status)
            // The shown time is startTime minus createTime, passed to TimeUtils.parseTime0; both
            // must be non-null or the !! throws.
            setText(R.id.time, TimeUtils.parseTime0(bean.startTime!!-bean.createTime!!))
            // The click handler is set again on each bind, so a recycled row reports its current
            // record.
            itemView.setOnClickListener { listener?.invoke(bean) }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
