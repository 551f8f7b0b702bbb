/*
 * Binds course announcements: an optional title, an HTML body rendered by RichText whose link taps
 * open BrowserActivity, and a publish time taken from endTime.
 */
package com.meltetec.study.ui.course.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.util.DateUtils
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.R
import com.meltetec.study.entity.course.CourseAnnounBean
import com.meltetec.study.ui.BrowserActivity
import com.zzhoujay.richtext.RichText
import com.zzhoujay.richtext.RichType

class CourseDetailsAnnounAdapter : BaseQuickAdapter<CourseAnnounBean, BaseViewHolder>(
    R.layout.adapter_course_details_announ_item) {
    override fun convert(helper: BaseViewHolder, item: CourseAnnounBean?) {
        // Visibility is reset first because a recycled holder may still have the title hidden from
        // an earlier item with no title.
        helper.getView<TextView>(R.id.tvAnnounTitle).visibility = View.VISIBLE
        if (!TextFormatter.isEmpty(item?.title)) {
            helper.setText(R.id.tvAnnounTitle, item?.title)
        } else {
            helper.getView<TextView>(R.id.tvAnnounTitle).visibility = View.GONE
        }
        if (!TextFormatter.isEmpty(item?.text)) {
            RichText.from(item?.text)
                .type(RichType.html)
                .urlClick {
                    BrowserActivity.startBrowser(it, mContext)
                    // Returning true reports the link tap as handled by this callback.
                    true
                }
                .bind(this)
                .into(helper.getView(R.id.tvContent))
        } else {
            helper.setText(R.id.tvContent, "")
        }
        // endTime is treated as seconds and multiplied by 1000 to get milliseconds before
        // formatting, so 1,000 becomes 1,000,000.
        helper.setText(R.id.tvPublishTime,
            "发布时间: ${item?.endTime?.let {DateUtils.getYYMMDD(it * 1000L)}}")
    }
}
