/*
 * Builds a tab title from an inflated layout holding a title text and a count text, then restyles
 * the title as the navigator reports progress. Selection switches the title colour, entering makes
 * it bold, and leaving returns it to normal weight. The count is shown as a plain number, and the
 * visibility helpers toggle the count view.
 */
package com.meltetec.study.ui.create

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.TextView
import com.meltetec.study.R
import com.meltetec.study.util.invisible
import com.meltetec.study.util.visible
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class CreateTabTitleView(context: Context): CommonPagerTitleView(context) {

    private var titleText: TextView? = null
    private var countText: TextView? = null

    init {
        // With a null parent, the root's layout attributes are not applied, and setContentView
        // decides the sizing.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_create_order_tab_item,null)
        setContentView(view)
        titleText = view.findViewById(R.id.item_title)
        countText = view.findViewById(R.id.item_count)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        titleText?.setTextColor(context.getColor(R.color.color_1A1A1A))
    }

    /**
     * Weight changes as soon as a page starts entering, while colour waits for onSelected.
     */
    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        titleText?.typeface = Typeface.DEFAULT_BOLD
    }


    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        titleText?.typeface = Typeface.DEFAULT
    }

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        titleText?.setTextColor(context.getColor(R.color.color_39B5E3))
    }

    fun setText(text: String?) {
        titleText?.text = text
    }

    /**
     * The number is shown as given, so 0 appears as "0".
     */
    fun setCount(count: Int) {
        countText?.text = count.toString()
    }

    fun countDotGone() {
        countText?.invisible()
    }

    fun countVisible() {
        countText?.visible()
    }
}
