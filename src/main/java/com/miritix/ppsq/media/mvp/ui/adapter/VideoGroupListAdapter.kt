/*
 * Shows a single row that holds a nested RecyclerView, which lists VideoGroupDetailBean through an
 * ItemAdapter. layoutMode picks a horizontal list (0) or a two-column grid with spacing. refresh
 * changes the mode, can pass a new title down to the nested adapter, and redraws both levels. The
 * nested adapter is made on the first bind and reused after that. Its taps go on to listener.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.base.widget.GridSpacingItemDecoration
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.model.VideoGroupDetailBean

/**
 * 视频组展示的adapter
 */
class VideoGroupListAdapter(private var title: String,
                            private val list: List<VideoGroupDetailBean>,
                            private val mLayoutHelper: LayoutHelper)
    : DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * 面板的状态,           0=横向列表，其他=并排两个
     */
    private var layoutMode = 0
    /**
     * Set in onCreateViewHolder, so the layout managers built in onBindViewHolder use the parent's
     * context.
     */
    private var context: Context? = null
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    var listener: ((VideoGroupDetailBean) -> Unit)? = null
    /**
     * Made once, on the first bind, with the title from the constructor. After that, new titles
     * reach it only through refresh.
     */
    var adapter: ItemAdapter? = null
    /**
     * Holds the decoration that is attached right now, so it is added only once and can be removed
     * when going back to mode 0.
     */
    private var itemDecoration: GridSpacingItemDecoration? = null
    /**
     * 设置点击监听
     */
    fun setOnListener(listener: ((VideoGroupDetailBean) -> Unit)) {
        this.listener = listener
    }

    /**
     * 刷新列表
     */
    fun refresh(i: Int, title: String? = null) {
        // A null or blank title leaves the nested adapter's title as it is.
        if (!title.isNullOrBlank()) {
            adapter?.refresh(title!!)
        }
        layoutMode = i
        // The outer notify rebinds the row so the layout manager is swapped. The inner notify
        // redraws the nested items.
        notifyDataSetChanged()
        adapter?.notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        context = parent.context
        return BaseHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.media_layout_item_list, parent, false))
    }

    override fun getItemCount(): Int {
        // Always one row, whatever the list size.
        return 1
    }

    private val TYPE_SETTING = 100
    /**
     * Every position reports the same view type, 100.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_SETTING
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val view = holder.getView<RecyclerView>(R.id.item_list)
        val manager: LinearLayoutManager = when (layoutMode) {
            0 -> {
                // In list mode the grid spacing is taken off, if it was added, so it does not
                // apply to the horizontal list.
                if (itemDecoration != null) {
                    view?.removeItemDecoration(itemDecoration!!)
                    itemDecoration = null
                }
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            }
            else -> {
                // A null check stops decorations from piling up when the row is bound many times
                // in grid mode. The span count of 2 matches the GridLayoutManager.
                if (itemDecoration == null) {
                    itemDecoration = GridSpacingItemDecoration(2, 10, false)
                    view?.addItemDecoration(itemDecoration!!)
                }
                GridLayoutManager(context, 2)
            }
        }
        // A new layout manager is made and set on every bind.
        view?.layoutManager = manager
        if (adapter == null) {
            adapter = ItemAdapter(title, list)
            // The wrapper reads listener when a tap happens, so a listener set after this point
            // still gets nested taps.
            adapter?.setOnListener({
                listener?.invoke(it)
            })
        }
        // The adapter is set again only when a different one is attached. This avoids resetting
        // the list when the holder already holds this adapter.
        if (view?.adapter !== adapter) {
            view?.adapter = adapter
        }
    }
}
