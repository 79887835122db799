/*
 * Shows a fixed list of VideoAiBean records as rows in a vlayout DelegateAdapter section. Each row
 * shows the task name, a formatted creation time and the same local placeholder image. Row taps go
 * to an optional callback.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.base.img.loadImgResWithManager
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.base.utils.TimeUtils
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.model.VideoAiBean
import com.bumptech.glide.RequestManager

class AIAdapter(private val list:List<VideoAiBean>,private val glide:RequestManager,
                private val mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Read when a row is tapped, not when it is bound, so a callback set after rows are on screen
     * still takes effect; while null, taps do nothing.
     */
    var listener:((VideoAiBean)->Unit)? = null
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    fun setOnListener(listener:(VideoAiBean)->Unit){
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.media_item_m100,parent,false))
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val item = list[position]
        // Hidden on every bind, so no recycled row shows it.
        holder.setVisible(R.id.equipment,false)
        holder.setText(R.id.name_title,item.taskName)
        holder.setText(R.id.time,TimeUtils.parseTime2(item.createTime))
        (holder.getView(R.id.icon) as? ImageView)?.let {
            // Loads the fixed ai_bg resource through the supplied Glide RequestManager, not a
            // per-item URL.
            it.loadImgResWithManager(glide,R.mipmap.ai_bg)
        }
        holder.itemView.setOnClickListener {
            listener?.invoke(item)
        }
    }

    override fun getItemCount(): Int {
       return list.size
    }
}
