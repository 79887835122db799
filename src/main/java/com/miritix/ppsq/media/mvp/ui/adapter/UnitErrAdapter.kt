/*
 * Shows each VideoResVo as an expandable row. The header has the name, an icon, and a count built
 * by adding up the item's groups. The hidden panel holds a nested vertical list of those groups,
 * built with ErrTvAdapter. Tapping a group there opens the error player route. The fields index
 * and expanded are shared by all rows and record the one open row. A row click updates only these
 * two fields, so a row's panel visibility and checkbox follow them the next time that row is
 * bound.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.ppsq.base.img.loadImgUrlWithManager
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.model.VideoResVo
import com.miritix.ppsq.media.widget.CustomRoundAngleImageView
import com.miritix.ppsq.base.widget.MyRecyclerView
import com.bumptech.glide.RequestManager
import com.evdelia.utils.commons.logger.LoggerPrinter

class UnitErrAdapter(
    private val mContext: Context,
    private val list: MutableList<VideoResVo>,
    private val glide: RequestManager,
    private val mLayoutHelper: LayoutHelper
) : DelegateAdapter.Adapter<UnitErrAdapter.MyHolder>() {
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    var listener: ((it: VideoResVo) -> Unit)? = null
    fun setOnListener(listener: (it: VideoResVo) -> Unit) {
        this.listener = listener
    }

    /**
     * The value -1 means no row is selected, because no position matches it.
     */
    var index: Int = -1
    /**
     * This flag applies only to the row at index. Every other row is drawn collapsed.
     */
    private var expanded: Boolean = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.media_item_unit_err, parent, false)
        )

    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val vo = list[position]
        holder.name.text = vo.name
        // Sums the counts over the groups, which must be non-null. For example, groups (2,5) and
        // (1,3) give "3/8", and an empty list gives "0/0".
        var eCount = 0
        var iCount = 0
        for (bean in vo.groups!!) {
            eCount += bean.geteCount()
            iCount += bean.getiCount()
        }
        holder.num.text = "$eCount/$iCount"
        // The selected row shows the panel while it is expanded. Clicking the selected row again
        // collapses it; rebinding keeps its current state.
        if (index == position) {
            if (expanded) {
                holder.ly.visibility = View.VISIBLE
            } else {
                holder.ly.visibility = View.GONE
            }
            holder.upCheck.isChecked = expanded
        } else {
            holder.ly.visibility = View.GONE
            holder.upCheck.isChecked = false
        }

        holder.icon.loadImgUrlWithManager(
            glide,
            vo.pictureUrl
        )
        // Each bind creates a new layout manager and a new nested adapter for the reused holder,
        // replacing the ones from its previous item.
        val linearLayoutManager = LinearLayoutManager(
            mContext,
            LinearLayoutManager.VERTICAL, false
        ) //创建布局管理
        holder.baseRy.layoutManager = linearLayoutManager
        val adapter = ErrTvAdapter(vo.groups!!, LinearLayoutHelper())
        adapter.setOnListener {
            // The title gets the parent item's name, while id and the two counts come from the
            // tapped group.
            Utils.start("/media/ErrPlayerActivity").withString("title", "常见错误-${vo.name}")
                .withString("id", it.id)
                .withBoolean("flg", false)
                .withInt("eNum", it.geteCount())
                .withInt("iNum", it.getiCount())
                .navigation(mContext)

            LoggerPrinter.log(Log.INFO, null, "跳转 视频播放页面")
        }
        holder.baseRy.adapter = adapter

        holder.itemView.setOnClickListener {
            // The listener is called before the selection state changes.
            listener?.invoke(list[position])
            // Starting from index -1: tapping row 2 opens it, tapping row 2 again closes it, and
            // then tapping row 4 opens row 4 and leaves row 2 unselected.
            expanded = if (index == position) !expanded else true
            index = position


        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.name)
        var num: TextView = itemView.findViewById(R.id.num)
        var icon: CustomRoundAngleImageView = itemView.findViewById(R.id.icon)
        var ly: LinearLayout = itemView.findViewById(R.id.ly)
        var baseRy: MyRecyclerView = itemView.findViewById(R.id.baseRy)
        var upCheck: CheckBox = itemView.findViewById(R.id.upCheck)
    }
}
