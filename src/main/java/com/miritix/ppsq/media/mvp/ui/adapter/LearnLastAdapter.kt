/*
 * Shows TeachGroupBean entries as rows in a vlayout section laid out by the caller's LayoutHelper.
 * Only the row at position 0 gets its texts set, showing the entry's name and a fixed button
 * label. Every row passes its own entry to listener when tapped.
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
import com.miritix.ppsq.media.mvp.model.TeachGroupBean

class LearnLastAdapter(private val list: List<TeachGroupBean>,private val mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<LearnLastAdapter.MyHolder>() {
    /**
     * Stays null until setOnListener is called; while it is null, taps are ignored.
     */
    var listener : ((TeachGroupBean)->Unit)? = null

    fun setOnListener(listenner : ((TeachGroupBean)->Unit)?){
        this.listener = listenner
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.media_item_learn_last, parent, false))
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        with(holder) {
            if(position == 0){
                tv.text = list[position].name
                btn.text = "继续学习"
            }
            itemView.setOnClickListener {
                // The entry is read from list when the tap happens, using the position captured
                // when the row was bound.
                listener?.invoke(list[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so row 3 has id 3L.
        return position.toLong()
    }

    /**
     * Looks up both views once when the holder is created, so binding does not search the view
     * tree again.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var btn: TextView = itemView.findViewById<TextView>(R.id.btn)
        var tv: TextView = itemView.findViewById<TextView>(R.id.tv)
    }

}
