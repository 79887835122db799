/*
 * Supplies RecyclerView rows, one for each element of the integer list, and each row is inflated
 * from item_video_info with a title and a nested RecyclerView. Only the row at position 1 is
 * filled in: it gets a fixed title and a vertical LinearLayoutManager for its inner list. The
 * integer values themselves are never read.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.model.VideoSonBean

import java.util.ArrayList

/**
 * 视频资源模块
 */
class VideoInfoAdapter(private val context: Context, private val list: List<Int>) : RecyclerView.Adapter<VideoInfoAdapter.MyHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself; the parent is
        // passed only so the layout params resolve.
        return MyHolder(LayoutInflater.from(context).inflate(R.layout.item_video_info,parent,false))
    }

    override fun getItemCount(): Int {
        // The row count follows the list size, so an empty list shows no rows.
        return  list.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Only position 1 is bound; every other row is left as inflated.
        if(position==1){
            val list=ArrayList<VideoSonBean>()
            list.add(VideoSonBean("【官方】教练动作库-正反手组合攻球 横拍","教练动作库-正手攻球介绍文案介绍文案介绍文案介绍文案介绍文案介绍文案介绍教练动作库-正手攻球介绍文案介绍文案介绍文案介绍文案介绍文案介绍文案介","http://i0.hdslb.com/bfs/article/63c7ff30fa2291e2f73cd54153d99b3177221185.jpg"))
            list.add(VideoSonBean("【官方】教练动作库-正反手组合攻球 直拍","教练动作库-正手攻球介绍文案介绍文案介绍文案介绍文案介绍文案介绍文案介绍教练动作库-正手攻球介绍文案介绍文案介绍文案介绍文案介绍文案介绍文案介","http://b-ssl.duitang.com/uploads/item/201503/25/20150325184145_SBu3J.thumb.700_0.jpeg"))
            list.add(VideoSonBean("【官方】教练动作库-正手攻球 直拍","教练动作库-正手攻球介绍文案介绍文案介绍文案介绍文案介绍文案介绍文案介绍教练动作库-正手攻球介绍文案介绍文案介绍文案介绍文案介绍文案介绍文案介","http://img.mp.itc.cn/upload/20170221/58fec8f2e08c49ad97f7b7dc7d0f312a_th.jpeg"))
            holder.name.text="其他 教练动作库"
            val manager=LinearLayoutManager(context)
            // The nested list needs its own layout manager before it can lay out children, so a
            // new one is created on each bind.
            holder.ryView.layoutManager=manager
        }
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.name)
        var ryView: RecyclerView = itemView.findViewById(R.id.baseRy)
    }

    override fun getItemId(position: Int): Long {
        // The id is the position itself, for example row 3 gives 3L.
        return position.toLong()
    }
}
