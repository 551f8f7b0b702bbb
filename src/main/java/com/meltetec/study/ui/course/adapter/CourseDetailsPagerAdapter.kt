/*
 * Supplies a fixed list of fragments to a ViewPager using BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
 * so only the current page is resumed.
 */
package com.meltetec.study.ui.course.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.meltetec.study.ui.course.CourseDetailsDiscussFragment
import java.util.ArrayList

class CourseDetailsPagerAdapter(
    fm: FragmentManager,
    list: ArrayList<Fragment>
) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val mTabList = ArrayList<Fragment>()

    init {
        // The caller's list is copied into mTabList, so adding to or removing from it later does
        // not change the pages.
        mTabList.clear()
        mTabList.addAll(list)
    }

    override fun getCount(): Int {
        return mTabList.size
    }

    override fun getItem(position: Int): Fragment {
        return mTabList[position]
    }

    /**
     * Sends a new course id to each CourseDetailsDiscussFragment page; other fragments are
     * skipped.
     */
    fun updateCourseId(courseId: Int) {
        for (tabFragment in mTabList){
            if (tabFragment is CourseDetailsDiscussFragment){
                tabFragment.setCourseId(courseId)
            }
        }
    }
}
