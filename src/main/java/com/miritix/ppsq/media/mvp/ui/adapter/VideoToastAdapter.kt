/*
 * Lists toast messages in a RecyclerView, one media_item_player_toast row per ToastBean in list
 * order, with the row count taken from the list size.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.model.ToastBean

class VideoToastAdapter(private val list: List<ToastBean>) : RecyclerView.Adapter<BaseHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.media_item_player_toast, parent, false))
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // A null msg is shown as empty text.
        holder.setText(R.id.msg, list[position].msg?:"")
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
