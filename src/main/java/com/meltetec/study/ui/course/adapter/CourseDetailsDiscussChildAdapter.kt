/*
 * Binds one reply under a discussion post as a single styled line, built by
 * TextFormatter.discussReplySpannable from the nickname, the text and the blue_62 color.
 */
package com.meltetec.study.ui.course.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.R
import com.meltetec.study.entity.course.CourseDiscussChildBean

class CourseDetailsDiscussChildAdapter : BaseQuickAdapter<CourseDiscussChildBean, BaseViewHolder>(
    R.layout.adapter_course_details_discuss_child_item) {
    override fun convert(helper: BaseViewHolder, item: CourseDiscussChildBean?) {
        val nickname = item?.nickname
        val text = item?.text
        helper.getView<TextView>(R.id.tvReplyContent).text =
            if (nickname != null && text != null) {
                TextFormatter.discussReplySpannable(
                    nickname,
                    text,
                    ContextCompat.getColor(mContext, R.color.blue_62))
            } else {
                null
            }
        // Only the last reply shows the bottom line: with three replies, position 2 equals
        // data.size - 1.
        helper.getView<View>(R.id.viewLine).visibility =
            if (helper.adapterPosition == data.size - 1) View.VISIBLE else View.GONE
    }
}
