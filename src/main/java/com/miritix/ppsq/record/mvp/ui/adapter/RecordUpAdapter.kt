/*
 * Lists RecordTable batches, and each row shows a name and creation time over a nested list of
 * that batch's pending RecordTask entries, loaded from the greenDAO session. Every bind queries
 * the database, builds a RecordUpHisAdapter, routes its events and stores it in mapAdapter under
 * the outer position. Callers can then refresh one nested row through notifyItemChangedNow or
 * rebuild the nested list through notifyItemChangedDel. Header taps go to listener as "select",
 * while rename, upload, preview and del events from the nested list go to itemListener with the
 * batch's termainlId and both positions.
 */
package com.miritix.ppsq.record.mvp.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.miritix.ppsq.base.core.AppManager
import com.miritix.ppsq.base.db.RecordTable
import com.miritix.ppsq.base.db.RecordTask
import com.miritix.ppsq.base.db.RecordTaskDao
import com.miritix.ppsq.base.templ.BaseAdapter
import com.miritix.ppsq.base.templ.BaseHolder
import com.miritix.ppsq.base.widget.MyRecyclerView
import com.miritix.ppsq.record.R

@SuppressLint("NewApi")
class RecordUpAdapter(private val list: List<RecordTable>, mLayoutHelper: LayoutHelper, private val supportFragmentManager: FragmentManager) : BaseAdapter(mLayoutHelper){

    private var context:Context? = null

    /**
     * Receives header taps as ("select", null, position, position), so the task argument passed
     * from this adapter is null.
     */
    var listener : ((tag:String,list: RecordTask?,index:Int,indexT:Int) -> Unit)? = null
    fun setOnListener(listener : ((tag:String,date:RecordTask?,position:Int,indexT:Int) -> Unit)){
        this.listener = listener
    }

    /**
     * Gets the tag, the tapped task, the batch's termainlId, the outer row position and the
     * position inside the nested list.
     */
    var itemListener : ((tag:String,task: RecordTask, name:String,index:Int,indexT:Int) -> Unit)? = null
    fun setOnItemListener(listener : ((tag:String,task: RecordTask, name:String,index:Int,indexT:Int) -> Unit)){
        this.itemListener = listener
    }

    /**
     * Keyed by outer position. A later bind at the same position replaces the entry, and a
     * position that was never bound has no entry.
     */
    var mapAdapter = mutableMapOf<Int,RecordUpHisAdapter>();

    /**
     * Refreshes a single nested row. If no adapter was stored for position, the null-aware call
     * does nothing.
     */
    fun notifyItemChangedNow(position: Int,index:Int){
        mapAdapter[position]?.notifyItemChanged(index)
    }

    /**
     * Calls upIndex on the nested adapter before the full refresh, so its index state is updated
     * before the rows redraw.
     */
    fun notifyItemChangedDel(position: Int,index:Int){
        mapAdapter[position]?.upIndex()
        mapAdapter[position]?.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        context = parent.context
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.record_up_item, parent,false)
        return BaseHolder(view)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        val service = list[position]
        holder.setText(R.id.tvName, service.name)
        holder.setText(R.id.tvTime, service.crtTime)
        val baseRy = holder.getView<MyRecyclerView>(R.id.baseRy)
        // Runs synchronously on each bind and keeps tasks whose BatchNo equals this batch's id,
        // whose IsRecord is false and whose RecordType is anything but 1.
        val termainal = AppManager.instance.daoSession.recordTaskDao.queryBuilder().where(RecordTaskDao.Properties.BatchNo.eq(service.id),RecordTaskDao.Properties.IsRecord.eq(false),RecordTaskDao.Properties.RecordType.notEq(1)).list()

        // The second argument is 1 for an online batch and 2 otherwise.
        val adapter = RecordUpHisAdapter(termainal,if(service.isOnline)1 else 2,LinearLayoutHelper())
        val layoutManager = VirtualLayoutManager(context!!)
        baseRy?.layoutManager = layoutManager
        (baseRy?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // "onClick" redraws the two nested positions it reports, and with change animations
        // switched off above, these redraws happen without a crossfade. The other listed tags are
        // forwarded unchanged, and tags not listed are ignored.
        adapter.setOnListener{b,c,position1,index1 ->

          when(b){

              "onClick" ->{
                  adapter.notifyItemChanged(position1)
                  adapter.notifyItemChanged(index1)

              }

              "rename" ->{
                  itemListener?.invoke(b,c,service.termainlId,position,position1)
              }

              "upload" ->{
                  itemListener?.invoke(b,c,service.termainlId,position,position1)
              }

              "preview" ->{
                  itemListener?.invoke(b,c,service.termainlId,position,position1)
              }
              "del" ->{
                  itemListener?.invoke(b,c,service.termainlId,position,position1)
              }
          }

        }
        baseRy?.adapter = adapter

        // The adapter of the latest bind is kept, as it is the one the row shows.
        mapAdapter.put(position,adapter)

        val selectb = holder.getView<RelativeLayout>(R.id.titleRl)
        selectb?.setOnClickListener({
            listener?.invoke("select",null,position,position)
        })

    }

    override fun getItemCount(): Int = list.size

}
