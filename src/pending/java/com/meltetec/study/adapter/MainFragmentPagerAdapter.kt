/*
 * Feeds a ViewPager from a fragment list and resumes only the current page; a null list gives zero
 * pages.
 */
package com.meltetec.study.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import java.util.ArrayList

class MainFragmentPagerAdapter(fm: FragmentManager, private var fragments: ArrayList<Fragment>?) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return if (fragments == null) 0 else fragments!!.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments?.get(position) ?: Fragment()
    }

    override fun getItemId(position: Int): Long {
        // Ids come from fragment hashCodes and every position reports POSITION_NONE, so
        // notifyDataSetChanged re-resolves all pages against the current list.
        return (fragments?.get(position)?.hashCode() ?: 0).toLong()
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
