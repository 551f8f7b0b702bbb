/*
 * A pager-indicator title whose content is a layout inflated into the view itself; setImageView
 * loads the given URL into that layout's promotionIv through GlideImageLoader.
 */
package com.meltetec.study.widget

import android.content.Context
import android.view.LayoutInflater
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.meltetec.study.binding.IndexTitlePromotionBinding
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class IndexTitlePromotionView(context: Context) : CommonPagerTitleView(context) {

    private val binding = IndexTitlePromotionBinding.inflate(LayoutInflater.from(context), this, true)

    fun setImageView(url: String?) {
        GlideImageLoader.instance.loadImage(context, url, binding.promotionIv)
    }
}
