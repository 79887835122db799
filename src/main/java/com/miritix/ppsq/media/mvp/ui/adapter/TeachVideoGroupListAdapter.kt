/*
 * Shows a single cell holding a nested RecyclerView of TeachGroupBean items, laid out as a
 * horizontal strip or a two-column grid. The field or selects the layout, and the refresh methods
 * set it together with the title and count and then redraw both the outer and the inner adapter.
 * The inner TeachItemAdapter is created lazily on bind, and its clicks are forwarded to the
 * listener stored here. onCreateViewHolder must run before onBindViewHolder, because it sets
 * context, which the layout managers need.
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
import com.miritix.ppsq.media.mvp.model.TeachGroupBean

//容器
class TeachVideoGroupListAdapter(
        private var title: String,
        private val list: List<TeachGroupBean>,
        private val mLayoutHelper: LayoutHelper
) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Returned for every position, because this adapter only ever has one item.
     */
    private val TYPE_SETTING = 100
    var adapter: TeachItemAdapter? = null
    private lateinit var context: Context
    /**
     * Kept so the grid spacing is added only once and can be removed again when switching back to
     * the horizontal layout.
     */
    private var itemDecoration: GridSpacingItemDecoration? = null


    override fun getItemViewType(position: Int): Int {
        return TYPE_SETTING
    }

    //刷新布局方式，标题不为空时同时刷新标题
    fun refresh(i: Int,title: String?=null) {
        // A null or blank title leaves the stored title alone and skips adapter.refresh; only the
        // layout mode and the redraw still apply.
        if (title.isNullOrBlank())
        else {
            this.title = title!!
            adapter?.refresh(this.title)
        }
        or = i
        notifyDataSetChanged()
        adapter?.notifyDataSetChanged()
    }
    //刷新布局方式、标题及数量
    fun refresh(i: Int,num:Int,title: String?=null) {
        // A null title keeps the stored one, but adapter.refresh still runs with the current title
        // and num.
        if (title != null) this.title = title
        adapter?.refresh(this.title,num)
        or = i
        notifyDataSetChanged()
        adapter?.notifyDataSetChanged()
    }



    /**
     * Layout mode: 0 means a horizontal linear list, and any other value means a 2-column grid.
     */
    private var or = 0

    private var listener: ((TeachGroupBean) -> Unit)? = null
    fun getListener(): ((TeachGroupBean) -> Unit)? = listener
    fun setListener(listener: ((TeachGroupBean) -> Unit)?) {
        this.listener = listener
    }
    fun setOnListener(listener: (TeachGroupBean) -> Unit) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val recyclerView = holder.getView<RecyclerView>(R.id.item_list)
        // A new layout manager is built on every bind. For example, refresh(1) adds the decoration
        // and uses a grid, and a later refresh(0) removes it and goes back to horizontal.
        val manager = if (or == 0) {
            if (itemDecoration != null) {
                recyclerView?.removeItemDecoration(itemDecoration!!)
                itemDecoration = null
            }
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        } else {
            if (itemDecoration == null) {
                itemDecoration = GridSpacingItemDecoration(2, 10, false)
                recyclerView?.addItemDecoration(itemDecoration!!)
            }
            GridLayoutManager(context, 2)
        }
        recyclerView?.layoutManager = manager
        // The inner adapter is built once, on the first bind, with the current title and list.
        // Later binds only swap the layout manager, and later title changes go through
        // adapter.refresh.
        if (adapter == null) {
            adapter = TeachItemAdapter(title,list)
            // The forwarding lambda reads listener when it is invoked, so a listener set after the
            // first bind still receives clicks.
            adapter?.setOnListener {
                listener?.invoke(it)
            }
        }
        // Skips the assignment when the same adapter is already attached, so RecyclerView does not
        // rebuild its item views on every bind.
        if (recyclerView?.adapter !== adapter) {
            recyclerView?.adapter = adapter
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        context = parent.context
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.media_layout_item_list, parent, false)
        return BaseHolder(itemView)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    override fun getItemCount(): Int {
        return 1
    }
}
