/*
 * A screen with a title bar, a tab strip and a ViewPager of follow pages. initView sets the title
 * and installs a CommonNavigator whose TitleAdapter builds one title per tabTitles entry. It then
 * binds the strip to the pager, so swiping and tab selection stay in step, and gives the pager a
 * FollowPagerAdapter. Other screens open it through the companion startActivity.
 */
package com.meltetec.study.ui

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.meltetec.study.R
import com.meltetec.study.base.BaseNewActivity
import com.meltetec.study.ui.adapter.FollowPagerAdapter
import com.meltetec.study.widget.IndexPagerTitleView
import androidx.viewpager.widget.ViewPager
import com.lorsavan.support.widget.TitleBar
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class SuggestedFollowsActivity : BaseNewActivity() {
    /**
     * Sets the number of tabs, and the title at index i labels pager page i.
     */
    private val tabTitles = arrayOf("推荐", "关注")
    /**
     * These are getters rather than cached fields, so each access calls findViewById again. They
     * only find the views once the layout from getViewRes is set.
     */
    private val title_bar get() = findViewById<TitleBar>(R.id.title_bar)
    private val indicator get() = findViewById<MagicIndicator>(R.id.indicator)
    private val pager get() = findViewById<ViewPager>(R.id.pager)

    override fun getViewRes(): Int = R.layout.activity_suggested_follows

    override fun initView() {
        super.initView()
        title_bar.setTitle("示例社区")

        indicator.run {
            setNavigator(CommonNavigator(this@SuggestedFollowsActivity).apply {
                adapter = TitleAdapter()
            })
        }
        // Binding forwards the pager's scroll and page changes to the strip, so swiping moves the
        // highlighted title.
        ViewPagerHelper.bind(indicator, pager)

        pager.adapter = FollowPagerAdapter(supportFragmentManager)
    }

    companion object {
        fun startActivity(ctx: Context) {
            val intent = Intent(ctx, SuggestedFollowsActivity::class.java)
            ctx.startActivity(intent)
        }
    }

    private inner class TitleAdapter : CommonNavigatorAdapter() {
        /**
         * Read once when the adapter is built. It is then used for both the normal and selected
         * states, so the selected tab is not told apart by colour.
         */
        private val titleColor = ContextCompat.getColor(this@SuggestedFollowsActivity, 2131034479)

        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getIndicator(context: Context): IPagerIndicator? {
            // Returning null draws no indicator line under the titles.
            return null
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val titleView = IndexPagerTitleView(context)
            titleView.apply {
                setNormalColor(titleColor)
                setSelectedColor(titleColor)
                textSize = 20f
                text = tabTitles[index]
                // A title tap switches the page, while the binding in initView covers the opposite
                // direction.
                setOnClickListener { pager.currentItem = index }
            }
            return titleView
        }
    }


}
