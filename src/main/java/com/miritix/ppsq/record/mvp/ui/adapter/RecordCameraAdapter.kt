/*
 * Shows a RecyclerView of status rows, each with a name and a coloured status text, built from an
 * array of nullable CameraBean entries. The array's size sets the meaning of every row: with more
 * than two entries, each row is a numbered camera position; otherwise, the rows stand for two
 * devices. onCreateViewHolder caches the parent's Context so the bind methods can look up app
 * colours. If that lookup yields null, a hard-coded hex colour is used instead.
 */
package com.miritix.ppsq.record.mvp.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.miritix.ppsq.base.model.CameraBean
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.record.R

@SuppressLint("NewApi")
class RecordCameraAdapter(private val list: Array<CameraBean?>) : RecyclerView.Adapter<BaseHolder>() {
    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        this.context = parent.context
        return BaseHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.record_camera_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // more than two entries are camera positions, otherwise the two devices
        if (list.size > 2){
            bindPosition(holder,position)
        }else{
            bindConfig(holder,position)
        }
    }

    /**
     * A row counts as configured when its bean has a non-null code. A null bean or a null code
     * shows the not-configured text in the warning colour. Labels start at 1, so position 0 is
     * labelled 1机位.
     */
    private fun bindPosition(holder: BaseHolder, position: Int) {
        val bean = list[position]
        holder.setText(R.id.name,"${position+1}机位")
        if (bean?.code != null) {//已经配置
            if (bean.status == "1") {//在线
                holder.setTextColor(
                    R.id.content,
                    context?.resources?.getColor(R.color.appColor) ?: Color.parseColor("#71BB3F")
                )
                holder.setText(R.id.content, "准备就绪")
            } else {
                holder.setTextColor(R.id.content, Color.RED)
                holder.setText(R.id.content, "异常")
            }
        } else {
            holder.setTextColor(
                R.id.content, context?.resources?.getColor(R.color.warning_color) ?: Color.parseColor("#e6e6e6")
            )
            holder.setText(R.id.content, "未配置")
        }
    }

    /**
     * Position 0 is labelled as the analysis machine, and every other position as the capture
     * machine. A workingStatus of O shows offline and N shows ready. Any other value, including a
     * null bean, shows the red error text.
     */
    private fun bindConfig(holder: BaseHolder, position: Int) {
        val bean = list[position]
        holder.setText(
            R.id.name,
            if (position == 0) "智能分析机" else "智能采集机"
        )
        when (bean?.workingStatus) {
            "O" -> {
                holder.setTextColor(
                    R.id.content,
                    context?.resources?.getColor(R.color.warning_color) ?: Color.parseColor("#e6e6e6")
                )
                holder.setText(R.id.content, "离线")
            }
            "N" -> {
                holder.setTextColor(
                    R.id.content,
                    context?.resources?.getColor(R.color.appColor) ?: Color.parseColor("#71BB3F")
                )
                holder.setText(R.id.content, "准备就绪")
            }
            else -> {
                holder.setTextColor(R.id.content, Color.RED)
                holder.setText(R.id.content, "异常")
            }
        }
    }

    override fun getItemCount(): Int = list.size
}
