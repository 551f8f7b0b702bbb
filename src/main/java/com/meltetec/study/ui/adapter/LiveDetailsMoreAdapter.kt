/*
 * Binds a live-details recommendation list with two row types registered in init: live-course
 * cards (type 4) and an expand-button row (type 7 + 1). A card fills in name, teacher, cover,
 * online count and an optional title badge, then resets its state views and sets a status tag
 * chosen by liveStatus. The expand row only registers a child click on btn_expend, which the host
 * handles through the library's child click listener.
 */
package com.meltetec.study.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.util.DateUtils
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.R
import com.meltetec.study.entity.live.LiveDetailsRecomBean

class LiveDetailsMoreAdapter : BaseMultiItemQuickAdapter<LiveDetailsRecomBean, BaseViewHolder>(null) {

    /**
     * Every itemType the beans return must match one of these keys, and convert switches on the
     * same values.
     */
    init {
        addItemType(4, R.layout.item_home_hot_live)
        addItemType(7 + 1, R.layout.item_live_details_expend)
    }

    override fun convert(helper: BaseViewHolder, item: LiveDetailsRecomBean?) {
        if (item == null) {
            return
        }
        when (item.itemType) {
            4 -> {
                // A null or empty teacherName is shown as empty text.
                helper.setText(R.id.tv_live_name, item.name)
                    .setText(
                        R.id.tv_live_teacher_name,
                        if (!TextUtils.isEmpty(item.teacherName)) item.teacherName else ""
                    )
                GlideImageLoader.getInstance()
                    .loadImage(mContext, item.img, helper.getView(R.id.live_icon_iv))
                helper.getView<TextView>(R.id.tv_vod_duration).visibility = View.GONE
                helper.setText(R.id.image_lately_content, TextFormatter.formatOnlineNum(item.onlineNum))

                // The badge shows only when teacherTitle is non-empty and is hidden otherwise, so
                // a recycled row does not keep a previous title.
                if (!TextFormatter.isEmpty(item.teacherTitle)) {
                    helper.getView<TextView>(R.id.tv_certified).visibility = View.VISIBLE
                    helper.setText(R.id.tv_certified, item.teacherTitle)
                } else {
                    helper.getView<TextView>(R.id.tv_certified).visibility = View.GONE
                }

                var liveTagTv = helper.getView<TextView>(R.id.tv_live_tag)
                val liveGif = helper.getView<ImageView>(R.id.iv_live_state)
                val stateEndTv = helper.getView<TextView>(R.id.tv_live_state_end)
                // Both state views are hidden and the tag color is reset to white before the
                // status switch, so each branch turns on only what it needs; a liveStatus outside
                // 1 to 5 leaves the tag text from the previous bind.
                liveGif.visibility = View.GONE
                stateEndTv.visibility = View.GONE

                liveTagTv.setTextColor(mContext.resources.getColor(android.R.color.white))

                when (item.liveStatus) {
                    1 -> {
                        // Returns from convert itself, so when decTime is zero or less the tag
                        // text is cleared for this row.
                        if (item.decTime <= 0) {
                            liveTagTv.text = ""
                            return
                        }
                        // startTime is multiplied by 1000 before both DateUtils calls. Red text
                        // marks a start that DateUtils counts as the current or next day; later
                        // starts keep the white set above.
                        if (DateUtils.isCurrDayOrNextDay(item.startTime * 1000)) {
                            liveTagTv.setTextColor(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.red
                                )
                            )
                        }
                        liveTagTv.text = DateUtils.getLiveRemindTime(item.startTime * 1000)
                    }
                    // Statuses 2 and 3 are drawn the same way: the live label in yellow with the
                    // animated GIF shown beside it.
                    2, 3 -> {
                        //正在直播
                        liveTagTv.text = "直播中"
                        liveGif.visibility = View.VISIBLE
                        liveTagTv.setTextColor(mContext.resources.getColor(R.color.yellow))
                        GlideImageLoader.getInstance().loadGif(mContext, R.drawable.ic_live_giff, liveGif)
                    }
                    // Statuses 4 and 5 share the same label; only 5 also reveals
                    // tv_live_state_end.
                    4 -> {
                        liveTagTv.text = "已结束"
                    }
                    5 -> {
                        liveTagTv.text = "已结束"
                        stateEndTv.visibility = View.VISIBLE
                    }
                }
            }
            // The expand row binds no data; it only registers btn_expend for child clicks.
            7 + 1 -> helper.addOnClickListener(R.id.btn_expend)
        }
    }
}
