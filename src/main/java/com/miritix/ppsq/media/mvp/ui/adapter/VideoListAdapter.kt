/*
 * Renders standard-action video entries as one section of a vlayout DelegateAdapter, laid out by
 * whatever LayoutHelper the caller passes in. Each row shows the bean's name, a fixed introductory
 * paragraph and a picture loaded through the shared Glide RequestManager. A tap hands the bound
 * bean to the callback registered with setOnListener. Until a callback is set, taps do nothing.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.base.img.loadImgUrlWithManager
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.model.StandardVideoListBean
import com.bumptech.glide.RequestManager

/**
 * 挂靠标准动作库（视频）
 */
class VideoListAdapter(private val list: List<StandardVideoListBean>,
                       private val glideManger: RequestManager,
                       private val mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<VideoListAdapter.MyHolder>() {
    /**
     * The callback receives the whole bean, not its position; it is null by default.
     */
    var listener: ((StandardVideoListBean) -> Unit)? = null
    /**
     * Replaces any earlier callback, and passing null clears it.
     */
    fun setOnListener(listenner: ((StandardVideoListBean) -> Unit)?) {
        listener = listenner
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // Returns the same injected helper on every call, so this section's arrangement is fixed
        // by the caller.
        return mLayoutHelper

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // The parent's context is used because this adapter holds no Context of its own.
        return MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.media_item_video_list, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // The position indexes the list directly and stays in the range from 0 to list.size minus
        // 1.
        val item = list[position]
        holder.name.text = item.name
        holder.info.text = "规范动作库：规范动作库是由专业教练员在P5高速录制环境下录制的乒乓球视频，视频包含该乒乓球动作下的基本技术要点、站姿、夹角等的详细示范，并通过特写、文字等方式着重强调动作中的要点部分"
        // Loading goes through the caller's RequestManager, so image requests follow that
        // manager's lifecycle.
        holder.icon.loadImgUrlWithManager(glideManger, item.pictureUrl)
        // A new listener is set on every bind, replacing the one from the holder's previous row,
        // so the captured item always matches the current row.
        holder.itemView.setOnClickListener {
            listener?.invoke(item)
        }

    }


    override fun getItemCount(): Int {
        return list.size
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.name)
        var icon: ImageView = itemView.findViewById(R.id.icon)
        var info: TextView = itemView.findViewById(R.id.info)
    }

    /**
     * The id equals the position, for example 0 for the first entry.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
