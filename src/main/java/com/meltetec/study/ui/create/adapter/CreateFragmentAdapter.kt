/*
 * Hands a ready-made list of fragments to ViewPager2, one page per entry, returning the stored
 * instance for each position rather than creating a new one.
 */
package com.meltetec.study.ui.create.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class CreateFragmentAdapter(fm: FragmentActivity, var mFragmentList: List<Fragment>) :
    FragmentStateAdapter(fm) {
    override fun createFragment(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getItemCount(): Int {
        return mFragmentList.size
    }
}
