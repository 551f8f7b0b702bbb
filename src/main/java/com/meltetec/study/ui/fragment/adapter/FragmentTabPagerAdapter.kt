/*
 * Serves a fixed list of fragments to a ViewPager and keeps only the visible page resumed.
 */
package com.meltetec.study.ui.fragment.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentTabPagerAdapter(fm: FragmentManager, private val tabList: List<Fragment>) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
	override fun getCount(): Int {
		return tabList.size
	}

	fun getData(): List<Fragment> {
		return tabList
	}
	override fun getItem(position: Int): Fragment {
		return tabList[position]
	}
	/**
	 * Returning POSITION_NONE marks every page as moved, so a data-set refresh rebuilds all pages.
	 */
	override fun getItemPosition(obj: Any): Int {
		return POSITION_NONE
	}
}
