package com.meltetec.study.ui.fragment.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.meltetec.study.ui.fragment.IndexHotFragment
import com.meltetec.study.ui.fragment.IndexQAFragment

/**
 * The two pages of InteractiveMainFragment, in the order of its titles: the Q&A list ("问答") and
 * the latest summaries ("总结", the hot tab's list of new articles).
 */
class InteractivePagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val pages: List<Fragment> = listOf(IndexQAFragment.getInstance(), IndexHotFragment.getInstance())

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment = pages[position]
}
