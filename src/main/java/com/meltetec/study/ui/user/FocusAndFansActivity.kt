/*
 * Shows followed users and fans as two pages of a ViewPager2, with titles drawn by a
 * MagicIndicator CommonNavigator. The init block fills titles and fragments in the same order, so
 * position 0 is FollowFragment under 关注 and position 1 is FansFragment under 粉丝. Pager callbacks
 * are forwarded to the indicator so its titles track swipes. Tab clicks move the pager, which in
 * turn fires those same callbacks. An "item" extra of 1 opens the screen on the fans page.
 */
package com.meltetec.study.ui.user

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.BannerPagerBinding
import com.meltetec.study.ui.adapter.FragmentListAdapter
import com.meltetec.study.ui.user.message.FansFragment
import com.meltetec.study.ui.user.message.FollowFragment
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import com.meltetec.study.widget.MessageTabTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 我的关注和粉丝页面
 */
class FocusAndFansActivity : BaseBindingActivity<BannerPagerBinding>(BannerPagerBinding::inflate) {

    /**
     * Kept parallel with fragments, so index i of each names and holds the same page.
     */
    private val titles = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()

    private lateinit var pagerAdapter: FragmentListAdapter
    private var navigator: CommonNavigator? = null
    private var unreadCount = 0
    private var initialItem = 0

    private val fansTitle = "粉丝"
    private val followTitle = "关注"

    companion object Launcher {
        fun launchActivity(context: Context?) {
            context?.startActivity(Intent(context, FocusAndFansActivity::class.java))
        }

        /**
         * The item extra is read in initView. Only 1 changes the opening page; any other value
         * leaves page 0.
         */
        fun launchActivity(context: Context?, item: Int) {
            context?.startActivity(Intent(context, FocusAndFansActivity::class.java).putExtra("item", item))
        }
    }

    /**
     * Runs at construction, before initView builds the adapter from these lists, so both lists are
     * already filled by then.
     */
    init {
        titles.add("关注")
        titles.add("粉丝")
        fragments.add(FollowFragment())
        fragments.add(FansFragment())
    }

    override fun initView() {
        binding.iconImage.setOnClickListener { onBackClick(it) }
        pagerAdapter = FragmentListAdapter(this, fragments)
        binding.pagerView.setAdapter(pagerAdapter)
        this.navigator = CommonNavigator(this)
        navigator!!.adapter = TabTitleAdapter()
        binding.indicatorView.navigator = navigator
        // The indicator is not bound to the pager, so each scroll state, offset and selection is
        // passed on by hand to keep its titles in step.
        binding.pagerView.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                binding.indicatorView.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                binding.indicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.indicatorView.onPageSelected(position)
                // Selecting the fans page sets unreadCount to 0, so the check below then hides the
                // red dot on that title.
                if (titles[position] == (fansTitle)) {
                    unreadCount = 0
                    navigator?.apply {
                        // getPagerTitleView reads from titleContainer, so the lookup is skipped
                        // while the container is null.
                        if (titleContainer != null) {
                            val index = titles.indexOf(fansTitle)
                            val tabTitleView = getPagerTitleView(index) as MessageTabTitleView
                            if (unreadCount > 0) {
                                tabTitleView.tipsRedDotVisible()
                            } else {
                                tabTitleView.tipsRedDotGone()
                            }
                        }
                    }
                }
            }
        })
        initialItem = intent.getIntExtra("item", 0)
        if (initialItem == 1) {
            // This is set after the callback is registered, so jumping to page 1 also updates the
            // indicator through onPageSelected.
            binding.pagerView.currentItem = 1
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    inner class TabTitleAdapter : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return titles.size
        }

        /**
         * Returning null draws no underline indicator; selection shows only through the title
         * views.
         */
        override fun getIndicator(context: Context?): IPagerIndicator? {
            return null
        }

        override fun getTitleView(context: Context, position: Int): IPagerTitleView {
            val commonPagerTitleView = MessageTabTitleView(context)
            commonPagerTitleView.setText(titles[position])
            commonPagerTitleView.setOnClickListener { onTabClick(position, it) }
            return commonPagerTitleView
        }

        private fun onTabClick(position: Int, view: View) {
            // Only the pager is moved here; the indicator follows through the registered
            // page-change callback.
            binding.pagerView.currentItem = position
        }
    }
}
