/*
 * Feeds VipIndexChildFragment pages to a ViewPager2, one per VipTabNav, using each tab's keyId as
 * a stable item id.
 */
package com.meltetec.study.ui.fragment.adapter

import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.meltetec.study.entity.VipTabNav
import com.meltetec.study.ui.fragment.VipIndexChildFragment

class VipTabStateAdapter(fragment: Fragment, var titleList: List<VipTabNav>) : FragmentStateAdapter(fragment) {
	/**
	 * Records, for each position whose id was requested, the keyId it returned.
	 */
	private val keyIdMap = ArrayMap<Int, Long>()
	override fun containsItem(itemId: Long): Boolean {
		// True only if a recorded position still inside titleList had this id; after shrinking
		// from 5 to 3 tabs, ids seen only at positions 3 or 4 report false.
		return keyIdMap.any { it.key < titleList.size && it.value == itemId }
	}

	override fun createFragment(position: Int): Fragment {
		return VipIndexChildFragment.getInstance(titleList[position]);
	}

	override fun getItemCount(): Int {
		return titleList.size;
	}

	override fun getItemId(position: Int): Long {
		keyIdMap.put(position, titleList[position].keyId)
		return titleList[position].keyId
	}

}
