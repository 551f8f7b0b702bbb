/*
 * Builds a two-tab screen in which a MagicIndicator title bar, driven by a CommonNavigator, stays
 * in step with a ViewPager whose pages come from InteractivePagerAdapter. initViews finds both
 * views, installs a navigator backed by TitleAdapter on the indicator, binds the indicator to the
 * pager with ViewPagerHelper, and only then gives the pager its adapter. The EventBusHelper
 * registration made in initViews is undone in onDestroyView.
 */
package com.meltetec.study.ui.fragment

import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.lorsavan.support.util.EventBusHelper
import com.meltetec.study.R
import com.meltetec.study.base.BaseNewFragment
import com.meltetec.study.ui.fragment.adapter.InteractivePagerAdapter
import com.meltetec.study.widget.LivePagerTitleView

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class InteractiveMainFragment : BaseNewFragment() {

    private var mMagicIndicator: MagicIndicator? = null
    private var interactivePager: ViewPager? = null
    private var mNavigator: CommonNavigator? = null

    /**
     * TitleAdapter takes both its count and its label text from this array, so the array's size
     * sets how many titles appear.
     */
    private val mTitles = arrayOf("问答", "总结")

    companion object {
        fun getInstance(): InteractiveMainFragment = InteractiveMainFragment()
    }

    override fun getViewRes(): Int = R.layout.frag_interactive

    override fun initViews(view: View?) {
        EventBusHelper.register(this)

        mMagicIndicator = view?.findViewById(R.id.magic_indicator)
        interactivePager = view?.findViewById(R.id.view_pager)

        // ViewPagerHelper.bind forwards the pager's scroll and selection callbacks to the
        // indicator, so swiping the pager updates the highlighted title.
        mNavigator = CommonNavigator(context)
        mNavigator?.adapter = TitleAdapter()
        mMagicIndicator?.navigator = mNavigator
        ViewPagerHelper.bind(mMagicIndicator, interactivePager)

        val adapter = InteractivePagerAdapter(childFragmentManager)
        interactivePager?.adapter = adapter
    }

    private inner class TitleAdapter : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return mTitles.size
        }

        override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
            val clipPagerTitleView = LivePagerTitleView(context)
            // The !! assumes the navigator always passes a context, and the next getColor call
            // relies on the smart cast that this assertion gives.
            clipPagerTitleView.setNormalColor(ContextCompat.getColor(context!!, R.color.color666))
            clipPagerTitleView.setSelectedColor(ContextCompat.getColor(context, android.R.color.black))
            clipPagerTitleView.text = mTitles[index]
            clipPagerTitleView.setNormalTextSize(13)
            clipPagerTitleView.setSelectTextSize(17)
            // Titles and pages are matched by position, so tapping title index 1 selects pager
            // page 1.
            clipPagerTitleView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    interactivePager?.currentItem = index
                }
            })
            return clipPagerTitleView
        }

        /**
         * No indicator is drawn under the titles, so only the color and size of the title views
         * mark the selected tab.
         */
        override fun getIndicator(context: Context?): IPagerIndicator? {
            return null
        }
    }

    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }
}
