/*
 * A pager title that inflates an AvatarBinding into itself and loads a remote image into its adIv
 * with GlideImageLoader. The indicator calls onSelected and onDeselected, which set that image's
 * height to 22dp or 18dp converted to pixels.
 */
package com.meltetec.study.view

import android.content.Context
import android.view.LayoutInflater
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.meltetec.study.binding.AvatarBinding
import com.lorsavan.support.util.DensityUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class VipAdTitleView(context: Context) : CommonPagerTitleView(context) {
    /**
     * The attach flag is true, so the inflated layout becomes a child of this view.
     */
    private val binding: AvatarBinding =
        AvatarBinding.inflate(LayoutInflater.from(getContext()), this, true)

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        binding.adIv.layoutParams.height = DensityUtils.dip2px(context, 18f)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        binding.adIv.layoutParams.height = DensityUtils.dip2px(context, 22f)
    }

    fun setImageView(imageUrl: String?) {
        GlideImageLoader.getInstance().loadImage(context, imageUrl, binding.adIv)
    }

}
