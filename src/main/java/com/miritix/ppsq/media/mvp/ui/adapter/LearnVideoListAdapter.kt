/*
 * Binds StandardVideoListBean rows of the learning page's video list into a vlayout section,
 * loading each picture through the caller's Glide RequestManager and placing the section with the
 * caller's LayoutHelper. A click on a row hands that row's bean to the listener set through
 * setOnListener. The listener is read when the click happens, so it can be set or replaced after
 * rows are bound.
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
import com.miritix.ppsq.base.img.loadImgUrlWithManager
import com.miritix.ppsq.base.widget.MyProgressView
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.model.StandardVideoListBean
import com.bumptech.glide.RequestManager

/**学习页的 视频列表，不是视频详情页面*/
class LearnVideoListAdapter(private val list: List<StandardVideoListBean>,
                            private val glideManger: RequestManager,
                            private val mLayoutHelper: LayoutHelper) :
        DelegateAdapter.Adapter<LearnVideoListAdapter.MyHolder>()
{

    /**
     * While this is null, row clicks do nothing.
     */
    var listener: ((StandardVideoListBean)->Unit)? = null
    fun setOnListener(listenner: ((StandardVideoListBean)->Unit)?) {
        listener = listenner
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LearnVideoListAdapter.MyHolder {
        return MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.media_item_video_list, parent, false))
    }

    override fun onBindViewHolder(holder: LearnVideoListAdapter.MyHolder, position: Int) {
        val item = list[position]
        holder.name.text = item.name
        holder.info.text = item.depiction
        holder.icon.loadImgUrlWithManager(glideManger, item.pictureUrl)
        // Each bind replaces the view's click listener with one that captures this position's
        // bean, so a recycled view never reports the item it showed before.
        holder.itemView.setOnClickListener {
            listener?.invoke(item)
        }
        holder.myProgressView.maxCount = 100F
        holder.myProgressView.currentCount = position.toFloat()
        holder.myProgressView.text = "进度：${position.toFloat()}%"
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Ids mirror positions rather than any field of the bean.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Looks up its four views once when the holder is created, so binding only has to set values.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.name)
        var icon: ImageView = itemView.findViewById(R.id.icon)
        var info: TextView = itemView.findViewById(R.id.info)   //简介
        var myProgressView: MyProgressView = itemView.findViewById(R.id.myProgressView)
    }
}
