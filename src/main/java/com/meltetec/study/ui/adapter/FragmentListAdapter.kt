/*
 * Feeds a ViewPager2 from a fixed list of fragment instances, returning the fragment stored at
 * each position and reporting the list size as the page count.
 */
package com.meltetec.study.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentListAdapter(
    fm: FragmentActivity,
    mFragmentList: List<Fragment>,
) : FragmentStateAdapter(fm) {
    var mFragmentList: List<Fragment> = mFragmentList

    override fun createFragment(position: Int): Fragment = mFragmentList[position]

    override fun getItemCount(): Int = mFragmentList.size
}
