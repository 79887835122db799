/*
 * Lists VideoGroupDetailBean entries as selectable cards that share one title, each showing its
 * entry's name. selectNum holds the highlighted index. A tap on a card's group_box moves the
 * highlight there, redraws every row with notifyDataSetChanged and passes that entry to listener.
 * refresh swaps the shared title and redraws every row.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.model.VideoGroupDetailBean

class ItemAdapter  constructor(private var title_name: String, private val list: List<VideoGroupDetailBean>) : RecyclerView.Adapter<BaseHolder>() {

    /**
     * Starts at 0, so the first entry is highlighted before any tap; when the list is empty, no
     * row is highlighted.
     */
    private var selectNum: Int = 0
    var listener: ((VideoGroupDetailBean) -> Unit)? = null

    fun refresh(name: String) {
        title_name = name
        notifyDataSetChanged()
    }

    fun setOnListener(listener: (VideoGroupDetailBean) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_video_info_son, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val bean = list.get(position)

        val titleName = holder.getView<TextView>(R.id.title_name)

        // The row layout must contain a title_name TextView, otherwise binding throws.
        if (null != titleName) {
            titleName.text = title_name
        } else {
            throw NullPointerException()
        }

        // An empty title falls back to the fixed default caption, and the text set just above is
        // replaced either way.
        if (title_name.isNotEmpty()) {
            holder.setText(R.id.title_name, title_name)
        } else {
            holder.setText(R.id.title_name, "高速对比摄像头")
        }
        holder.setText(R.id.info, bean.name)

        // Both branches set the background, both text colours and the btn_img visibility, so a
        // reused row never keeps the previous row's highlight state.
        if (selectNum == position) {
            holder.setBackgroundRes(R.id.group_box, R.drawable.app_bg_t)
            holder.setTextColor(R.id.title_name, AppManager.getInstance().findColor(R.color.appColor))
            holder.setTextColor(R.id.info, AppManager.getInstance().findColor(R.color.appColor))
            holder.setVisible(R.id.btn_img,true)
        } else {
            holder.setBackgroundRes(R.id.group_box, R.drawable.app_bg_f)
            holder.setTextColor(R.id.title_name, AppManager.getInstance().findColor(R.color.color666666))
            holder.setTextColor(R.id.info, AppManager.getInstance().findColor(R.color.color666666))
            holder.setVisible(R.id.btn_img,false)
        }

        holder.setOnClickListener(R.id.group_box) {
            // The position is captured at bind time. For example, tapping row 2 while selectNum is
            // 0 sets it to 2, and the full redraw clears row 0's highlight.
            selectNum = position
            notifyDataSetChanged()

            listener?.invoke(bean)
        }

    }
}
