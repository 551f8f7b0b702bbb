/*
 * Displays each GroupItemBean in data as one GroupSendItemBinding row. onCreateViewHolder builds
 * an ItemViewHolder, and onBindViewHolder passes the bean at the bound position to its setData.
 * setData picks text or image display from type, and the status label and time line from checked.
 * The two click handlers are attached once per holder. Each tap re-reads the bean from data at the
 * holder's current layoutPosition, so a handler always acts on the row as it is now shown.
 */
package com.meltetec.study.ui.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DisplayUtils
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.R
import com.meltetec.study.binding.GroupSendItemBinding
import com.meltetec.study.entity.chat.GroupItemBean
import com.meltetec.study.util.ImagePreviewHelper
import com.meltetec.study.util.clickWithTrigger
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible
import com.meltetec.study.widget.dialog.ReasonDialog

/**
 * context serves layout inflation, strings, colors and image loading, and hosts the fail dialog.
 * The dialog only opens when context is an AppCompatActivity.
 */
class GroupSendAdapter(
    var context: Context,
    var data: List<GroupItemBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates against parent with attachToParent false, because RecyclerView attaches the row
        // view itself.
        val itemBinding = GroupSendItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return ItemViewHolder(itemBinding)
    }

    inner class ItemViewHolder(val itemBinding: GroupSendItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        init {
            DisplayUtils.expendTouchArea(itemBinding.tvStatusFail, 10)
            itemBinding.tvStatusFail.clickWithTrigger {
                // getOrNull returns null for NO_POSITION (-1) or an index past the end, so such a
                // tap does nothing.
                val groupItemBean: GroupItemBean = data.getOrNull(layoutPosition) ?: return@clickWithTrigger
                // A missing or empty remark becomes "" so the dialog content is never null.
                var startToSend = if (!TextFormatter.isEmpty(groupItemBean.remark))
                    groupItemBean.remark else ""
                // setData makes tvStatusFail visible only when checked is 0, and this check
                // applies the same condition at tap time.
                if (groupItemBean.checked == 0) {
                    val reasonDialog = ReasonDialog(context)
                    reasonDialog.title = context.resources.getString(R.string.fail)
                    reasonDialog.confirm = context.resources.getString(R.string.reedit)
                    reasonDialog.content = startToSend
                    // With any other kind of context the dialog is built but never shown.
                    if (context is AppCompatActivity) {
                        reasonDialog.show(
                            (context as AppCompatActivity).supportFragmentManager,
                            "massAdapter"
                        )
                    }
                }
            }
            itemBinding.ivImage.clickWithTrigger {
                val itemBean: GroupItemBean = data.getOrNull(layoutPosition) ?: return@clickWithTrigger
                // Opens the preview with a one-element list holding content, starting at index 0.
                if (!TextFormatter.isEmpty(itemBean.content)) {
                    ImagePreviewHelper.showImages(
                        context,
                        mutableListOf(itemBean.content),
                        0,
                        0,
                        true
                    )
                }
            }
        }

        fun setData(itemBean: GroupItemBean) {

            if (!TextFormatter.isEmpty(itemBean.content)) {
                // type 0 shows content as text. Any other type treats content as an image source
                // and loads it with 6dp rounded corners.
                if (itemBean.type == 0) {
                    itemBinding.tvType.text = context.getString(R.string.text)
                    gone(itemBinding.ivImage)
                    visible(itemBinding.tvContent)
                    itemBinding.tvContent.text = itemBean.content
                } else {
                    itemBinding.tvType.text = context.getString(R.string.photo)
                    gone(itemBinding.tvContent)
                    visible(itemBinding.ivImage)
                    GlideImageLoader.getInstance().loadRoundCenterCropImage(
                        context,
                        itemBean.content,
                        DisplayUtils.dp2px(context, 6f),
                        itemBinding.ivImage,
                        R.mipmap.btn_img_loading,
                        R.mipmap.icon_picture_broadcast,
                        R.mipmap.icon_picture_broadcast
                    )
                }
            } else {
                // With empty content the type label and text are cleared and the image is hidden.
                itemBinding.tvType.text = ""
                itemBinding.tvContent.text = ""
                gone(itemBinding.ivImage)
            }
            // Missing date or week become "" so the time line never contains "null".
            val date = if (!TextFormatter.isEmpty(itemBean.date)) itemBean.date else ""
            val week = if (!TextFormatter.isEmpty(itemBean.week)) itemBean.week else ""
            // Three branches: 0 shows the fail label, 1 shows the group_send_success text in
            // black_two, and any other value shows the send count in gray_808FA3. For example,
            // checked 2 with sendNum 15 shows "15" followed by the send_num string.
            when (itemBean.checked) {
                0 -> {
                    visible(itemBinding.tvStatusFail)
                    gone(itemBinding.tvStatusReview)
                    // The time line is the label, then date, two spaces, then week. With date
                    // "03-01" and week "Mon", it reads label + "03-01  Mon".
                    itemBinding.tvTime.text = context.getString(R.string.mass_create_time) + date + "  " + week
                }
                1 -> {
                    gone(itemBinding.tvStatusFail)
                    visible(itemBinding.tvStatusReview)
                    itemBinding.tvStatusReview.text = context.getString(R.string.group_send_success)
                    itemBinding.tvStatusReview.setTextColor(context.getColor(R.color.black_two))
                    itemBinding.tvTime.text = context.getString(R.string.mass_create_time) + date + "  " + week
                }
                else -> {
                    gone(itemBinding.tvStatusFail)
                    visible(itemBinding.tvStatusReview)
                    itemBinding.tvStatusReview.text =
                        itemBean.sendNum.toString() + context.getString(R.string.send_num)
                    itemBinding.tvStatusReview.setTextColor(context.getColor(R.color.gray_808FA3))
                    itemBinding.tvTime.text = context.getString(R.string.mass_send_time) + date + "  " + week
                }
            }

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only returns ItemViewHolder, so the type check always passes here.
        if (holder is ItemViewHolder) holder.setData(data[position])
    }

    override fun getItemCount(): Int {
        return if (data.isEmpty()) 0 else data.size
    }
}
