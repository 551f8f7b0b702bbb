/*
 * Draws one tab title for a pager indicator from an inflated layout that holds a text view and an
 * icon. Selection changes the text color, while entering and leaving during a swipe toggle bold,
 * so color and weight are driven by separate callbacks. setText sets the label and, for labels
 * containing the live substring, shows the icon either as an animated GIF or as a static image,
 * depending on isLiving.
 */
package com.meltetec.study.ui.others

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.meltetec.study.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

@SuppressLint("ViewConstructor")
class PersonTabTitleView(context: Context, var isLiving: Boolean) : CommonPagerTitleView(context) {

    private var titleView: TextView? = null

    private var iconView: ImageView? = null

    init {
        // Inflated with a null root, so layout parameters declared on the layout's root element
        // are not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.inc_tab_living, null)
        setContentView(view)
        titleView = view.findViewById(R.id.tv_tab_title)
        iconView = view.findViewById(R.id.iv_tab_living)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        titleView?.setTextColor(context.getColor(R.color.hand_cl_papyrus))
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        titleView?.setTypeface(Typeface.DEFAULT_BOLD)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        titleView?.setTypeface(Typeface.DEFAULT)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        titleView?.setTextColor(context.resources.getColor(R.color.hand_cl_black))
    }

    fun setText(text: String) {
        titleView?.text = text
        // Labels without the substring leave the icon's visibility as the layout defines it, and a
        // later setText never hides an icon that was shown earlier.
        if (text.contains("直播")) {
            iconView?.visibility = VISIBLE
            if (isLiving) {
                GlideImageLoader.getInstance().loadGif(context, R.mipmap.label_on_live, iconView!!)
            } else {
                iconView?.setImageResource(R.mipmap.label_on_live)
            }
        }
    }
}
