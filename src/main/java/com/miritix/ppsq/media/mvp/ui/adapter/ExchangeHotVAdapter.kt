/*
 * Shows VideoResVo entries in a vlayout section that always has at least two slots. Real entries
 * use one layout, and filler slots past the end of the list use a second layout with no data
 * bound. getItemViewType and onBindViewHolder test the same position-against-size condition, so
 * the view types and the binding stay in step. Row taps and follow-checkbox taps go to two
 * separate optional callbacks.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.base.img.loadImgUrlWithManager
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.model.VideoResVo
import com.bumptech.glide.RequestManager

class ExchangeHotVAdapter(private val list: List<VideoResVo>, private val glide: RequestManager,
                          private val mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<ExchangeHotVAdapter.MyHolder>() {
    var listener: ((VideoResVo) -> Unit)? = null
    var checkListener: ((VideoResVo) -> Unit)? = null
    fun setOnListener(listener: (VideoResVo) -> Unit) {
        this.listener = listener
    }


    fun setOnCheckListener(listener: (VideoResVo) -> Unit) {
        this.checkListener = listener
    }

    /**
     * A position inside the list gives type 1 (item layout) and one past it gives type 0 (filler).
     * With one item, position 0 is type 1 and position 1 is type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (list.size > position)
            1
        else
            0
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return if (viewType == 1)
            MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.media_item_exchange_hotv, parent, false))
        else
            MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.media_item_exchange_hotv2, parent, false))
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Filler positions are left unbound, so their views keep whatever the inflated layout
        // holds.
        if (list.size > position) {
            val item = list[position]
            holder.name.text = item.name
            holder.author.text = item.memberName
            holder.type.text = item.uploadTypeString
            // Adds the suffix 次 to the count, so a hitCount of 12 shows as "12次".
            holder.hitCount.text = "${item.hitCount}次"
            // The checked state is reset from myStar on every bind, so a toggle made by tapping
            // lasts only until the row is bound again.
            holder.follow.isChecked = item.myStar > 0
            holder.icon.loadImgUrlWithManager(glide, item.pictureUrl)
            holder.itemView.setOnClickListener {
                listener?.invoke(item)
            }
            holder.follow.setOnClickListener {
                checkListener?.invoke(item)
            }

        }
    }

    override fun getItemCount(): Int {
        // Never below 2: an empty list gives two filler slots, one item gives the item plus one
        // filler, and five items give five.
        return if(list.size>2) list.size else 2
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Looks up all six views once when the holder is created, for both view types.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var icon: ImageView = itemView.findViewById(R.id.icon)
        var follow: CheckBox = itemView.findViewById(R.id.follow)
        var name: TextView = itemView.findViewById(R.id.name)
        var author: TextView = itemView.findViewById(R.id.author)
        var type: TextView = itemView.findViewById(R.id.type)
        var hitCount: TextView = itemView.findViewById(R.id.hitCount)
    }
}
