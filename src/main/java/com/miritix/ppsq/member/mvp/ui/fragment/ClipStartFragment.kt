/*
 * Sets up a two-tab pager whose pages are two instances of the same routed fragment, told apart
 * only by the page_type extra, 0 or 1. The titles array and the fragment array are matched by
 * index, so "我的P5" labels the page_type 0 page.
 */
package com.miritix.ppsq.member.mvp.ui.fragment

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.utils.navigationPostCardFra
import com.miritix.ppsq.member.R
import com.miritix.ppsq.member.mvp.ui.adapter.ViewPagerFragmentAdapter
import com.miritix.ppsq.member.mvp.ui.base.BaseMsgBoxFragment

@Route(path = "/user/ClipStartFragment")
class ClipStartFragment : BaseMsgBoxFragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.user_fragment_clip_start, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val strings = arrayOf("我的P5", "我的上传")
        // The !! makes view setup throw if the route yields no fragment for either page.
        val fragmentList = arrayOf(Utils.start("/media/ClipSonFragment")
                .withInt("page_type", 0).navigationPostCardFra()!!, Utils.start("/media/ClipSonFragment")
                .withInt("page_type", 1).navigationPostCardFra()!!)
        // childFragmentManager ties the pages' lifecycle to this fragment rather than to the
        // hosting activity.
        val adapter = ViewPagerFragmentAdapter(childFragmentManager, fragmentList, strings)
        this.view!!.findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        view.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(this.view!!.findViewById<ViewPager>(R.id.viewpager))
    }


}
