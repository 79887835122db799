/*
 * Shows a list of labels in a RecyclerView where only the row at selectNum is highlighted, in the
 * app color at 18sp bold, and every other row is grey at 12sp normal. refresh moves the highlight
 * and redraws all rows. An index outside the list highlights nothing.
 */
package com.miritix.ppsq.member.mvp.ui.adapter

import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.member.R

class MemberIndicatorAdapter(private val list: List<String>,private var selectNum:Int=0) : RecyclerView.Adapter<BaseHolder>() {
    /**
     * Calling refresh() with no argument selects the first row. A full notifyDataSetChanged is
     * used because both the old and the new selected rows change style.
     */
    fun refresh(selectNum:Int=0){
        this.selectNum=selectNum
        notifyDataSetChanged()
    }
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val str = list[position]
        val indicatorName = holder.getView<TextView>(R.id.indicator_name)
        // Holders are recycled, so the else branch must reset the style. Without it, a reused row
        // would stay bold.
        if (selectNum==position){
            indicatorName?.setTextColor(AppManager.instance.findColor(R.color.appColor))
            indicatorName?.textSize = 18f
            indicatorName?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }else{
            indicatorName?.setTextColor(AppManager.instance.findColor(R.color.color444444))
            indicatorName?.textSize = 12f
            indicatorName?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        indicatorName?.text = str
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder = BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.user_item_indicator,parent,false))

    override fun getItemCount() = list.size
}
