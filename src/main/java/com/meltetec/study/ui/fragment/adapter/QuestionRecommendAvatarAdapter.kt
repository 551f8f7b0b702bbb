/*
 * Binds each Avatar to an image view in the avatar strip inside recommendation rows.
 */
package com.meltetec.study.ui.fragment.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.meltetec.study.R
import com.meltetec.study.entity.course.Avatar

class QuestionRecommendAvatarAdapter : BaseQuickAdapter<Avatar, BaseViewHolder>(R.layout.item_recommend_panel_layout) {

	override fun convert(helper: BaseViewHolder, avatar: Avatar?) {
		// A null avatar or null url is passed to the image loader as an empty string.
		GlideImageLoader.getInstance().loadImage(mContext, avatar?.url ?: "", helper.getView<ImageView>(R.id.iv_avatar))
	}
}
