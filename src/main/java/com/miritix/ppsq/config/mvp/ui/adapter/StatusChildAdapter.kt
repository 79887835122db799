/*
 * Shows ExpNodeInfoBean entries as name and info rows inside a vlayout section driven by the given
 * LayoutHelper. Each row's color reflects the entry's status, and the row count follows the
 * array's length.
 */
package com.miritix.ppsq.config.mvp.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.base.templ.BaseAdapter
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.config.R
import com.miritix.ppsq.config.mvp.model.ExpNodeInfoBean
import com.miritix.ppsq.config.mvp.model.TableBean

class StatusChildAdapter(private val list:Array<ExpNodeInfoBean>, mLayoutHelper: LayoutHelper):BaseAdapter(mLayoutHelper){

    var listener:((TableBean,String)->Unit)?=null

    val color_red= Color.parseColor("#FF0000")
    val color_nor= Color.parseColor("#666666")

    fun setOnListener(listener:((TableBean,String)->Unit)) {
        this.listener=listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val view= LayoutInflater.from(parent.context).inflate(R.layout.config_item_child,parent,false)
        return BaseHolder(view)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val bean= list[position]
        holder.setText(R.id.tv,bean.name)
        holder.setText(R.id.info,bean.info)
        // A true status paints both texts grey (#666666) and a false status paints them red; both
        // branches set the color, so a recycled row never keeps the previous entry's color.
        if(bean.status){
            holder.setTextColor(R.id.tv,color_nor)
            holder.setTextColor(R.id.info,color_nor)
        }else{
            holder.setTextColor(R.id.tv,color_red)
            holder.setTextColor(R.id.info,color_red)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Every row reports the same view type 300, so any holder from this adapter can be reused for
     * any of its rows.
     */
    override fun getItemViewType(position: Int): Int {
        return 300
    }
}
