/*
 * Feeds a ViewPager2 from the caller's fragment list, returning the fragment at each position and
 * using the list size as the page count.
 */
package com.meltetec.study.ui.release.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class TabPagerAdapter(fm: FragmentActivity, var mFragmentList: MutableList<Fragment>) :
    FragmentStateAdapter(fm) {


    override fun createFragment(position: Int) = mFragmentList[position]

    override fun getItemCount(): Int = mFragmentList.size
}
