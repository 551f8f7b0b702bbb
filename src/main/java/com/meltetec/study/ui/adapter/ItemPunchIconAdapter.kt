/*
 * Shows up to five icons loaded from image URLs in a row. Every icon except the first gets a
 * negative end margin of 5dp, so neighbouring icons overlap.
 */
package com.meltetec.study.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.meltetec.study.R
import com.lorsavan.support.util.DensityUtils

class ItemPunchIconAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_punch_icon, null) {
    override fun convert(helper: BaseViewHolder, item: String?) {

        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Position 0 gets 0; any later position gets minus dip2px(5f), for example -10px at a
        // density of 2.
        layoutParams.marginEnd =
            if (helper.adapterPosition != 0) -DensityUtils.dip2px(mContext, 5f) else 0
        helper.itemView.layoutParams = layoutParams

        val iconView = helper.getView<ImageView>(R.id.icon_iv)
        GlideImageLoader.getInstance().loadImage(mContext,item, iconView)
    }

    override fun getItemCount(): Int {
        // Caps the count at five, so data past index 4 is kept but never bound; with five or fewer
        // items the base count is used.
        return if (data.size > 5) 5 else super.getItemCount()
    }
}
