/*
 * Lists VideoGroupDetailBean entries under one shared title, with one row highlighted. The
 * highlighted row is an index kept in the adapter and starts at the first row. A tap moves the
 * index, rebinds every row so the highlight follows, then calls the listener. refresh swaps the
 * title shown on every row and rebinds.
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

class GroupItemAdapter(private var title_name:String,private val list:List<VideoGroupDetailBean>):
RecyclerView.Adapter<BaseHolder>(){
    /**
     * Changes only the title; the list itself is never changed by this adapter.
     */
    fun refresh(name:String){
        this.title_name = name
        notifyDataSetChanged()
    }
    var listener:((VideoGroupDetailBean)->Unit)? = null
    /**
     * Index of the highlighted row. It is 0 at the start, so the first row is highlighted before
     * any tap.
     */
    private var selectNum = 0
    fun setOnListener(listener:(VideoGroupDetailBean)->Unit){
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_video_info_son,parent,false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        list[position].let {item->
            holder.getView<TextView>(R.id.title_name)!!.text = title_name
            holder.setText(R.id.title_name,title_name)
            holder.setText(R.id.info,item.name)
            // Both branches set the background, both text colours and btn_img visibility, so a
            // recycled row never keeps the styling of its earlier position. The selected row gets
            // app_bg_t, appColor and a visible btn_img; other rows get app_bg_f, color666666 and a
            // hidden btn_img.
            if(selectNum==position){
                holder.setBackgroundRes(R.id.group_box,R.drawable.app_bg_t)
                holder.setTextColor(R.id.title_name, AppManager.getInstance().findColor(R.color.appColor))
                holder.setTextColor(R.id.info, AppManager.getInstance().findColor(R.color.appColor))
                holder.setVisible(R.id.btn_img,true)
            }else{
                holder.setBackgroundRes(R.id.group_box,R.drawable.app_bg_f)
                holder.setTextColor(R.id.title_name,AppManager.getInstance().findColor(R.color.color666666))
                holder.setTextColor(R.id.info,AppManager.getInstance().findColor(R.color.color666666))
                holder.setVisible(R.id.btn_img,false)
            }
            holder.setOnClickListener(R.id.group_box){
                // Set before notifyDataSetChanged, so the rebind already sees the new index; the
                // listener runs after the redraw is requested.
                selectNum = position
                notifyDataSetChanged()
                listener?.invoke(item)
            }
        }
    }
}
