/*
 * A pager-indicator title with a text label plus a "new" marker and a red-dot marker. The
 * indicator's callbacks colour the label on select and deselect. As the page scrolls, they scale
 * the whole view between 0.75 and 1 and switch the label between bold and normal. newFlagVisible
 * picks a marker from the time stored in PrefsStore, while setRedDotVisible hides the new marker
 * and sets the dot directly.
 */
package com.meltetec.study.widget

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import com.lorsavan.support.util.DateUtils
import com.meltetec.study.binding.ImageTextBinding
import com.meltetec.study.util.PrefsStore
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import java.text.ParseException
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class IndexTitleQAView(context: Context) : CommonPagerTitleView(context) {
    private val binding = ImageTextBinding.inflate(LayoutInflater.from(context), this, true)

    var normalColor = -0
    var selectedColor = -0

    private val scaleRatio = 0.75f

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        binding.label.setTextColor(selectedColor)
    }


    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        binding.label.typeface = Typeface.DEFAULT_BOLD
        // enterPercent 0 gives a scale of 0.75, 0.5 gives 0.875, and 1 gives full size.
        scaleX = scaleRatio + (1f - scaleRatio) * enterPercent
        scaleY = scaleRatio + (1f - scaleRatio) * enterPercent
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        // The label stays bold until the view has almost fully left.
        binding.label.typeface = if (leavePercent >= 0.95) {
            Typeface.DEFAULT
        } else {
            Typeface.DEFAULT_BOLD
        }

        // This mirrors onEnter: leavePercent 0 keeps full size, and 1 shrinks the view to 0.75.
        scaleX = (scaleRatio - 1f) * leavePercent + 1f
        scaleY = (scaleRatio - 1f) * leavePercent + 1f
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        binding.label.setTextColor(normalColor)

    }


    fun setText(text: String?) {
        binding.label.text = text
    }

    fun setTextSize(size: Int) {
        binding.label.textSize = size.toFloat()
    }

    fun setRedDotVisible(boolean: Boolean) {
        gone(binding.tabNew)
        if (boolean) {
            visible(binding.tabRedDot)
        } else {
            gone(binding.tabRedDot)
        }
    }

    /**
     * 记录时间为0时显示新标记，否则与当天不是同一天时显示红点
     */
    @Throws(ParseException::class)
    fun newFlagVisible() {
        val preDotTime = PrefsStore.indexTabQaDot
        // The zero branch leaves tabRedDot untouched, so the dot keeps whatever state an earlier
        // call gave it.
        if (preDotTime == 0L) {
            visible(binding.tabNew)
        } else {
            gone(binding.tabNew)
            val currentTime = System.currentTimeMillis()
            //是否与当天为同一天
            if (DateUtils.isSameDay(currentTime, preDotTime)) {
                gone(binding.tabRedDot)
            } else {
                visible(binding.tabRedDot)
            }
        }
    }
}
