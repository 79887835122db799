/*
 * Shows each VideoResVo as a row in a vlayout DelegateAdapter section, which is placed by the
 * LayoutHelper passed in. A row shows the item's name and its learning progress as a percentage.
 * When progress is above zero, the row adds the "继续学习" label and colours the progress text green.
 * A tap hands the row's item to the listener set through setOnListener.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.model.VideoResVo
import com.bumptech.glide.RequestManager

class UnitAdapter(
    private val list: MutableList<VideoResVo>,
    private val glide: RequestManager,
    private val mLayoutHelper: LayoutHelper
) : DelegateAdapter.Adapter<UnitAdapter.MyHolder>() {
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    var listener: ((it: VideoResVo) -> Unit)? = null
    fun setOnListener(listener: (it: VideoResVo) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.media_item_unit, parent, false)
        )

    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val vo = list[position]
        holder.name.text = vo.name

        holder.progress.text = "学习进度：${vo.progress}%"
        // Progress must be non-null and is taken as a double: 0 takes the grey branch with an
        // empty label, while 12.5 takes the green "继续学习" branch.
        if (vo.progress?.toDouble()!! > 0) {
            holder.tv.text = "继续学习"
            holder.progress.setTextColor(Color.parseColor("#FF71BB3F"))
        } else {
            holder.tv.text = ""
            holder.progress.setTextColor(Color.parseColor("#FF666666"))
        }
        // The lambda captures the position from this bind and reads the list again when clicked.
        holder.itemView.setOnClickListener { listener?.invoke(list[position]) }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Ids follow the position, not the item, so an item moved in the list gets a different id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.name_title)
        var progress: TextView = itemView.findViewById(R.id.progress)
        var tv: TextView = itemView.findViewById(R.id.tv)
    }
}
