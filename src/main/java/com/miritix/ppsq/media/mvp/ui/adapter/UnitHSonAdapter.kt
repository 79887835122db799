/*
 * Renders each UnitHSonBean as a row with its action text above a nested vertical RecyclerView.
 * That inner list shows the bean's items through TvAdapter and its own LinearLayoutHelper, while
 * the outer rows are placed by the supplied vlayout LayoutHelper.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.model.UnitHSonBean
import com.bumptech.glide.RequestManager

class UnitHSonAdapter(private val mContext:Context,private val list: MutableList<UnitHSonBean>, private val glide: RequestManager, private val mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<UnitHSonAdapter.MyHolder>() {
    var listener: ((UnitHSonBean) -> Unit)? = null

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    fun setOnListener(listener: (UnitHSonBean) -> Unit) {
        this.listener = listener
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.media_ai_vitical_item_son, parent, false)
        return MyHolder( inflate)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.apply {
            action.text=list[position].action
            // Every bind builds a fresh LayoutManager and TvAdapter for the inner list, so a
            // recycled row never keeps the previous bean's items. items must be non-null or the !!
            // throws.
            baseRy.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            baseRy.adapter = TvAdapter(list[position].items!!, LinearLayoutHelper())
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
    /**
     * Holds the heading text and the inner list, looked up once per inflated row.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var action: TextView = itemView.findViewById(R.id.action)
        var baseRy: RecyclerView = itemView.findViewById(R.id.baseRy)
    }
}
