/*
 * Shows tags as text chips, drawing any tag equal to an entry of selectTags with the
 * round_stroke_yellow background and main text color, and others with a white background and
 * txt_333 text.
 */
package com.meltetec.study.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meltetec.study.R

class InterestChildTagAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_interest_child, null) {
    private var selectTags: List<String> = ArrayList()
    override fun convert(helper: BaseViewHolder, item: String?) {
        val tvTag = helper.getView<TextView>(R.id.tv_tag)
        tvTag.text = item
        // Defaults are reapplied on every bind so a recycled chip drops a previous selected style.
        tvTag.setBackgroundResource(R.drawable.round_bg_white)
        tvTag.setTextColor(mContext.resources.getColor(R.color.txt_333))
        selectTags?.forEach {
            if (it == item) {
                tvTag.setBackgroundResource(R.drawable.round_stroke_yellow)
                tvTag.setTextColor(mContext.resources.getColor(R.color.main))
            }
        }
    }

    /**
     * Keeps the caller's list by reference, so later edits to it show on each chip's next bind.
     */
    fun setSelectTags(tags: List<String>) {
        selectTags = tags
    }
}
