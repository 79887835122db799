/*
 * Binds a fixed three-section list, where each section holds a nested vertical list of tables
 * built by TableListAdapter from one group of TableBeans (type1, type2 or type3). Each section's
 * header color, title and info and error rows are set from that group's status value. Clicks from
 * the nested adapters are forwarded through one listener, with the section number 1 to 3 added.
 * mContext is taken from the first parent in onCreateViewHolder and is used later for layout
 * managers and colors.
 */
package com.miritix.ppsq.config.mvp.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.ViewGroup

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.ppsq.base.templ.BaseAdapter
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.base.widget.MyRecyclerView
import com.miritix.ppsq.config.R
import com.miritix.ppsq.config.mvp.model.TableBean
import com.miritix.ppsq.config.mvp.model.TableBeans

@SuppressLint("NewApi")
class TableListCAdapter(
    private val beans: TableBeans,
    mLayoutHelper: LayoutHelper
) :
    BaseAdapter(mLayoutHelper) {

    /**
     * Set on the first onCreateViewHolder call and kept afterward; all binding reads colors
     * through it.
     */
    var mContext: Context? = null
    /**
     * Receives the tapped table, the string from the nested adapter, and the section number (1, 2
     * or 3).
     */
    var listener: ((TableBean, String, Int) -> Unit)? = null

    /**
     * Replaces any earlier callback, since only one listener is kept.
     */
    fun setOnListener(listener: (TableBean, String, Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {

        if (null == mContext) {
            mContext = parent.context
        }

        // Every section uses the same item layout; positions differ only in how they are bound.
        return BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.config_item_list, parent, false))
    }

    override fun getItemCount(): Int {

        // The count is fixed at three whatever each group holds, so a section still shows when its
        // group is empty.
        return 3
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {

        // Positions map to sections as 0 to 1, 1 to 2 and 2 to 3; any other position binds
        // nothing.
        when (position) {

            0 -> bindPosition1(holder, position)
            1 -> bindPosition2(holder, position)
            2 -> bindPosition3(holder, position)
        }

    }

    private fun bindPosition1(holder: BaseHolder, position: Int) {
        var baseRy: MyRecyclerView? = holder.getView(R.id.baseRy)

        // A new layout manager and nested adapter are built on every bind, so rebinding rebuilds
        // the inner list from the current beans.
        val l = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        baseRy?.layoutManager = l

        val beans1 = beans.type1

        val adapter = TableListAdapter(beans1, 1, beans.staus1, LinearLayoutHelper())

        // The nested callback gives only the table and the string; the section number is added
        // here, so a tap in the first section calls listener(t, s, 1).
        adapter.setOnListener { t, s ->

            listener?.invoke(t, s, 1)
        }

        baseRy?.adapter = adapter

        // Default header color, set before the status check so the branches below can override it.
        holder.setBackgroundColor(R.id.ly, mContext?.resources?.getColor(R.color.appColor)!!)

        // Shows typeName1, or a fallback label while it is null; status 3 overwrites this text.
        holder.setText(R.id.tv, "当前网络：${beans.typeName1 ?: "尝试获取中..."}")

        // Status 3 uses the error color and shows both the info and error rows; status 2 shows
        // only the info row; any other value hides both. Each branch sets every row, because
        // holders are reused.
        when (beans.staus1) {

            3 -> {

                holder.setBackgroundColor(R.id.ly, mContext?.resources?.getColor(R.color.errColor)!!)

                holder.setVisible(R.id.info, true)
                holder.setText(R.id.info, "请用手机连接，示例品牌智能设备网络")


                holder.setVisible(R.id.err_tips, true)
                holder.setText(R.id.tv, "当前网络：未识别的网络环境")

            }

            2 -> {

                holder.setBackgroundColor(R.id.ly, mContext?.resources?.getColor(R.color.appColor)!!)

                holder.setVisible(R.id.info, true)
                holder.setText(R.id.info, "您还未分配任何球桌到该网络下")


                holder.setVisible(R.id.err_tips, false)


            }

            else -> {
                holder.setBackgroundColor(R.id.ly, mContext?.resources?.getColor(R.color.appColor)!!)
                holder.setVisible(R.id.info, false)
                holder.setVisible(R.id.err_tips, false)

            }

        }
    }


    private fun bindPosition2(holder: BaseHolder, position: Int) {

        var baseRy: MyRecyclerView? = holder.getView(R.id.baseRy)

        val l = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        baseRy?.layoutManager = l


        val beans2 = beans.type2

        val adapter = TableListAdapter(beans2, 2, beans.staus1, LinearLayoutHelper())

        adapter.setOnListener { t, s ->

            listener?.invoke(t, s, 2)
        }

        baseRy?.adapter = adapter

        // Fixed title and color for this section; its error row is always hidden.
        holder.setBackgroundColor(R.id.ly, mContext?.resources?.getColor(R.color.colorbbbbbb)!!)

        holder.setText(R.id.tv, "未分配")
        holder.setVisible(R.id.err_tips, false)

        // The info row appears only when staus2 equals 2.
        if (beans.staus2 != 2) {

            holder.setVisible(R.id.info, false)
        } else {

            holder.setVisible(R.id.info, true)
            holder.setText(R.id.info, "未配置球桌暂无")

        }
    }

    private fun bindPosition3(holder: BaseHolder, position: Int) {
        var baseRy: MyRecyclerView? = holder.getView(R.id.baseRy)

        val l = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        baseRy?.layoutManager = l

        val beans3 = beans.type3

        val adapter = TableListAdapter(beans3, 3, beans.staus1, LinearLayoutHelper())

        adapter.setOnListener { t, s ->

            listener?.invoke(t, s, 3)
        }

        baseRy?.adapter = adapter

        holder.setBackgroundColor(R.id.ly, mContext?.resources?.getColor(R.color.color444444)!!)

        holder.setText(R.id.tv, "归属其他网络")
        holder.setVisible(R.id.err_tips, false)


        // The same rule as section two, using staus3.
        if (beans.staus3 != 2) {

            holder.setVisible(R.id.info, false)
        } else {

            holder.setVisible(R.id.info, true)
            holder.setText(R.id.info, "归属其他网络球桌暂无")

        }
    }


}
