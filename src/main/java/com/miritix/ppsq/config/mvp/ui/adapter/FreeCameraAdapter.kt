/*
 * Lists idle cameras, one row per bean labeled with its code. Tapping a row's button passes that
 * bean and its position to listener, if one is set.
 */
package com.miritix.ppsq.config.mvp.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.config.R
import com.miritix.ppsq.base.model.CameraBean

class FreeCameraAdapter(private val list:List<CameraBean>):RecyclerView.Adapter<BaseHolder>() {
    var listener:((CameraBean,Int)->Unit)?=null

    fun setOnListener(listener:((CameraBean,Int)->Unit)){
        this.listener=listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val view= LayoutInflater.from(parent.context).inflate(R.layout.config_item_free_camera,parent,false)
        return BaseHolder(view)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val bean=list[position]
        holder.setText(R.id.tv,"闲置摄像机：${bean.code}")
        // The position is the one captured at bind time, so it can be stale after list changes
        // that are not followed by a notify.
        holder.setOnClickListener(R.id.btn){
            listener?.invoke(bean,position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
