/*
 * Shows one row per VideoResVo in a vlayout list, using the LayoutHelper given to the constructor.
 * Each bind sets the name and a fixed description of the action library. It also loads the cover
 * image through the supplied Glide RequestManager and sets a progress view scaled 0 to 100 with a
 * percentage label. Tapping a row passes its bound item to the listener.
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
import com.miritix.ppsq.media.mvp.model.VideoResVo
import com.bumptech.glide.RequestManager

class TeachSyllabusListAdapter(private val list: MutableList<VideoResVo>, private val glideManger: RequestManager, private val mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<TeachSyllabusListAdapter.MyHolder>(){

    var listener: ((VideoResVo) -> Unit)? = null

    fun setOnListener(listenner: ((VideoResVo) -> Unit)?) {
        this.listener = listenner
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): MyHolder {
        return MyHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.media_item_teach_syllabus_list, parent, false))
    }

    override fun onBindViewHolder(
            holder: MyHolder,
            position: Int
    ) {
        val data=list[position]
        holder.name.text = data.name
        holder.info.text = "规范动作库：规范动作库是由专业教练员在P5高速录制环境下录制的乒乓球视频，视频包含该乒乓球动作下的基本技术要点、站姿、夹角等的详细示范，并通过特写、文字等方式着重强调动作中的要点部分"
        // Loading goes through the RequestManager passed in, so requests follow the lifecycle of
        // the component that RequestManager was obtained for.
        holder.icon.loadImgUrlWithManager(glideManger,data.pictureUrl)
        holder.itemView.setOnClickListener {
          // Uses the item captured at bind time. If the listener is null, taps are ignored.
          listener?.invoke(data)
        }
        holder.myProgressView.setMaxCount(100f)
        // progress must be non-null, because the !! throws NullPointerException otherwise. With
        // the maximum at 100, a progress of 45 fills 45 percent of the view, and the label reads
        // 45%.
        holder.myProgressView.setCurrentCount(data.progress!!.toFloat())
        holder.myProgressView.setText("进度：${data.progress}%")
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemId(position: Int): Long {
        // Each item's id equals its position, so an id follows the position, not the item.
        return position.toLong()
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var name: TextView = itemView.findViewById(R.id.name)
        var icon: ImageView = itemView.findViewById(R.id.icon)
        var info: TextView = itemView.findViewById(R.id.info)
        var myProgressView: MyProgressView = itemView.findViewById(R.id.myProgressView)

    }

}
