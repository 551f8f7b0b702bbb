/*
 * Holds the two home tabs as fragments so the host can refresh them, or scroll them to the top,
 * all at once. instantiateItem keeps the cached list pointing at the fragments the pager actually
 * shows, so onRefreshData and onToTop reach the live instances.
 */
package com.meltetec.study.ui.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.base.BaseNewFragment
import com.meltetec.study.ui.fragment.IndexFollowFragment
import com.meltetec.study.ui.fragment.IndexRecommendFragment

class IndexPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, 1) {

    private val mTabList = ArrayList<Fragment>()

    /**
     * Both pages are created once here; instantiateItem swaps in any copies the fragment manager restores.
     */
    init {
        mTabList.add(IndexFollowFragment.getInstance())
        mTabList.add(IndexRecommendFragment.getInstance())
    }

    override fun getCount(): Int = mTabList.size

    override fun getItem(position: Int): Fragment = mTabList[position]

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)
        // When the manager hands back an existing fragment for this position, it replaces the one
        // made in init.
        if (fragment is Fragment) mTabList[position] = fragment
        return fragment
    }

    /**
     * POSITION_NONE makes the pager drop and re-instantiate every page whenever
     * notifyDataSetChanged is called.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    fun onRefreshData() {
        mTabList.forEach {
            // Fragments that match neither base type are skipped.
            when(it) {
                is BaseNewFragment -> it.refreshData()
                is BaseBindingFragment<*> -> it.refreshData()
            }
        }
    }

    fun onToTop() {
        mTabList.forEach {
            when(it) {
                is IndexFollowFragment -> it.onToTop()
                is IndexRecommendFragment -> it.onToTop()
            }
        }
    }
}
