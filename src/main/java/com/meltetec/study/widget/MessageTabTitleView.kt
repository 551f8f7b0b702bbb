/*
 * A tab title for a MagicIndicator navigator that inflates a layout with a title text and a
 * red-dot image. The navigator's selection callbacks switch the title between two colors. Its
 * enter and leave callbacks switch it between bold and normal type. Callers show or hide the red
 * dot themselves.
 */
package com.meltetec.study.widget

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.meltetec.study.R
import com.meltetec.study.util.invisible
import com.meltetec.study.util.visible
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class MessageTabTitleView(context: Context) : CommonPagerTitleView(context) {
    private var titleTv: TextView? = null
    private var redDotIv: ImageView? = null
    init {
        // The layout is inflated without a root, and setContentView then attaches it to this title
        // view.
        val view=LayoutInflater.from(context).inflate(R.layout.meltetec_widget_message_title,null)
        setContentView(view)
        titleTv=view.findViewById(R.id.title_tv)
        redDotIv=view.findViewById(R.id.red_dot)
    }
    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        titleTv?.setTextColor(context.getColor(R.color.C_4E5258))
    }

    /**
     * Bold is applied on any enter callback, whatever enterPercent is, so it can change before
     * onSelected recolors the title.
     */
    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        titleTv?.setTypeface(Typeface.DEFAULT_BOLD)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        titleTv?.setTypeface(Typeface.DEFAULT)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        titleTv?.setTextColor(context.getColor(R.color.C_5573FD))
    }


    fun setText(s: String?) {
        titleTv?.text=s
    }

    fun tipsRedDotGone() {
        redDotIv?.invisible()
    }

    fun tipsRedDotVisible() {
      redDotIv?.visible()
    }


}
