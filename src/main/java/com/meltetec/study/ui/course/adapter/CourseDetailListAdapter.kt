/*
 * Binds a two-level expandable course outline to a RecyclerView. ONE rows are chapter headers that
 * open or close their children on tap. TWO rows are lessons showing a title, teacher, formatted
 * time, trial button and play icon. init registers a layout for each view type, and convert casts
 * the entity by that type, so an entity whose item type does not match its class fails the cast.
 * The two lesson badges are loaded and sized once in init and shared by all TWO rows, while
 * courseDetails is read on each bind to decide whether the trial button shows.
 */
package com.meltetec.study.ui.course.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorsavan.support.util.DateUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorsavan.support.img.gilde.GlideImageLoader
import com.lorsavan.support.widget.DrawableSpan
import com.meltetec.study.R
import com.meltetec.study.entity.course.CourseDetailsBean
import com.meltetec.study.entity.course.CourseOneItemBean
import com.meltetec.study.entity.course.CourseTwoItemBean
import com.meltetec.study.util.gone
import com.meltetec.study.util.visible

class CourseDetailListAdapter(
    ctx: Context,
    private var courseDetails: CourseDetailsBean?,
    data: List<MultiItemEntity>
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * Badge put on the title of a new lesson not yet studied; studiedIcon below replaces it once
     * isStudy is 1.
     */
    private var unstudiedIcon: Drawable? = null
    private var studiedIcon: Drawable? = null

    /**
     * Bounds are set to each drawable's intrinsic size because a Drawable with empty bounds draws
     * nothing inside a span; if a resource is missing, its field stays null.
     */
    init {
        addItemType(ONE, R.layout.adapter_course_details_list_one_item)
        addItemType(TWO, R.layout.adapter_course_details_list_two_item)
        unstudiedIcon = ContextCompat.getDrawable(ctx, R.mipmap.icon_course_new)
        studiedIcon = ContextCompat.getDrawable(ctx, R.mipmap.icon_course_new_studied)
        unstudiedIcon?.setBounds(
            0, 0, unstudiedIcon?.intrinsicWidth ?: 0,
            unstudiedIcon?.intrinsicHeight ?: 0
        )
        studiedIcon?.setBounds(
            0, 0, studiedIcon?.intrinsicWidth ?: 0,
            studiedIcon?.intrinsicHeight ?: 0
        )

    }

    /**
     * Rebuilds every view state on each bind because view holders are recycled. In the TWO branch,
     * later steps override earlier ones, so their order decides the final look.
     */
    override fun convert(helper: BaseViewHolder, entity: MultiItemEntity?) {
        when (helper.itemViewType) {
            ONE -> {
                val oneItemBean = entity as CourseOneItemBean
                helper.setImageResource(
                    R.id.ivArrow,
                    if (oneItemBean.isExpanded) R.drawable.icon_down_2 else R.drawable.icon_right_2
                )
                // Only the row at adapter position 1 hides its background strip; every other
                // header shows it.
                helper.getView<View>(R.id.viewBg).visibility =
                    if (helper.adapterPosition == 1) View.INVISIBLE else View.VISIBLE
                // The bean's position is zero-based, so a bean with position 0 is labelled 1.
                helper.setText(R.id.tvCount, (oneItemBean.position + 1).toString())
                helper.setText(
                    R.id.tvTitle,
                    if (!TextUtils.isEmpty(oneItemBean.name)) oneItemBean.name else " "
                )
                helper.setText(
                    R.id.tvStudyCount,
                    "已学 " + oneItemBean.studyedCount + "/" + oneItemBean.courseCount + "课时"
                )
                helper.itemView.setOnClickListener {
                    // The position is read when the tap happens, not at bind time, because opening
                    // or closing other headers shifts rows after this one was bound.
                    val adapterPosition = helper.adapterPosition
                    if (oneItemBean.isExpanded) {
                        collapse(adapterPosition, false)
                    } else {
                        expand(adapterPosition, false)
                    }
                }
            }

            TWO -> {
                val twoItemBean = entity as CourseTwoItemBean
                val lessonTitleTv = helper.getView<TextView>(R.id.tvTitle)
                val teacherTv = helper.getView<TextView>(R.id.tvTeacher)
                val timeTv = helper.getView<TextView>(R.id.tvTime)
                val listenIcon = helper.getView<ImageView>(R.id.ivListen)
                val trialBtn = helper.getView<TextView>(R.id.btnTrial)
                // Hidden first so a recycled row never keeps another lesson's trial button. It is
                // shown again only when course details exist, classAccess is 0 and trySeeTime is
                // positive.
                trialBtn.gone()
                if (courseDetails != null && courseDetails!!.classAccess == 0 && twoItemBean.trySeeTime > 0) {
                    trialBtn.visible()
                }
                // The title is the serial number and a space, then the course name; either part is
                // skipped when empty.
                val titleBuilder = StringBuilder()
                if (!TextUtils.isEmpty(twoItemBean.serialNumber)) {
                    titleBuilder.append(twoItemBean.serialNumber)
                    titleBuilder.append(" ")
                }
                if (!TextUtils.isEmpty(twoItemBean.courseName)) {
                    titleBuilder.append(twoItemBean.courseName)
                }

                teacherTv.text = if (!TextUtils.isEmpty(twoItemBean.teacherName)) {
                    twoItemBean.teacherName
                } else {
                    " "
                }
                timeTv.text = DateUtils.formattedTime(twoItemBean.courseTime)
                // For a new lesson, a six-character marker is appended and then covered by a
                // DrawableSpan, so the badge image is drawn in place of the marker text. For "3
                // Intro" the string becomes "3 Intro  #_new*" of length 15, and the span covers 9
                // to 15.
                if (twoItemBean.newClass == 1) {
                    titleBuilder.append("  ").append("#_new*")
                    val tempText = titleBuilder.toString()
                    val spannableString = SpannableString(tempText)

                    var drawableSpan: DrawableSpan = if (twoItemBean.isStudy == 1) {
                        DrawableSpan(studiedIcon!!)
                    } else {
                        DrawableSpan(unstudiedIcon!!)
                    }
                    spannableString.setSpan(
                        drawableSpan,
                        titleBuilder.length - 6,
                        titleBuilder.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    lessonTitleTv?.text = spannableString
                } else {
                    lessonTitleTv?.text = titleBuilder.toString()
                }

                // Studied lessons get one set of grey text colors and icon_big_play; unstudied
                // ones get lighter colors and icon_big_pause.
                val audioSrc = if (twoItemBean.isStudy == 1) {//已学
                    lessonTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.black_8c))
                    teacherTv.setTextColor(ContextCompat.getColor(mContext, R.color.black_c5))
                    timeTv.setTextColor(ContextCompat.getColor(mContext, R.color.black_c5))
                    R.drawable.icon_big_play
                } else {//未学
                    lessonTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.black_99))
                    teacherTv.setTextColor(ContextCompat.getColor(mContext, R.color.black_cc))
                    timeTv.setTextColor(ContextCompat.getColor(mContext, R.color.black_cc))
                    R.drawable.icon_big_pause
                }
                listenIcon.setImageResource(audioSrc)
                // Runs after the studied/unstudied step, so the last played lesson ends with the
                // blue_5c title, black_8b details and the animated GIF in place of the static
                // icon.
                if (twoItemBean.lastPlay == 1) {//是否最后一次播放
                    lessonTitleTv.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.blue_5c
                        )
                    )
                    GlideImageLoader.getInstance()
                        .loadGif(mContext, R.drawable.gif_play_white, listenIcon)
                    teacherTv.setTextColor(ContextCompat.getColor(mContext, R.color.black_8b))
                    timeTv.setTextColor(ContextCompat.getColor(mContext, R.color.black_8b))
                }
            }
        }
    }

    /**
     * View type values registered in init; they must match the itemType each entity reports.
     */
    companion object {
        const val ONE = 0
        const val TWO = 1
    }
}
