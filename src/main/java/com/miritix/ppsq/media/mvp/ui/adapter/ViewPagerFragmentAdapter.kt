/*
 * Feeds a ViewPager from fixed arrays, where page i shows mFragments[i] titled mTitles[i]. The
 * page count comes from mFragments alone, so mTitles needs at least as many entries.
 */
package com.miritix.ppsq.media.mvp.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class ViewPagerFragmentAdapter(fm: FragmentManager?, private val mFragments : Array<Fragment>, private val mTitles: Array<String>) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // Returns the stored instance rather than creating a new fragment.
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTitles[position]
    }
}
