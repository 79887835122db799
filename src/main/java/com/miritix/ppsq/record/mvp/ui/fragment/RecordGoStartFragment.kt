package com.miritix.ppsq.record.mvp.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.utils.BusUtils
import com.miritix.ppsq.record.R
import com.miritix.ppsq.record.mvp.model.RecordInnerEvent
import com.miritix.ppsq.record.mvp.model.RecordNewEvent
import com.miritix.ppsq.record.mvp.ui.adapter.FragmentAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The recording page: a pager of the start and live page (RecordGoStartInner1) and the clip list
 * (RecordGoStartInner2). RecordInnerEvent(n) turns it to page n; each page change tells the
 * activity which page is up, RecordNewEvent(10) for the first and RecordNewEvent(11) for the list.
 */
@Route(path = "/record/RecordGoStartFragment")
class RecordGoStartFragment : BaseFragment() {
    private var pager: ViewPager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_go_start, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BusUtils.register(this)
        pager = view.findViewById(R.id.pager)
        pager?.adapter = FragmentAdapter(childFragmentManager, mutableListOf<Fragment>(RecordGoStartInner1(), RecordGoStartInner2()))
        pager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                BusUtils.post(RecordNewEvent(if (position == 0) 10 else 11))
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        BusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEvent(bean: RecordInnerEvent) {
        pager?.currentItem = bean.event
    }
}
