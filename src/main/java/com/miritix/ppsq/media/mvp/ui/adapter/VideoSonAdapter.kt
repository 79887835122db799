/*
 * Shows a vlayout section of tiles labelled from the string list and reports taps by row position.
 * Positions 0 and 1 each get their label plus a dedicated icon. Any later positions get no text or
 * icon from this adapter, only the click handler. Layout comes from the supplied LayoutHelper.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.media.R

/**
 * 视频资源/标准动作库/上传的视频
 */
class VideoSonAdapter(private val list: List<String>,
                      private val mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<VideoSonAdapter.MyHolder>() {
    override fun onCreateLayoutHelper(): LayoutHelper {
       return mLayoutHelper
    }

    /**
     * The callback receives the tapped row's position, for example 1 for the second tile.
     */
    var listener: ((Int) -> Unit)? = null
    fun setOnListener(listenner: ((Int) -> Unit)?) {
        listener = listenner
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.media_item_video_son, parent, false))
    }



    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // There is no else branch, so rows from position 2 onward skip text and icon binding.
        when (position) {
            0 -> {
                holder.tv.text = list[position]
                holder.icon.setImageResource(R.mipmap.video_upload)
            }
            1 -> {
                holder.tv.text = list[position]
                holder.icon.setImageResource(R.mipmap.video_clip)

            }
        }

        // The position is captured at bind time; rebinding replaces this listener, so it reports
        // the holder's current row.
        holder.itemView.setOnClickListener {
            listener?.invoke(position)
        }
    }


    override fun getItemCount(): Int {
        return list.size
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv: TextView = itemView.findViewById(R.id.tv)
        var icon: ImageView = itemView.findViewById(R.id.icon)

    }

    /**
     * The id equals the position, so the first tile has id 0.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
