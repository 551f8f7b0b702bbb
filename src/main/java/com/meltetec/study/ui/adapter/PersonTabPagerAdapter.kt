/*
 * Creates one PersonHomeFragment per tab from that tab's URL, for a ViewPager. setData swaps in a
 * new tab list and notifies the pager. Because getItemPosition always returns POSITION_NONE, every
 * page is re-instantiated after that, and a cached fragment is reattached only when its getItemId
 * matches.
 */
package com.meltetec.study.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.meltetec.study.entity.user.Tab
import com.meltetec.study.ui.others.PersonHomeFragment

class PersonTabPagerAdapter(fm: FragmentManager, mTabList: List<Tab>) :
    FragmentPagerAdapter(fm, 1) {
    var fm: FragmentManager
    var mTabList: List<Tab>

    override fun getCount(): Int = mTabList.size

    override fun getItem(position: Int): Fragment =
        PersonHomeFragment.getInstance(mTabList[position].url)

    /**
     * Each page is kept under its position and URL, so a tab whose URL changes gets a new fragment.
     */
    override fun getItemId(position: Int): Long = "$position ${mTabList[position].url}".hashCode().toLong()

    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    /**
     * The given list is kept by reference rather than copied.
     */
    fun setData(tabList: List<Tab>) {
        this.mTabList = tabList
        notifyDataSetChanged()
    }

    init {
        this.fm = fm
        this.mTabList = mTabList
    }
}
