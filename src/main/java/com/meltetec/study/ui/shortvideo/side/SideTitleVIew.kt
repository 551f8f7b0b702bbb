/*
 * Tab title for a MagicIndicator navigator that inflates one text view and restyles it as the
 * pager moves: its colour follows selection and its weight follows entering and leaving.
 */
package com.meltetec.study.ui.shortvideo.side

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.TextView

import com.meltetec.study.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class SideTitleVIew : CommonPagerTitleView {

    private var titleView: TextView? = null

    /**
     * Inflated with no parent, so the layout root's own layout params are not applied; if
     * tab_title is absent, titleView stays null and every styling call below does nothing.
     */
    constructor(context: Context) : super(context) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.view_tab_title, null)
        setContentView(contentView)
        titleView = contentView.findViewById(R.id.tab_title)
    }

    /**
     * A selected tab takes color_18A6FF, and onDeselected sets color_99323233 back.
     */
    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        titleView?.apply {
            setTextColor(this@SideTitleVIew.context.resources.getColor(R.color.color_18A6FF))
        }
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        titleView?.apply {
            setTextColor(this@SideTitleVIew.context.getColor(R.color.color_99323233))
        }
    }

    /**
     * Bold is set as soon as a tab starts entering, whatever enterPercent is, and onLeave drops it
     * back to the default typeface.
     */
    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        titleView?.apply {
            setTypeface(Typeface.DEFAULT_BOLD)
        }
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        titleView?.setTypeface(Typeface.DEFAULT)
    }

    /**
     * Sets the label text, with no effect if the title view was not found.
     */
    fun setText(text: String) {
        titleView?.text = text
    }
}
