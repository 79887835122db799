/*
 * Hands a fixed array of prebuilt fragments to a ViewPager, with titles matched by index. The
 * count follows mFragments, so mTitles needs at least as many entries or getPageTitle throws.
 */
package com.miritix.ppsq.member.mvp.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class ViewPagerFragmentAdapter(fm:FragmentManager?,private val mFragments:Array<Fragment>,private val mTitles:Array<String>) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment = mFragments[position]
    override fun getCount() = mFragments.size
    override fun getPageTitle(position: Int): CharSequence? = mTitles[position]
}
