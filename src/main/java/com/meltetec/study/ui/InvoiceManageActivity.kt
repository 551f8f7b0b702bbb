/*
 * An invoice screen with two tabs: tab titles are drawn by a MagicIndicator navigator, and each
 * tab has its own InvoiceManageFragment inside container_layout. selectedIndex is the shared
 * state: a title click sets it and calls showTabFragment, which hides the other fragment and
 * shows, or creates on first use, the fragment for that index. Each fragment receives a "type"
 * argument equal to its tab index. The left icon finishes the activity and the right icon calls
 * WeChatApiHelper.wxKefu.
 */
package com.meltetec.study.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.meltetec.study.R
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.TabHeaderBinding
import com.meltetec.study.ui.fragment.InvoiceManageFragment
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator as IndicatorNavigator
import com.meltetec.study.widget.LivePagerTitleView
import com.meltetec.study.wxapi.WeChatApiHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 发票管理
 */
class InvoiceManageActivity :
    BaseBindingActivity<TabHeaderBinding>(TabHeaderBinding::inflate) {

    companion object InvoiceManageLauncher {
        fun startActivity(ctx: Context) {
            ctx.startActivity(Intent(ctx, InvoiceManageActivity::class.java))
        }
    }

    /**
     * The array order fixes the indexes: 0 is the order tab and 1 is the record tab. Its size sets
     * the navigator's tab count.
     */
    private val tabTitles = arrayOf("开票订单", "开票记录")
    /**
     * Starts on the first tab and changes only when a title is clicked.
     */
    private var selectedIndex = 0
    /**
     * Each fragment is created once and then hidden or shown, so its state survives tab switches.
     */
    private var orderFragment: InvoiceManageFragment? = null
    private var recordFragment: InvoiceManageFragment? = null

    /**
     * 返回
     */
    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * 客服
     */
    private fun onKefuClick(view: View) {
        WeChatApiHelper.wxKefu(this@InvoiceManageActivity)
    }

    /**
     * 展示选项卡
     */
    private fun showTabFragment() {
        // Each switch happens in one transaction: hide the other fragment, show or add the current
        // one, then commit.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Any index other than 0 is treated as the record tab.
        if (selectedIndex == 0) {
            recordFragment?.let {
                fragmentTransaction.hide(it)
            }
            if (orderFragment != null) {
                fragmentTransaction.show(orderFragment!!)
            } else {
                val bundle = Bundle()
                // This branch runs only for index 0, so type is always 0 here.
                bundle.putInt("type", selectedIndex)
                orderFragment = InvoiceManageFragment().also {
                    it.arguments = bundle
                }
                fragmentTransaction.add(R.id.container_layout, orderFragment!!)
            }
        } else {
            orderFragment?.let {
                fragmentTransaction.hide(it)
            }
            if (recordFragment != null) {
                fragmentTransaction.show(recordFragment!!)
            } else {
                val bundle = Bundle()
                // With two tabs this stores 1.
                bundle.putInt("type", selectedIndex)
                recordFragment = InvoiceManageFragment().also {
                    it.arguments = bundle
                }
                fragmentTransaction.add(R.id.container_layout, recordFragment!!)
            }
        }
        // commit schedules the transaction rather than running it immediately.
        fragmentTransaction.commit()
    }

    override fun initView() {
        super.initView()

        binding.leftIcon.setOnClickListener {
            onBackClick(it)
        }
        binding.rightIcon.setOnClickListener {
            onKefuClick(it)
        }

        binding.indicatorView.navigator = IndicatorNavigator(this).apply {
            adapter = TabNavigatorAdapter()
        }

        // Shows the tab for index 0 before any click.
        showTabFragment()
    }

    /**
     * 选项卡导航适配器
     */
    private inner class TabNavigatorAdapter : CommonNavigatorAdapter() {
        /**
         * Returning null means no indicator is drawn under the titles.
         */
        override fun getIndicator(context: Context?): IPagerIndicator? {
            return null
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            return LivePagerTitleView(context).apply {
                normalColor = ContextCompat.getColor(context, R.color.color_4C4C4C)
                selectedColor = ContextCompat.getColor(context, android.R.color.black)
                text = tabTitles[index]
                // Both sizes are equal, so the selected tab differs only by colour (color_4C4C4C
                // versus black).
                normalTextSize = 17
                selectTextSize = 17

                setOnClickListener {
                    // The indicator view is told about the selection directly, because these
                    // clicks, not page scrolling, drive it. The index is updated before
                    // showTabFragment reads it.
                    binding.indicatorView.onPageSelected(index)
                    selectedIndex = index
                    showTabFragment()
                }
            }
        }

        /**
         * Derived from tabTitles, so adding a title adds a tab, but showTabFragment still handles
         * only two fragments.
         */
        override fun getCount(): Int {
            return tabTitles.size
        }
    }
}
