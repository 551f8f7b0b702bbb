/*
 * Shows a course update timeline as a flat list of three row kinds. CATALOG rows are date headers
 * (CourseUpdateRecord), UPDATE rows are log titles (CourseUpdateRecord.CourseLog), and CLASS rows
 * are records (CourseUpdateRecord.CourseRecord). init registers a layout for each kind, and
 * convert casts the entity to the class that matches the view type. The list passed in must
 * therefore already be flattened in display order, with each entity reporting the matching
 * itemType.
 */
package com.meltetec.study.ui.course.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.meltetec.study.R
import com.meltetec.study.entity.course.CourseUpdateRecord

class CourseUpdateRecordAdapter(data: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * The constant passed with each layout decides which layout inflates for that view type.
     */
    init {
        addItemType(CATALOG, R.layout.adapter_course_update_record_item_date)
        addItemType(UPDATE, R.layout.adapter_course_update_record_item_update)
        addItemType(CLASS, R.layout.adapter_course_update_record_item_course)
    }

    override fun convert(helper: BaseViewHolder, entity: MultiItemEntity?) {
        when (helper.itemViewType) {
            CATALOG -> {
                val updateRecord = entity as CourseUpdateRecord
                val dateTv = helper.getView<TextView>(R.id.tvHeader)
                if (!TextUtils.isEmpty(updateRecord.date)) {
                    dateTv.text = updateRecord.date
                } else {
                    dateTv.text = ""
                }
                // Only the row at adapter position 0 gets the darker black_2d text and the
                // icon_round_current marker, which sets off the top of the timeline; later date
                // rows use the normal marker and black_66.
                if (helper.adapterPosition == 0) {
                    dateTv.setTextColor(ContextCompat.getColor(mContext, R.color.black_2d))
                    helper.getView<ImageView>(R.id.ivRound).setImageResource(R.drawable.icon_round_current)
                } else {
                    dateTv.setTextColor(ContextCompat.getColor(mContext, R.color.black_66))
                    helper.getView<ImageView>(R.id.ivRound).setImageResource(R.drawable.icon_round_normal)
                }
            }
            UPDATE -> {
                // Reuses the tvHeader id from the date row, but looks it up in the UPDATE layout.
                val title = entity as CourseUpdateRecord.CourseLog
                val updateTv = helper.getView<TextView>(R.id.tvHeader)
                if (!TextUtils.isEmpty(title.title)) {
                    updateTv.text = title.title
                } else {
                    updateTv.text = ""
                }
            }
            CLASS -> {
                val course = entity as CourseUpdateRecord.CourseRecord
                val iconIv = helper.getView<ImageView>(R.id.ivCourse)
                val titleTv = helper.getView<TextView>(R.id.tvRecordTitle)
                val descTv = helper.getView<TextView>(R.id.tvDesc)
                if (!TextUtils.isEmpty(course.title)) {
                    titleTv.text = course.title
                } else {
                    titleTv.text = ""
                }
                // A null or empty extra shows as an empty description.
                descTv.text = if (!TextUtils.isEmpty(course.extra)) course.extra else ""
                // Types 1 to 5 each choose an icon; any other value makes no setImageResource call
                // here.
                when (course.type) {
                    1 -> iconIv.setImageResource(R.drawable.icon_avdio)
                    2 -> iconIv.setImageResource(R.drawable.icon_card_exam)
                    3 -> iconIv.setImageResource(R.drawable.icon_cut_line)
                    4 -> iconIv.setImageResource(R.drawable.icon_file)
                    5 -> iconIv.setImageResource(R.drawable.icon_video)
                }
            }
        }
    }

    /**
     * These must match the itemType values the entities return, or convert casts to the wrong
     * class.
     */
    companion object {
        const val CATALOG = 0
        const val UPDATE = 1
        const val CLASS = 2
    }
}
