/*
 * Supplies one GrowthFragment page per ChannelBean to a ViewPager2, built from the channel id;
 * setNewData replaces the whole list and refreshes all pages.
 */
package com.meltetec.study.ui.personal.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.meltetec.study.entity.growth.ChannelBean
import com.meltetec.study.ui.personal.fragment.GrowthFragment

class GrowthPagerAdapter(fm: FragmentActivity, var tabs: List<ChannelBean>) :
    FragmentStateAdapter(fm) {

   fun setNewData(list: List<ChannelBean>){
        tabs = list
        notifyDataSetChanged()
    }

    override fun createFragment(position: Int): Fragment {
        return GrowthFragment.getInstance(tabs[position].id)
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    /**
     * Ids come from channel ids instead of positions, so after setNewData the pager keeps
     * fragments whose id is still in tabs and drops the rest; ids must therefore be unique.
     */
    override fun getItemId(position: Int): Long {
        return tabs[position].id.toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return tabs.any { it.id.toLong() == itemId }
    }
}
