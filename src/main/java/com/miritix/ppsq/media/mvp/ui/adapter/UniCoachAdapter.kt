/*
 * Shows a list of VideoResVo rows, each with a name, an image loaded through the given Glide
 * RequestManager, and a nested vertical list of the item's groupList. One selected row at a time
 * can be expanded to reveal the nested list, and the selection is tracked by the shared index and
 * expanded fields. Clicking a row passes it to the listener and updates that selection. Clicking a
 * nested entry posts a UnitBean on BusUtils.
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
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.base.ver.UnitBean
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.model.VideoResVo
import com.miritix.ppsq.media.widget.CustomRoundAngleImageView
import com.miritix.ppsq.base.widget.MyRecyclerView
import com.bumptech.glide.RequestManager
import com.evdelia.utils.commons.logger.LoggerPrinter

class UniCoachAdapter(private val mContext: Context,
                      private val list: List<VideoResVo>,
                      private val glide: RequestManager,
                      private val mLayoutHelper: LayoutHelper) : DelegateAdapter.Adapter<UniCoachAdapter.MyHolder>() {
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    private var listener: ((VideoResVo) -> Unit)? = null
    fun getListener(): ((VideoResVo) -> Unit)? = listener
    fun setListener(listener: ((VideoResVo) -> Unit)?) {
        this.listener = listener
    }

    fun setOnListener(listener: (VideoResVo) -> Unit) {
        this.listener = listener
    }

    /**
     * -1 means no row has been clicked. The field is public, so other code can read or reset the
     * selection.
     */
    var index = -1
    /**
     * Shared by all rows, and it only has meaning for the row at index.
     */
    private var expanded = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.media_item_unit_coath, parent, false)
        return MyHolder(itemView)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        val vo = list[position]
        holder.name.text = vo.name
        loadImgUrlWithManager(holder.icon, glide, vo.pictureUrl)
        // index is the last clicked row. It shows ly and a checked box while it is expanded;
        // rebinding keeps its state. Every other row collapses.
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
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        holder.baseRy.layoutManager = layoutManager
        // Throws if groupList is null. A new CoachTvAdapter and layout manager are created on
        // every bind.
        val groupList = vo.groupList!!
        val helper = LinearLayoutHelper()
        val adapter = CoachTvAdapter(groupList, helper)
        adapter.setOnListener {
            // The label joins the row and entry names with a hyphen; for example, row "Unit 1" and
            // entry "Lesson A" give "Unit 1-Lesson A", posted with the entry id and 1.
            BusUtils.post(UnitBean(it.id, vo.name + "-" + it.name, 1))
            LoggerPrinter.log(Log.INFO, null, "跳转 视频播放页面")
        }
        holder.baseRy.adapter = adapter
        // The click only stores index and does not notify. Clicking the selected row again
        // collapses it when it is next rebound.
        holder.itemView.setOnClickListener {
            // The listener runs before index and expanded change, so code inside it still sees the
            // previous selection.
            listener?.invoke(list[position])
            // Trace: with index -1, clicking row 2 sets expanded true and index 2. Clicking row 2
            // again sets expanded false. Then clicking row 3 sets expanded true and index 3.
            expanded = if (index == position) !expanded else true
            index = position
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Looks up the child views once per holder, so binds reuse them instead of searching the view
     * tree again.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name = itemView.findViewById<TextView>(R.id.name)
        var upCheck = itemView.findViewById<CheckBox>(R.id.upCheck)
        var ly: LinearLayout = itemView.findViewById(R.id.ly)
        var baseRy = itemView.findViewById<MyRecyclerView>(R.id.baseRy)
        var icon = itemView.findViewById<CustomRoundAngleImageView>(R.id.icon)
    }


}
