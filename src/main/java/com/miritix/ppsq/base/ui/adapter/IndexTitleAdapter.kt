/*
 * Renders exactly one title row for a vlayout DelegateAdapter list. The constructor's type picks
 * the layout in onCreateViewHolder. onBindViewHolder fills in the name and the optional color. For
 * type 3 only, it also shows a toggle icon whose state goes to listenner. context is captured when
 * the first view is created and is later read during bind to resolve the color, so binding relies
 * on creation having run first.
 */
package com.miritix.ppsq.base.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.miritix.ppsq.base.R
import com.miritix.ppsq.base.templ.BaseHolder

/**
 * @desc 列表标题适配器
 */
class IndexTitleAdapter(private val name: String,
                        private val color_2:Int?,
                        private val type: Int = 1) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Null until onCreateViewHolder runs; while null, the text color falls back to
     * R.color.appColor.
     */
    var context: Context? = null



    /**
     * Called only from type 3 clicks, and only with 0 or 1.
     */
    var listenner: ((t:Int) -> Unit)? = null

    fun setOnListenner(listenner: (t:Int) -> Unit) {
        this.listenner = listenner
    }

    /** 展开状态，点击时在0和1之间切换 */
    private var expandState = 0

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        color_2?.let {
            // color_2 is treated as a color resource id: it is resolved for the text and passed
            // unresolved as the line's background resource.
            holder.setTextColor(R.id.title_name, context?.resources?.getColor(color_2)?:R.color.appColor)
            holder.setBackgroundRes(R.id.title_line, color_2)
        }
        holder.setText(R.id.title_name, name)
        // Type 2 inflates the same layout but never shows video_box or gets the click handler.
        if (type == 3) {
            // The lookup result is used through ?.run, so if the layout has no video_box the block
            // is skipped and no click handler is set.
            val videoBox = holder.getView<ImageView>(R.id.video_box)
            videoBox?.run {
                visibility = View.VISIBLE
                holder.setOnClickListener(R.id.index_layout){
                    // expandState lives on the adapter, not the holder, so the state survives rebinding.
                    // Each click flips 0 to 1 (video_down) or 1 to 0 (video_up), then reports the
                    // new value.
                    if (expandState ==0) {
                        videoBox.setBackgroundResource(R.mipmap.video_down)
                        expandState = 1
                    } else {
                        expandState = 0
                        videoBox.setBackgroundResource(R.mipmap.video_up)
                    }
                    listenner?.invoke(expandState)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        if (context == null) context = parent.context
        // Types 2 and 3 share one layout, type 4 has its own, and type 1 or any other value uses
        // the default title layout.
        return when (type) {
            1 -> {
                val myView =
                    LayoutInflater.from(parent.context).inflate(R.layout.public_item_line_title, parent, false)
                BaseHolder(myView)
            }
            2, 3 -> {
                val myView =
                    LayoutInflater.from(parent.context).inflate(R.layout.public_item_line_title_2, parent, false)
                BaseHolder(myView)
            }
            4 -> {
                val myView =
                    LayoutInflater.from(parent.context).inflate(R.layout.public_item_line_title_3, parent, false)
                BaseHolder(myView)
            }
            else -> {
                val myView =
                    LayoutInflater.from(parent.context).inflate(R.layout.public_item_line_title, parent, false)
                BaseHolder(myView)
            }
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun getItemCount(): Int {
        // The adapter always supplies one row, matching SingleLayoutHelper.
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        // A fixed view type, since there is only ever one kind of row.
        return 100
    }


}
