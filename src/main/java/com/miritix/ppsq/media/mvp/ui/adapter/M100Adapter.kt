/*
 * Shows VideoResVo items in a vlayout section through the generic BaseHolder, filling in the
 * title, upload type, hit count, formatted creation time and a Glide-loaded picture from
 * media_item_m100. The isPublic flag picks one of two styles for the type label and the rocket
 * icon. Row clicks go to the listener set through setOnListener.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.base.img.loadImgUrlWithManager
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.base.utils.TimeUtils
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.model.VideoResVo
import com.bumptech.glide.RequestManager

class M100Adapter(private val list: List<VideoResVo>,
                   private val glide: RequestManager,
                   private val mLayoutHelper: LayoutHelper) :
        DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Null until setOnListener is called, and clicks before that are ignored.
     */
    var listener: ((VideoResVo)->Unit)? = null

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    fun setOnListener(listener: (VideoResVo) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.media_item_m100, parent, false))
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val item = list[position]
        holder.setText(R.id.name_title, item.name)
        holder.setText(R.id.type, item.uploadTypeNum)
        holder.setText(R.id.play, item.hitCount.toString())
        holder.setText(R.id.time, TimeUtils.parseTime(item.createTime))
        (holder.getView(R.id.icon) as ImageView).loadImgUrlWithManager(glide, item.pictureUrl)
        // isPublic must be non-null here, because !! throws a NullPointerException otherwise.
        // Public items get an opaque green label (ARGB 0xff00ff00) and a visible rocket icon.
        // Other items get no_release_bg, white text and a hidden icon. Both branches set all three
        // properties so that a recycled row never keeps the other style.
        if (item.isPublic!!) {
            holder.setBackgroundRes(R.id.type, 0)
            holder.setTextColor(R.id.type, 0xff00ff00.toInt())
            holder.setVisible(R.id.huojian, true)   //火箭
        } else {
            holder.setBackgroundRes(R.id.type, R.drawable.no_release_bg)
            holder.setTextColor(R.id.type, 0xffffffff.toInt())
            holder.setVisible(R.id.huojian, false)
        }
        holder.itemView.setOnClickListener {
            listener?.invoke(item)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
