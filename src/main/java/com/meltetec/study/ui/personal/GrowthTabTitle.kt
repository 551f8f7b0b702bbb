/*
 * A tab title for the magic-indicator navigator that inflates one layout and restyles its single
 * TextView as the navigator reports events. Selection switches the text color between black_0 when
 * selected and black_30 when deselected. The typeface turns bold when the tab is entered and plain
 * when it is left during a scroll.
 */
package com.meltetec.study.ui.personal

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.TextView
import com.meltetec.study.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * Description: 自定义Tab
 */
class GrowthTabTitle(context: Context) :
    CommonPagerTitleView(context) {

    private var titleView: TextView? = null

    init {
        // With a null parent, the layout's root layout_ attributes are not applied, and
        // setContentView decides the sizing.
        val rootView = LayoutInflater.from(context).inflate(R.layout.tab_title_item, null)
        setContentView(rootView)
        titleView = rootView.findViewById(R.id.tvTab)
    }


    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        titleView?.setTextColor(context.getColor(R.color.black_30))
    }

    /**
     * Bold is set at any enterPercent, so the typeface changes all at once rather than blending as
     * the swipe progresses.
     */
    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        titleView?.typeface = Typeface.DEFAULT_BOLD
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        titleView?.typeface = Typeface.DEFAULT
    }

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        titleView?.setTextColor(context.getColor(R.color.black_0))
    }

    fun setText(text: String?) {
        titleView?.text = text
    }


}
