/*
 * Feeds a vlayout DelegateAdapter section with rows inflated from media_item_learn_top, each
 * showing the tv and time strings of the LearnTopBean at its position. The LayoutHelper passed in
 * is returned unchanged, so the caller decides how this section is arranged, and the row count
 * follows the list's size.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.model.LearnTopBean

class LearnTopAdapter(private val list: List<LearnTopBean>, private val mLayoutHelper: LayoutHelper) :
        DelegateAdapter.Adapter<LearnTopAdapter.MyHolder>() {
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LearnTopAdapter.MyHolder {
        return MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.media_item_learn_top, parent, false))
    }

    /**
     * Positions 0 and 1 take the same two bean fields, and the when has no branch for any other
     * position.
     */
    override fun onBindViewHolder(holder: LearnTopAdapter.MyHolder, position: Int) {
        when (position) {
            0 -> {
                holder.tv.text = list[position].tv
                holder.time.text = list[position].time
            }
            1 -> {
                holder.tv.text = list[position].tv
                holder.time.text = list[position].time
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Ids equal positions, so an id names a slot in the list rather than a particular bean.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var time: TextView = itemView.findViewById(R.id.time)
        var tv: TextView = itemView.findViewById(R.id.tv)
    }
}
