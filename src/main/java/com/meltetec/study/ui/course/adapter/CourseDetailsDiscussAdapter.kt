/*
 * Binds one discussion post: an avatar with a default icon, nickname, text, a like count with a
 * red or grey liked state, and a nested reply list drawn by CourseDetailsDiscussChildAdapter. Taps
 * on the like area are not handled here; registering llLike forwards them through the adapter's
 * child-click listener.
 */
package com.meltetec.study.ui.course.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.meltetec.study.R
import com.meltetec.study.entity.course.CourseDiscussListBean
import com.meltetec.study.util.AppUtil

class CourseDetailsDiscussAdapter : BaseQuickAdapter<CourseDiscussListBean, BaseViewHolder>(
    R.layout.adapter_course_details_discuss_item) {
    override fun convert(helper: BaseViewHolder, item: CourseDiscussListBean?) {
        // A null or empty avatar URL falls back to the local ico_user drawable instead of loading
        // an image.
        if (!TextUtils.isEmpty(item?.avatarSmall)) {
            GlideImageLoader.getInstance()
                .loadImage(mContext, item?.avatarSmall, helper.getView(R.id.head_icon_iv))
        } else {
            helper.getView<ImageView>(R.id.head_icon_iv).setImageResource(R.drawable.ico_user)
        }
        // Empty fields are set to "" explicitly so a recycled holder does not keep the previous
        // post's text.
        if (!TextUtils.isEmpty(item?.nickname)) {
            helper.getView<TextView>(R.id.tvUser).text = item?.nickname
        } else {
            helper.getView<TextView>(R.id.tvUser).text = ""
        }
        if (!TextUtils.isEmpty(item?.text)) {
            helper.getView<TextView>(R.id.tvText).text = item?.text
        } else {
            helper.getView<TextView>(R.id.tvText).text = ""
        }
        // If like is null, the text becomes null and the count shows empty.
        helper.getView<TextView>(R.id.tvLike).text = item?.like?.let { AppUtil.getTipNum(it) }
        // An isZan of 1 shows the red liked state; any other value, or a null item, shows the
        // neutral state.
        if (item?.isZan == 1) {
            helper.getView<ImageView>(R.id.ivLike).setImageResource(R.drawable.icon_like_red)
            helper.getView<TextView>(R.id.tvLike).setTextColor(ContextCompat.getColor(mContext, R.color.red))
        } else {
            helper.getView<ImageView>(R.id.ivLike).setImageResource(R.drawable.icon_like)
            helper.getView<TextView>(R.id.tvLike).setTextColor(ContextCompat.getColor(mContext, R.color.black_66))
        }
        // A new child adapter and layout manager are attached on each bind, so the reply rows
        // match this post; passing true to setGone shows the divider line.
        if (item?.replies?.isNotEmpty() == true) {
            helper.setGone(R.id.viewReplyLine, true)
            val replyRv = helper.getView<RecyclerView>(R.id.rvReply)
            val childAdapter = CourseDetailsDiscussChildAdapter()
            replyRv.layoutManager = LinearLayoutManager(mContext)
            replyRv.adapter = childAdapter
            childAdapter.setNewData(item?.replies)
        } else {
            // Detaching the adapter removes reply rows that a recycled holder may still show.
            helper.setGone(R.id.viewReplyLine, false)
            helper.getView<RecyclerView>(R.id.rvReply).adapter = null
        }
        helper.addOnClickListener(R.id.llLike)
    }
}
