/*
 * Draws a fixed row of five camera-angle tabs over a list of VideoBean, and hides slots that have
 * no bean. selectNum holds the highlighted slot and starts at the first. A tap moves the
 * highlight, redraws every slot, then tells listener. refresh moves the highlight from outside
 * without calling listener.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.base.ver.VideoBean
import com.miritix.ppsq.media.R

class VideoGroupItemAngleAdapter(private val list: List<VideoBean>,
                                 private val mLayoutHelper: LayoutHelper)
    : DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * 点击的当前选择
     */
    private var selectNum = 0
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    var listener: ((VideoBean, Int) -> Unit)? = null

    /**
     * 设置点击监听
     */
    fun setOnListener(listener: ((VideoBean, Int) -> Unit)) {
        this.listener = listener
    }

    /**
     * 刷新View
     */
    fun refresh(i: Int) {
        // This only moves the highlight and redraws. It does not call listener.
        selectNum = i
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.media_item_video_seat_info, parent, false))
    }

    override fun getItemCount(): Int {
        // There are always five slots. A shorter list leaves empty slots hidden, and beans past
        // index 4 are never shown.
        return 5
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // Visibility is set on every bind, so a recycled holder that was hidden becomes visible
        // again when its slot has a bean.
        holder.setVisible(R.id.group_box, position < list.size)
        if (position >= list.size) {
            return
        }
        val bean = list[position]
        // seat is used first, and machineNum only when seat is null. For example, "2" or "02"
        // gives "机位02" and "99" gives "合屏". Any other value, or both being null, gives "机位".
        val seat = when (bean.seat ?: bean.machineNum) {
            "1", "01" -> "机位01"
            "2", "02" -> "机位02"
            "3", "03" -> "机位03"
            "4", "04" -> "机位04"
            "99" -> "合屏"
            else -> "机位"
        }
        holder.setText(R.id.title_name, seat)
        // The selected slot gets the _t background and appColor text. All other slots get the _f
        // background and grey text.
        if (selectNum == position) {
            holder.setBackgroundRes(R.id.group_box, R.drawable.app_bg_small_t)
            holder.setTextColor(R.id.title_name, AppManager.getInstance().findColor(R.color.appColor))
        } else {
            holder.setBackgroundRes(R.id.group_box, R.drawable.app_bg_small_f)
            holder.setTextColor(R.id.title_name, AppManager.getInstance().findColor(R.color.color666666))
        }
        // The click keeps the position and bean from bind time. selectNum is set before the redraw
        // so the new highlight shows, and the listener runs last.
        holder.setOnClickListener(R.id.group_box) {
            selectNum = position
            notifyDataSetChanged()
            listener?.invoke(bean, position)
        }
    }
}
