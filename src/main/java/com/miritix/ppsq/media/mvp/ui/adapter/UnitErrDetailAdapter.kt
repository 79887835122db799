/*
 * Binds a list of ErrMarkBean entries into vlayout rows, each showing a name, a description and an
 * HTML-rendered solution that starts collapsed to one line. User actions leave the adapter through
 * two optional callbacks: the mark checkbox sends the bean and its new checked state to elistener,
 * and the play area sends the bean to listener. Every bind resets listeners and view state first,
 * because a recycled holder would otherwise keep the previous row's expansion and callbacks.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.model.ErrMarkBean

/**
 * flag decides whether the mark checkbox can be toggled at all; the list is only read by position
 * here.
 */
class UnitErrDetailAdapter(private val mContext: Context, private val list: List<ErrMarkBean>, private val mLayoutHelper: LayoutHelper, private val flag: Boolean) : DelegateAdapter.Adapter<UnitErrDetailAdapter.MyHolder>() {


    /**
     * Play-area callback; while null, taps on the play area do nothing.
     */
    var listener: ((ErrMarkBean) -> Unit)? = null
    /**
     * Mark callback, given the bean and the checkbox's new checked state.
     */
    var elistener: ((ErrMarkBean, Boolean) -> Unit)? = null

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    fun setOnListener(listener: (ErrMarkBean) -> Unit) {
        this.listener = listener
    }

    fun setEOnListener(listener: (ErrMarkBean, Boolean) -> Unit) {
        this.elistener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.media_ai_detail, parent, false)
        return MyHolder(inflate)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val bean = list[position]
        holder.apply {
            name.text = bean.name
            depiction.text = bean.depiction
            solution.text = Html.fromHtml(bean.solution)
            // The listener is cleared before isChecked is set, so restoring the stored state does
            // not call elistener for this bean or for a recycled row's bean.
            flg.setOnCheckedChangeListener(null)
            flg.isChecked = bean.isFlg
            flg.isEnabled = flag
            upCheck.setOnCheckedChangeListener(null)
            // Each bind starts collapsed: toggle unchecked, video row hidden and the solution on
            // one line.
            upCheck.isChecked = false
            ly.visibility = View.GONE
            solution.setSingleLine(true)
            // The expand toggle is only offered when the solution text is (or may be) truncated
            when (solution.layout?.getEllipsisCount(solution.lineCount - 1)) {
                // A zero ellipsis count on the last line means the single line fits, so no toggle
                // or click handling is attached; a null layout, as before the view is first
                // measured, falls to the else branch.
                0 -> {
                    upCheck.visibility = View.GONE
                    lySon.setOnClickListener(null)
                    solution.setOnClickListener(null)
                }
                else -> {
                    upCheck.visibility = View.VISIBLE
                    // Tapping the row container or the text flips upCheck, and the checked-change
                    // listener below then expands or collapses the row.
                    lySon.setOnClickListener { upCheck.isChecked = !upCheck.isChecked }
                    solution.setOnClickListener { upCheck.isChecked = !upCheck.isChecked }
                    upCheck.setOnCheckedChangeListener { _, p1 ->
                        when (p1) {
                            true -> {
                                // On expand, the video row appears only if videoUrl is not the
                                // empty string, and the solution may then wrap onto several lines.
                                ly.visibility = when ("" == bean.videoUrl) {
                                    true -> View.GONE
                                    else -> View.VISIBLE
                                }
                                solution.setSingleLine(false)
                            }
                            else -> {
                                ly.visibility = View.GONE
                                solution.setSingleLine(true)
                            }
                        }
                    }
                }
            }
            // Set after isChecked above, so it fires only on later changes and reports the bean
            // captured for this position.
            flg.setOnCheckedChangeListener { _, p1 ->
                elistener?.invoke(bean, p1)
            }
            playLy.setOnClickListener { listener?.invoke(bean) }

        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Looks up the row's views once per inflated item.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var upCheck: CheckBox = itemView.findViewById(R.id.upCheck)
        var flg: CheckBox = itemView.findViewById(R.id.flg)
        var ly: LinearLayout = itemView.findViewById(R.id.ly)
        var playLy: LinearLayout = itemView.findViewById(R.id.play_ly)
        var lySon: RelativeLayout = itemView.findViewById(R.id.lySon)
        var name: TextView = itemView.findViewById(R.id.name)
        var solution: TextView = itemView.findViewById(R.id.solution)
        var depiction: TextView = itemView.findViewById(R.id.depiction)
    }

}
