/*
 * Hosts three tabs, "学课", "做题" and "购课", in a ViewPager with a title strip from MagicIndicator.
 * onViewCreated fills tabTitles and fragments in the same order, so title i belongs to fragment i,
 * then binds the strip to the pager. Tabs can also be switched from outside, either directly by
 * index through setCurrentItem or through an EventBus ChangeTabEvent that finds the page by
 * fragment type.
 */
package com.meltetec.study.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.meltetec.study.R
import com.meltetec.study.base.BaseBindingFragment
import com.meltetec.study.binding.ViewPagerIndicatorBinding
import com.meltetec.study.entity.msgevent.ChangeTabEvent
import com.meltetec.study.ui.fragment.adapter.FragmentTabPagerAdapter
import com.meltetec.study.ui.fragment.study.CourseMainFragment
import com.meltetec.study.ui.fragment.study.MakeQuestionFragment
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import com.meltetec.study.widget.LivePagerTitleView
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StudyMainFragment : BaseBindingFragment<ViewPagerIndicatorBinding>(ViewPagerIndicatorBinding::inflate) {
    private var adapter: FragmentTabPagerAdapter? = null
    private val tabTitles = arrayListOf<String>()
    private val fragments = arrayListOf<Fragment>()

    /**
     * Delivered on the main thread. The target page is found by searching the adapter's fragments
     * by class, so it still works if the tab order changes. Events that arrive before
     * onViewCreated, or that carry another name, change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChangeTabEvent) {
        if (event.childTabName == "tab_shopping_mall") {
            adapter?.getData()?.forEachIndexed { index, fragment ->
                if (fragment is MallIndexFragment) {
                    binding.pager.currentItem = index
                }
            }
        } else if (event.childTabName == "tab_make_question") {
            adapter?.getData()?.forEachIndexed { index, fragment ->
                if (fragment is MakeQuestionFragment) {
                    binding.pager.currentItem = index
                }
            }
        }
    }

    override fun useEventBus(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment can outlive its view, so the lists are cleared before being filled again to
        // avoid duplicate tabs.
        tabTitles.clear()
        fragments.clear()
        tabTitles.add("学课")
        tabTitles.add("做题")
        tabTitles.add("购课")

        fragments.add(CourseMainFragment.Factory.getInstance())
        fragments.add(MakeQuestionFragment.getInstance())
        fragments.add(MallIndexFragment.Factory.getInstance())
        binding.indicator.run {
            val navigator = CommonNavigator(this@StudyMainFragment.context)
            navigator.adapter = TabNavigatorAdapter()
            setNavigator(navigator)
        }
        // Forwards the pager's scroll and selection to the title strip so the highlighted title
        // follows the page.
        ViewPagerHelper.bind(binding.indicator, binding.pager)
        adapter = FragmentTabPagerAdapter(childFragmentManager, fragments)
        binding.pager.adapter = adapter
        // With three tabs the limit is 3, which keeps every tab page alive while switching.
        binding.pager.offscreenPageLimit = tabTitles.size
    }

    /**
     * 设置当前页面
     */
    fun setCurrentItem(index: Int) {
        // index follows the order used in onViewCreated: 0 is "学课", 1 is "做题", 2 is "购课".
        binding.pager.currentItem = index
    }

    private inner class TabNavigatorAdapter : CommonNavigatorAdapter() {
        /**
         * The count comes from tabTitles, so tabTitles and fragments must keep the same length.
         */
        override fun getCount(): Int = tabTitles.size

        override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
            return LivePagerTitleView(context).run {
                // Unselected titles use grey at size 13, the selected title black at size 17.
                normalColor = context?.let { ContextCompat.getColor(it, R.color.color_ff979797) }!!
                selectedColor = ContextCompat.getColor(context, android.R.color.black)
                text = tabTitles[index]
                normalTextSize = 13
                selectTextSize = 17
                // Tapping a title moves the pager; the strip then updates through the
                // ViewPagerHelper binding.
                setOnClickListener { binding.pager.currentItem = index }
                this
            }
        }

        /**
         * Returning null means no indicator line is drawn under the titles; only the title colors
         * and sizes mark the selected tab.
         */
        override fun getIndicator(context: Context?): IPagerIndicator? {
            return null
        }
    }
}
