/*
 * Shows one ExpNodeInfoBean as a single header row in a vlayout list, with its name, its info
 * text, a status icon and, for expandable nodes, an expand/collapse arrow. The expanded state
 * lives in isExp on the adapter, not on the node. Clicking the row frame flips isExp, swaps the
 * arrow image in place and passes the node and its new state to listener. The status flag chooses
 * the normal or the red icon from imgList and grey or red text.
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

/**
 * 单层父Item
 */

class StatusFatherAdapter(private val data: ExpNodeInfoBean, mLayoutHelper: LayoutHelper) : BaseAdapter(mLayoutHelper) {
    //是否展开
    var isExp = false

    /**
     * Called with the node and its new expanded state after each toggle; while null, a click only
     * flips the arrow.
     */
    var listener: ((ExpNodeInfoBean, Boolean) -> Unit)? = null

    fun setOnListener(listener: (ExpNodeInfoBean, Boolean) -> Unit) {
        this.listener = listener
    }

    /**
     * The row is picked by data.img, so img must be 0 to 3 or binding throws
     * ArrayIndexOutOfBoundsException; column 0 is the normal icon and column 1 the red one.
     */
    val imgList = arrayOf(
            arrayOf(R.mipmap.config_urgent, R.mipmap.config_urgent_red),
            arrayOf(R.mipmap.config_dianwei, R.mipmap.config_dianwei_red),
            arrayOf(R.mipmap.config_shujuku, R.mipmap.config_shujuku_red),
            arrayOf(R.mipmap.config_kongzhi, R.mipmap.config_kongzhi_red))

    val color_red = Color.parseColor("#FF0000")
    val color_nor = Color.parseColor("#666666")


    /**
     * Returns 100 for expandable nodes and 150 otherwise; onCreateViewHolder ignores viewType, so
     * both inflate the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data.expandable) {
            100
        } else {
            150
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.config_item_father, parent, false))
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // When the node is not expandable, the arrow is hidden and no click listener is attached.
        holder.setVisible(R.id.status, data.expandable)
        if (data.expandable) {
            //如果可以展开
            if (isExp) {
                // isExp survives rebinds, so a rebound row keeps the arrow it had before.
                holder.setBackgroundRes(R.id.status, R.mipmap.config_zhankai)
            } else {
                holder.setBackgroundRes(R.id.status, R.mipmap.config_shouqi)
            }
            // The click updates the holder directly instead of asking for a rebind.
            holder.setOnClickListener(R.id.fl) {
                isExp = !isExp
                if (isExp) {
                    holder.setBackgroundRes(R.id.status, R.mipmap.config_zhankai)
                } else {
                    holder.setBackgroundRes(R.id.status, R.mipmap.config_shouqi)
                }
                listener?.invoke(data, isExp)//监听点击事件
            }
        }
        //名称
        holder.setText(R.id.tv, data.name)
        //信息
        holder.setText(R.id.info, data.info)
        // Example: status false with img 2 shows imgList[2][1] and red name and info text.
        if (data.status) {
            //状态结果 TRUE是正常  FALSE是异常
            holder.setBackgroundRes(R.id.img, imgList[data.img][0])//正常图
            holder.setTextColor(R.id.tv, color_nor)
            holder.setTextColor(R.id.info, color_nor)
        } else {
            holder.setBackgroundRes(R.id.img, imgList[data.img][1])//异常图
            holder.setTextColor(R.id.tv, color_red)
            holder.setTextColor(R.id.info, color_red)
        }
    }

    /**
     * Always exactly one row.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
