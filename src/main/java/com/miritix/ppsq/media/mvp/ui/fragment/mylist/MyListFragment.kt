/*
 * Hosts a three-tab pager of the user's own content, with a TabLayout bound to a ViewPager.
 * initView builds one child fragment per tab from the MySonFragment route and passes page_type 0,
 * 1 and 2 in the same order as titles. Both arrays go to ViewPagerFragmentAdapter on the child
 * fragment manager.
 */
package com.miritix.ppsq.media.mvp.ui.fragment.mylist

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Route
import com.miritix.ppsq.base.templ.BaseFragment
import com.miritix.ppsq.base.utils.Utils
import com.miritix.ppsq.base.utils.navigationPostCardFra
import com.miritix.ppsq.media.R
import com.miritix.ppsq.media.mvp.ui.adapter.ViewPagerFragmentAdapter

@Route(path = "/media/MyListFragment")
class MyListFragment : BaseFragment() {

    private val pageName = "/media/MyListFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.media_fragment_contrast_my, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View) {
        val titles = arrayOf("我的P5", "我的上传", "我的剪辑")
        // Each navigationPostCardFra result is forced non-null, so a route that yields no fragment
        // throws here; the page_type at index i must match titles[i].
        val fragments = arrayOf(navigationPostCardFra(Utils.start("/media/MySonFragment").withInt("page_type", 0))!!,
                navigationPostCardFra(Utils.start("/media/MySonFragment").withInt("page_type", 1))!!,
                navigationPostCardFra(Utils.start("/media/MySonFragment").withInt("page_type", 2))!!)
        val adapter = ViewPagerFragmentAdapter(childFragmentManager, fragments, titles)
        // this.view is the same root that was passed in as view; the !! throws only if this is
        // called outside the view lifecycle.
        val viewpager = this.view!!.findViewById<ViewPager>(R.id.viewpager)
        viewpager.adapter = adapter
        // setupWithViewPager creates the tabs from the adapter's page titles and keeps tab
        // selection in step with page swipes.
        view.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(viewpager)
    }



}
