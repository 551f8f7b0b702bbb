/*
 * Shows video records as list rows, each with a name, a relative-time label and a thumbnail.
 * convert fills each row and calls formatRelativeTime to turn the record's seconds timestamp into
 * a just-now, minutes, hours, yesterday, day-before or calendar-date label measured against the
 * current clock. Rows with no img get a bundled placeholder instead of a Glide load.
 */
package com.meltetec.study.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.meltetec.study.R
import com.meltetec.study.entity.VideoRecord
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class VideoRecordAdapter : BaseQuickAdapter<VideoRecord, BaseViewHolder>(R.layout.item_video_record,null) {

    /**
     * Takes seconds since the epoch. Under a minute gives "刚刚", and under an hour gives whole
     * minutes. Beyond that, the age is compared with H, the hours elapsed today. Under H hours
     * gives hours ago, under H+24 gives yesterday, under H+48 gives the day before, and anything
     * older gives a date. For example, at 10:00 a record 3 hours old reads "3小时前", 12 hours old
     * reads "昨天", and 40 hours old reads "前天".
     */
    private fun formatRelativeTime(l: Long): String {
        var isTime = ""
        val begin = l * 1000
        val end = System.currentTimeMillis()
        val relTime = end - begin
        val MINUTE = (60 * 1000).toLong()
        val HOUR = (60 * 60 * 1000).toLong()
        if (relTime < MINUTE) {
            isTime = "刚刚"
        } else if (relTime < HOUR) {
            isTime = "${(relTime / MINUTE)}分钟前"
        } else {
            val calendar = Calendar.getInstance()
            if (relTime >= calendar.get(Calendar.HOUR_OF_DAY) * 3600 * 1000) {
                if (relTime < (calendar.get(Calendar.HOUR_OF_DAY) + 24) * 3600 * 1000) {
                    isTime = "昨天"
                } else if (relTime < (calendar.get(Calendar.HOUR_OF_DAY) + 48) * 3600 * 1000) {
                    isTime = "前天"
                } else {
                    // The current year is read before the calendar is moved to begin. Swapping
                    // these two steps would compare the record's year with itself.
                    val cyear = calendar.get(Calendar.YEAR)
                    calendar.timeInMillis = begin
                    isTime = if (cyear == calendar.get(Calendar.YEAR)) {
                        // Uses the MM-dd pattern within the current year and yyyy-MM-dd for
                        // earlier years.
                        SimpleDateFormat("MM-dd", Locale.getDefault()).format(Date(begin))
                    } else {
                        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(begin))
                    }
                }
            } else {
                isTime = "${(relTime / HOUR)}小时前"
            }
        }
        return isTime
    }

    override fun convert(helper: BaseViewHolder, item: VideoRecord) {
        helper.setText(2131232307, item.name)
            .setText(R.id.tv_time, formatRelativeTime(item.date))
        // An empty or null img shows the placeholder. Setting it explicitly also replaces the
        // image a recycled row held before.
        if(TextUtils.isEmpty(item.img)){
            helper.getView<ImageView>(R.id.iv_frame).setImageResource(R.drawable.ic_course_holder)

        }else {
            val instance = GlideImageLoader.getInstance()
            instance.loadImage(mContext, item.img, helper.getView<ImageView>(R.id.iv_frame))
        }
    }


}
