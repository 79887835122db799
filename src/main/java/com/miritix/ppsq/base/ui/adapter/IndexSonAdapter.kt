/*
 * vlayout delegate adapter that shows items from the IndexSonBean array, each with a name, an icon
 * and an optional count badge; tapping the icon hands that bean to listener. The item count comes
 * from n, not from the array size.
 */
package com.miritix.ppsq.base.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.base.R
import com.miritix.ppsq.base.model.IndexSonBean

class IndexSonAdapter(
        private val list: Array<IndexSonBean>,
        private val mLayoutHelper: LayoutHelper,
        private val n: Int = 5
) : DelegateAdapter.Adapter<IndexSonAdapter.MyHolder>() {
    var listener: ((IndexSonBean)->Unit)? = null

    /**
     * 点击事件
     */
    fun setOnListener(listenner: ((IndexSonBean)->Unit)?) {
        listener = listenner
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.media_item_index_son, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Positions at or past the array size get no data, so with the default n of 5 and a
        // 3-element array, positions 3 and 4 keep whatever the inflated layout or a recycled
        // holder already showed.
        if (position < list.size) {
            holder.tv.text = list[position].name
            holder.icon.setImageResource(list[position].icon)
            // A null num hides the badge; any other value shows it.
            if (list[position].num != null) {
                holder.num.visibility = View.VISIBLE
                holder.num.text = list[position].num
            } else {
                holder.num.visibility = View.GONE
            }
            // The click lambda captures position at bind time but reads listener at click time, so
            // a listener set after binding still fires.
            holder.icon.setOnClickListener {
                if (listener != null) {
                    listener!!.invoke(list[position])
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return n
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv: TextView
        var icon: ImageView
        var num: TextView

        init {
            tv = itemView.findViewById<View>(R.id.tv) as TextView
            icon = itemView.findViewById<View>(R.id.icon) as ImageView
            num = itemView.findViewById<View>(R.id.num) as TextView
        }
    }


}
