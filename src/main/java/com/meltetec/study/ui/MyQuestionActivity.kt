/*
 * Shows a one-tab pager that holds the fragment listing the user's published questions, with a tab
 * strip kept in step with the pager. initView wires the close icon, gives the tab strip a
 * navigator whose adapter builds one title per tabTitles entry, and registers a page callback that
 * forwards every scroll and selection event to the strip. It then adds the fragment and sets the
 * pager adapter. The tab count comes from tabTitles and the page count from fragments, so the two
 * must stay the same length and in the same order.
 */
package com.meltetec.study.ui

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.meltetec.study.R
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.TabPagerBinding
import com.meltetec.study.ui.fragment.MyPublishQuestionFragment
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator as IndicatorNavigator
import com.meltetec.study.widget.LivePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class MyQuestionActivity : BaseBindingActivity<TabPagerBinding>(TabPagerBinding::inflate) {

    /**
     * Its size sets how many tabs the navigator draws, and each index must match the page at the
     * same index in fragments.
     */
    private val tabTitles = arrayOf("我发布的")
    /**
     * Filled in initView, and the same list instance is handed to the pager adapter, which reads
     * pages from it by position.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()

    companion object {
        // With a null context the safe call skips startActivity, so nothing is launched.
        fun launchActivity(context: Context?) {
            context?.startActivity(Intent(context, MyQuestionActivity::class.java))
        }
    }

    private fun closeOnClick(view: View) {
        finish()
    }

    override fun initView() {
        binding.run {
            iconImage.setOnClickListener { closeOnClick(it) }
            tabIndicator.navigator = IndicatorNavigator(this@MyQuestionActivity).apply {
                adapter = TabNavigatorAdapter()
            }
            // Without this forwarding the tab strip would only change on tab clicks, not on swipes
            // of the pager.
            pager.registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageScrollStateChanged(state: Int) {
                        super.onPageScrollStateChanged(state)
                        tabIndicator.onPageScrollStateChanged(state)
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                        tabIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    }

                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        tabIndicator.onPageSelected(position)
                    }
                }
            )
            // Appended before the adapter is set, so the pager's first getItemCount call already
            // sees one page to match the one title.
            fragments += MyPublishQuestionFragment.getInstance(1)
            pager.adapter = QuestionPagerAdapter(this@MyQuestionActivity, fragments)
        }
    }

    private inner class TabNavigatorAdapter : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
            return LivePagerTitleView(context).apply {
                // Both colours need a non-null context, and the `!!` on each line throws a
                // NullPointerException if it is null.
                normalColor = context?.let { ContextCompat.getColor(it, R.color.Search) }!!
                selectedColor = ContextCompat.getColor(context!!, R.color.SecondBlueText)
                text = tabTitles[index]
                // Normal and selected sizes are equal, so only the colour changes when a tab is
                // selected.
                setNormalTextSize(17)
                setSelectTextSize(17)
                setOnClickListener { onTabClick(index, it) }
            }
        }

        override fun getIndicator(context: Context?): IPagerIndicator? {
            // Returning null means no indicator shape is drawn under the titles.
            return null
        }

        private fun onTabClick(index: Int, view: View) {
            // Changing currentItem fires onPageSelected on the registered callback, which in turn
            // updates the tab strip.
            binding.pager.currentItem = index
        }
    }

    private inner class QuestionPagerAdapter(fm: FragmentActivity, var mFragmentList: MutableList<Fragment>) : FragmentStateAdapter(fm) {
        override fun createFragment(position: Int): Fragment {
            // Returns the stored instance instead of creating a new one, so position must be a
            // valid index into mFragmentList.
            return mFragmentList[position]
        }

        override fun getItemCount(): Int {
            return mFragmentList.size
        }

    }
}
