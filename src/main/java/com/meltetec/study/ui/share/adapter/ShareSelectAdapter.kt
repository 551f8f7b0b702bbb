/*
 * Shows selected accounts as round head images in select_iamge_item cells, with convert loading
 * each avatar through GlideImageLoader.
 */
package com.meltetec.study.ui.share.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.R
import com.meltetec.study.entity.share.SubscribeInfo

/**
 * The context is kept for the image loader call in convert.
 */
class ShareSelectAdapter(context: Context, data: List<SubscribeInfo>):
    BaseQuickAdapter<SubscribeInfo, BaseViewHolder>(R.layout.select_iamge_item, data) {
    var context:Context

    init {
        this.context=context
    }

    override fun convert(helper: BaseViewHolder, info: SubscribeInfo?) {
        // A null entry loads nothing into the view; an empty head image URL clears it.
        if (info!=null){
            val headImage=helper.getView<ImageView>(R.id.head_image)
            if (!TextFormatter.isEmpty(info.headImg)){
                GlideImageLoader.getInstance().loadCircleImage(context,info.headImg,headImage)
            } else {
                headImage.setImageDrawable(null)
            }
        }
    }
}
