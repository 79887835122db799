/*
 * Shows a list screen. It inflates a layout meant to hold a RecyclerView. Once the view exists, it
 * fills a local list with six hard-coded M100Bean entries and gives the activity's baseRy
 * RecyclerView a vertical LinearLayoutManager. The work runs in onCreateView and then
 * onViewCreated, in the order the fragment lifecycle calls them.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.mycollectSon

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.model.M100Bean

class UpTimeFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.public_base_ry, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Entries four to six repeat entries one to three with identical arguments, so the list
        // holds three distinct values, each twice.
        val list = ArrayList<M100Bean>()
        list.add(M100Bean("http://i0.hdslb.com/bfs/article/63c7ff30fa2291e2f73cd54153d99b3177221185.jpg", "教练动作库-正手攻球介绍文案介绍文案介绍文案介绍文案介绍文案介绍文案介绍教练动作库-正手攻球介绍文案介绍文案介绍文案介绍文案介绍文案介绍文案介", "未发布", "9.5万次", "2018/08/08 18:00", "243 Mb"))
        list.add(M100Bean("http://img.mp.itc.cn/upload/20170221/58fec8f2e08c49ad97f7b7dc7d0f312a_th.jpeg", "教练动作库-正手攻球介绍文案介绍文案介绍文案介绍文案介绍文案介绍文案介绍教练动作库-正手攻球介绍文案介绍文案介绍文案介绍文案介绍文案介绍文案介", "已发布", "15次", "2018/08/08 18:00", "243 Mb"))
        list.add(M100Bean("http://b-ssl.duitang.com/uploads/item/201503/25/20150325184145_SBu3J.thumb.700_0.jpeg", "教练动作库-正手攻球介绍文案介绍文案介绍文案介绍文案介绍文案介绍文案介绍教练动作库-正手攻球介绍文案介绍文案介绍文案介绍文案介绍文案介绍文案介", "未发布", "95万次", "2018/08/08 18:00", "243 Mb"))
        list.add(M100Bean("http://i0.hdslb.com/bfs/article/63c7ff30fa2291e2f73cd54153d99b3177221185.jpg", "教练动作库-正手攻球介绍文案介绍文案介绍文案介绍文案介绍文案介绍文案介绍教练动作库-正手攻球介绍文案介绍文案介绍文案介绍文案介绍文案介绍文案介", "未发布", "9.5万次", "2018/08/08 18:00", "243 Mb"))
        list.add(M100Bean("http://img.mp.itc.cn/upload/20170221/58fec8f2e08c49ad97f7b7dc7d0f312a_th.jpeg", "教练动作库-正手攻球介绍文案介绍文案介绍文案介绍文案介绍文案介绍文案介绍教练动作库-正手攻球介绍文案介绍文案介绍文案介绍文案介绍文案介绍文案介", "已发布", "15次", "2018/08/08 18:00", "243 Mb"))
        list.add(M100Bean("http://b-ssl.duitang.com/uploads/item/201503/25/20150325184145_SBu3J.thumb.700_0.jpeg", "教练动作库-正手攻球介绍文案介绍文案介绍文案介绍文案介绍文案介绍文案介绍教练动作库-正手攻球介绍文案介绍文案介绍文案介绍文案介绍文案介绍文案介", "未发布", "95万次", "2018/08/08 18:00", "243 Mb"))
        // LinearLayoutManager defaults to vertical orientation, so rows stack top to bottom.
        val manager = LinearLayoutManager(context)
        // The lookup goes through the host activity rather than view. It needs the fragment
        // attached, since activity!! throws otherwise, and a view with id baseRy in the activity's
        // tree.
        val baseRy = activity!!.findViewById<RecyclerView>(R.id.baseRy)
        baseRy.layoutManager=manager
    }

}
