/*
 * Lists indicator labels in a plain RecyclerView and marks the row at selectNum as selected.
 * refresh stores a new index and redraws every row, which is how the highlight moves.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.media.R

class MemberIndicatorAdapter(private val list: List<String>, private var selectNum: Int = 0) :
        RecyclerView.Adapter<BaseHolder>()
{

    /**
     * Called without an argument, this selects the first row. An index outside the list leaves
     * every row unhighlighted.
     */
    fun refresh(selectNum: Int = 0) {
        this.selectNum = selectNum
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val s = list[position]

        holder.getView(R.id.indicator_name).let {
            val tv = it as TextView?
            if (selectNum == position) {
                tv?.setTextColor(AppManager.getInstance().findColor(R.color.appColor))
                tv?.textSize = 18f
            } else {
                tv?.setTextColor(AppManager.getInstance().findColor(R.color.color444444))
                tv?.textSize = 12f
            }

            tv?.text = s
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.user_item_indicator, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
