package com.meltetec.study.widget

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * A text tab title for a MagicIndicator navigator: the selected tab takes selectedColor and
 * selectTextSize (sp) in bold, the others normalColor and normalTextSize. A size of 0 keeps the
 * text size as it is.
 */
class LivePagerTitleView(context: Context) : AppCompatTextView(context), IPagerTitleView {
    var normalColor = 0
    var selectedColor = 0
    var normalTextSize = 0
    var selectTextSize = 0

    init {
        gravity = Gravity.CENTER
        setSingleLine()
        val padding = (resources.displayMetrics.density * 10).toInt()
        setPadding(padding, 0, padding, 0)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        setTextColor(selectedColor)
        if (selectTextSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_SP, selectTextSize.toFloat())
        typeface = Typeface.DEFAULT_BOLD
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        setTextColor(normalColor)
        if (normalTextSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize.toFloat())
        typeface = Typeface.DEFAULT
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }
}
