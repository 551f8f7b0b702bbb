/*
 * Shows income/expense and withdrawal records as two tabs, each an IncAndExpFragment placed in
 * container_layout with no pager between them. A MagicIndicator CommonNavigator draws the two
 * titles. Because nothing scrolls, each selection is pushed to the indicator by hand through
 * onPageSelected. showFragment then hides the other fragment and adds or shows the chosen one,
 * reading the selection from currentType. The right header icon calls WeChatApiHelper.wxKefu.
 */
package com.meltetec.study.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.meltetec.study.R
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.TabHeaderBinding
import com.meltetec.study.ui.fragment.IncAndExpFragment
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator as IndicatorNavigator
import com.meltetec.study.widget.LivePagerTitleView
import com.meltetec.study.wxapi.WeChatApiHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 收支与提现明细页面
 */
class IncAndExpDetailActivity : BaseBindingActivity<TabHeaderBinding>(TabHeaderBinding::inflate) {

    /**
     * Both fragments are created lazily by showFragment when their tab is first shown, or taken
     * back from the fragment manager after the activity is recreated.
     */
    private var incomeFragment: IncAndExpFragment? = null
    private var withdrawFragment: IncAndExpFragment? = null

    /**
     * 0：收支，1：提现
     */
    private var currentType = 0

    /**
     * Raw TYPE extra from the launching intent, which defaults to 0 when absent.
     */
    private var initialType = 0

    /**
     * The order matches currentType: index 0 is 收支 and index 1 is 提现.
     */
    private val tabTitles = arrayOf("收支", "提现")

    companion object Launcher {
        fun startActivity(ctx: Context, type: Int) {
            val intent = Intent(ctx, IncAndExpDetailActivity::class.java)
            intent.putExtra("TYPE", type)
            ctx.startActivity(intent)
        }
    }

    override fun initView() {
        super.initView()
        initialType = intent.getIntExtra("TYPE", 0)
        binding.apply {
            leftIcon.setOnClickListener { onBackClick(it) }
            rightIcon.setOnClickListener { onServiceClick(it) }
            val navigator = IndicatorNavigator(this@IncAndExpDetailActivity)
            navigator.adapter = TabTitleAdapter()
            indicatorView.navigator = navigator
        }

        // Any value other than 1 falls back to 0, so a TYPE of 2 opens the 收支 tab.
        currentType = if (initialType == 1) {
            1
        } else {
            0
        }
        // Highlights the matching title before the first fragment is shown, since no pager will do
        // it.
        binding.indicatorView.onPageSelected(currentType)
        showFragment()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onServiceClick(view: View) {
        WeChatApiHelper.wxKefu(this)
    }

    private inner class TabTitleAdapter : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getIndicator(context: Context?): IPagerIndicator? {
            return null
        }

        override fun getTitleView(context: Context, position: Int): IPagerTitleView {
            val commonPagerTitleView = LivePagerTitleView(context)
            commonPagerTitleView.normalColor = ContextCompat.getColor(context, R.color.color_999999)
            commonPagerTitleView.selectedColor = ContextCompat.getColor(context, android.R.color.black)
            commonPagerTitleView.text = tabTitles[position]
            // The normal and selected sizes are both 17, so a selected tab differs from the others
            // only by colour.
            commonPagerTitleView.normalTextSize = 17
            commonPagerTitleView.selectTextSize = 17
            commonPagerTitleView.setOnClickListener { onTabClick(position, it) }
            return commonPagerTitleView
        }

        /**
         * The order matters: highlight the title, store currentType, then call showFragment, which
         * reads currentType.
         */
        private fun onTabClick(position: Int, view: View) {
            binding.indicatorView.onPageSelected(position)
            currentType = position
            showFragment()
        }
    }

    private fun showFragment() {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Fragments the fragment manager restores after recreation are found by their tags, so new
        // copies are not stacked on top of them.
        if (incomeFragment == null) {
            incomeFragment = fragmentManager.findFragmentByTag("income") as IncAndExpFragment?
        }
        if (withdrawFragment == null) {
            withdrawFragment = fragmentManager.findFragmentByTag("withdraw") as IncAndExpFragment?
        }
        // For example, on the first switch to currentType 1, income is hidden and a withdraw
        // fragment is created with "type" 1 and tag "withdraw". Switching back only shows the kept
        // income fragment.
        if (currentType == 0) {
            if (withdrawFragment != null) {
                transaction.hide(withdrawFragment!!)
            }
            if (incomeFragment == null) {
                incomeFragment = IncAndExpFragment()
                val bundle = Bundle()
                // The "type" argument carries currentType, 0 on this branch and 1 on the other, so
                // each fragment knows which list it serves.
                bundle.putInt("type", currentType)
                incomeFragment!!.arguments = bundle
                transaction.add(R.id.container_layout, incomeFragment!!, "income")
            } else {
                transaction.show(incomeFragment!!)
            }
        } else {
            if (incomeFragment != null) {
                transaction.hide(incomeFragment!!)
            }
            if (withdrawFragment == null) {
                withdrawFragment = IncAndExpFragment()
                val bundle = Bundle()
                bundle.putInt("type", currentType)
                withdrawFragment!!.arguments = bundle
                transaction.add(R.id.container_layout, withdrawFragment!!, "withdraw")
            } else {
                transaction.show(withdrawFragment!!)
            }
        }
        // One transaction per switch applies the hide and the add or show together.
        transaction.commit()
    }
}
