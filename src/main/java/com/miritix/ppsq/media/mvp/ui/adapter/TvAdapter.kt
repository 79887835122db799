/*
 * Lists TaskListBean items one row each, showing the res text in R.id.name and passing the clicked
 * bean to an optional listener, with rows laid out by the LayoutHelper given by the caller.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.model.TaskListBean

class TvAdapter(
        private val list: List<TaskListBean>,
        private val mLayoutHelper: LayoutHelper
) : DelegateAdapter.Adapter<BaseHolder>() {
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    /**
     * Both setters replace this single slot, and it stays null until one of them is called, so
     * clicks do nothing before then.
     */
    private var listener: ((TaskListBean) -> Unit)? = null
    fun getListener(): ((TaskListBean) -> Unit)? = listener
    fun setListener(listener: ((TaskListBean) -> Unit)?) {
        this.listener = listener
    }

    fun setOnListener(listener: (TaskListBean) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.media_item_tv, parent, false)
        return BaseHolder(itemView)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val vo = list[position]
        holder.setText(R.id.name, vo.res)

        // The click handler captures vo from this bind, and listener is read at click time.
        holder.itemView.setOnClickListener {
            listener?.invoke(vo)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
