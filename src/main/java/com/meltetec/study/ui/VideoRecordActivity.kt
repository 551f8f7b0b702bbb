/*
 * Hosts two pages, video lessons and audio lessons, in a ViewPager with a MagicIndicator tab bar.
 * The titles array sets the page count for both the indicator adapter and the fragment adapter,
 * which keeps the two in step. ViewPagerHelper.bind makes the indicator follow pager scrolls, and
 * tapping a title moves the pager. An optional "_tab" extra chooses the starting page.
 */
package com.meltetec.study.ui

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.meltetec.study.R
import com.meltetec.study.base.BaseBindingActivity
import com.meltetec.study.binding.ViewPagerIndicatorBinding2
import com.meltetec.study.ui.fragment.VideoRecordFragment
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator as IndicatorNavigator
import com.meltetec.study.widget.LivePagerTitleView
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class VideoRecordActivity : BaseBindingActivity<ViewPagerIndicatorBinding2>(ViewPagerIndicatorBinding2::inflate) {
    companion object {

        fun launchActivity(context: Context?) {
            context?.startActivity(Intent(context, VideoRecordActivity::class.java))
        }

        //tab 默认为0 为视频课 2 为音频课
        fun launchActivity(context: Context?, tab: Int) {
            // The value goes into the "_tab" extra, which initView reads with a default of 0.
            context?.startActivity(Intent(context, VideoRecordActivity::class.java).putExtra("_tab", tab))
        }
    }

    private val titles = arrayOf("视频课", "音频课")

    override fun initView() {
        super.initView()
        binding.iconImage.setOnClickListener { onBackClick(this, it) }
        val comnav = IndicatorNavigator(this)
        comnav.setAdapter(NavigatorAdapter())
        binding.magicIndicator.navigator = comnav
        // This binding carries scroll and selection from the pager to the indicator. The tap
        // listener in getTitleView handles the other direction.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
        binding.viewPager.adapter = FragmentAdapter(supportFragmentManager)
        // With two pages, a limit of 2 keeps both fragments alive.
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT still lets only the visible one reach RESUMED.
        binding.viewPager.offscreenPageLimit = 2
        // Only a tab of exactly 2 moves off page 0. ViewPager clamps an index past the last page,
        // so 2 lands on index 1, the audio page.
        if (intent.getIntExtra("_tab", 0) == 2) {
            binding.viewPager.currentItem = 2
        }
    }

    private fun onBackClick(activity: VideoRecordActivity, view: View) {
        activity.finish()
    }

    private inner class NavigatorAdapter : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return titles.size
        }

        override fun getIndicator(context: Context?): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            // A zero line height hides the indicator line. Selection then shows only through title
            // colour, grey when normal and white when selected, because both text sizes are 17.
            indicator.lineHeight = 0f
            return indicator
        }

        override fun getTitleView(context: Context?, position: Int): IPagerTitleView {
            val view = LivePagerTitleView(context)
            view.normalColor = ContextCompat.getColor(context!!, R.color.color_666666)
            view.selectedColor = ContextCompat.getColor(context, R.color.text_white)
            view.text = titles[position]
            view.normalTextSize = 17
            view.selectTextSize = 17
            // position is captured per title view, so tapping the second title sets currentItem to
            // 1.
            view.setOnClickListener { binding.viewPager.currentItem = position }
            return view
        }
    }

    private inner class FragmentAdapter internal constructor(fm: FragmentManager?) : FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return titles.size
        }

        override fun getItem(position: Int): Fragment {
            // Position 0 gets getInstance(0), and every other position gets getInstance(1).
            return if (position == 0) VideoRecordFragment.getInstance(0) else VideoRecordFragment.getInstance(1)
        }
    }
}
