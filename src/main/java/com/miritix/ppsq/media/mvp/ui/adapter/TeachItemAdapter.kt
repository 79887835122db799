/*
 * Lists TeachGroupBean chapters and highlights the one row whose index equals selectNum. Tapping a
 * row moves the selection to it and rebinds the whole list, so the old row loses its highlight. It
 * then passes the bean to the listener. The two refresh overloads let the caller change the title,
 * and optionally the selection, from outside.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.model.TeachGroupBean

class TeachItemAdapter(private var title_name: String, private val list: List<TeachGroupBean>) : RecyclerView.Adapter<BaseHolder>() {

    var listener: ((TeachGroupBean) -> Unit)? = null
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted until this
     * changes. A value outside 0 to list.size - 1 highlights no row.
     */
    private var selectNum=0

    fun setOnListener(listener:(TeachGroupBean) -> Unit){
        this.listener=listener
    }

    fun refresh(name: String) {
        this.title_name = name
        notifyDataSetChanged()
    }
    fun refresh(name: String,num:Int) {
        this.title_name = name
        this.selectNum=num
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
            holder: BaseHolder,
            position: Int
    ) {
        val bean=list[position]

        holder.getView<TextView>(R.id.title_name)!!.text = title_name
        holder.setText(R.id.title_name, bean.chapterName)
        holder.setText(R.id.info, bean.name)
        // Both branches set the background, both text colours and the icon's visibility. This way
        // a recycled holder never keeps an old highlight.
        if (selectNum == position){
            holder.setBackgroundRes(R.id.group_box, R.drawable.app_bg_t)
            holder.setTextColor(R.id.title_name,AppManager.instance.findColor(R.color.appColor))
            holder.setTextColor(R.id.info,AppManager.instance.findColor(R.color.appColor))
            holder.setVisible(R.id.btn_img, true)
        }else{
            holder.setBackgroundRes(R.id.group_box, R.drawable.app_bg_f)
            holder.setTextColor(R.id.title_name,AppManager.instance.findColor(R.color.color666666))
            holder.setTextColor(R.id.info,AppManager.instance.findColor(R.color.color666666))
            holder.setVisible(R.id.btn_img,false)
        }
        // The click updates the selection before calling the listener, so any refresh the listener
        // makes afterwards wins.
        holder.setOnClickListener(R.id.group_box) {
            selectNum = position
            // The whole list is rebound because the previously selected row must also be redrawn
            // without its highlight.
            notifyDataSetChanged()
            listener?.let { it1 -> it1(bean) }
        }
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): BaseHolder {
        return BaseHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_video_info_son, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

}
