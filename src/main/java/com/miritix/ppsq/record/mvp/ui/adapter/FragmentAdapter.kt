/*
 * Supplies a ViewPager with pages from the given fragment list: the page count is the list size,
 * and each position returns the fragment at that index.
 */
package com.miritix.ppsq.record.mvp.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class FragmentAdapter(fm: FragmentManager, var mFragmentInners: MutableList<Fragment>) :
        FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return mFragmentInners[position]
    }

    override fun getCount(): Int = mFragmentInners.size
}
