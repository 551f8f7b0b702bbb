/*
 * Binds a flat list of multi-type entities into a collapsible question tree with
 * BaseMultiItemQuickAdapter. One-level and title rows expand and collapse their children, while
 * two-level and three-level leaf rows show progress and score and open a web page. Each row's view
 * type picks both its layout, registered in init, and the branch of convert that casts the item.
 * Expanding and collapsing change the rows in the shared data list, which is why click handlers
 * read the position at click time.
 */
package com.meltetec.study.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorsavan.support.util.TextFormatter
import com.meltetec.study.R
import com.meltetec.study.entity.course.MakeQaOneLevel
import com.meltetec.study.entity.course.MakeQaThreeLevel
import com.meltetec.study.entity.course.MakeQaTwoLevel
import com.meltetec.study.ui.course.MakeQuestionWebActivity
import com.meltetec.study.util.MoneyFormatter
import com.meltetec.study.util.gone
import com.meltetec.study.util.invisible
import com.meltetec.study.util.visible
import com.lorsavan.support.util.DensityUtils

class MakeQaAdapter(data: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity?, BaseViewHolder>(data) {
    /**
     * View type codes; every entity must report one of these as its item type, or no branch of
     * convert binds its row.
     */
    companion object {
        const val ONE_LEVEL = 1001
        const val TWO_LEVEL = 1002
        const val TWO_LEVEL_TITLE = 1003
        const val THREE_LEVEL  = 1004
    }

    init {
        addItemType(ONE_LEVEL, R.layout.item_make_qa_one_level)
        addItemType(TWO_LEVEL, R.layout.item_make_qa_two_level)
        // The title row reuses the one-level layout, so it relies on the same nameT and rightImage
        // ids; its smaller font is set in convert instead.
        addItemType(TWO_LEVEL_TITLE, R.layout.item_make_qa_one_level)
        addItemType(THREE_LEVEL, R.layout.item_make_qa_three_level)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        // Each branch casts the item unchecked to the entity class for its view type; an entity
        // whose reported type does not match its class throws a ClassCastException here.
        when (helper.itemViewType) {
            ONE_LEVEL -> {
                val oneLevelItem = item as MakeQaOneLevel
                helper.getView<TextView>(R.id.nameT).let {
                    // The size is derived through DensityUtils from a 15 dp value instead of being
                    // set as a plain sp value; the title branch does the same with 14.
                    it.textSize = DensityUtils.px2sp(
                        mContext,
                        DensityUtils.dip2px(mContext, 15f)
                    )
                }
                if (!TextFormatter.isEmpty(oneLevelItem.name)) {
                    helper.setText(R.id.nameT, oneLevelItem.name)
                } else {
                    helper.setText(R.id.nameT, "")
                }
                // The arrow follows the expansion state: up when expanded, down when collapsed.
                if (oneLevelItem.isExpanded) {
                    helper.getView<ImageView>(R.id.rightImage).setImageResource(R.mipmap.icon_arrow_up)
                } else {
                    helper.getView<ImageView>(R.id.rightImage).setImageResource(R.mipmap.icon_arrow_down)
                }

                // Only the first row of the whole list hides its top divider, using gone so it
                // takes no space; every later one-level row shows it.
                if (helper.adapterPosition == 0) {
                    helper.getView<View>(R.id.top_line_view).gone()
                } else {
                    helper.getView<View>(R.id.top_line_view).visible()
                }
                helper.getView<View>(R.id.bottom_line_view).invisible()
                if (helper.adapterPosition == data.size - 1) {
                    if (oneLevelItem.isExpanded) {
                        helper.getView<View>(R.id.bottom_line_view).invisible()
                    }
                    helper.getView<View>(R.id.bottom_line_view).visible()
                }

                // The position is read when the click happens, not captured at bind time, because
                // expanding or collapsing earlier rows shifts the positions of later ones; false
                // passes no animation to expand and collapse.
                helper.itemView.setOnClickListener {
                    if (oneLevelItem.isExpanded) {
                        collapse(helper.adapterPosition, false)
                    } else {
                        expand(helper.adapterPosition, false)
                    }
                }
            }

            TWO_LEVEL -> {
                val twoLevelItem = item as MakeQaTwoLevel
                if (!TextFormatter.isEmpty(twoLevelItem.name)) {
                    helper.setText(R.id.nameT, twoLevelItem.name)
                } else {
                    helper.setText(R.id.nameT, "")
                }
                // Shows answered against total as plain numbers, e.g. isAnswer 3 and storeTotal 10
                // give 进度 3/10.
                helper.setText(
                    R.id.progressT,
                    "进度 " + twoLevelItem.isAnswer + "/" + twoLevelItem.storeTotal
                )
                // The score line appears only when isExists is exactly 1; any other value removes
                // it with gone, leaving just name and progress.
                if (twoLevelItem.isExists == 1) {
                    helper.getView<TextView>(R.id.total_score_tv).text =
                        "得分 ${MoneyFormatter.formatDouble(twoLevelItem.isAnswerScore)}/${MoneyFormatter.formatDouble(twoLevelItem.score)}"
                    helper.getView<View>(R.id.total_score_tv).visible()
                } else {
                    helper.getView<View>(R.id.total_score_tv).gone()
                }
                // Leaf rows do not expand; a click opens the entity's detail page instead.
                helper.itemView.setOnClickListener {
                    openTwoLevelDetails(this, twoLevelItem, it)
                }
            }

            TWO_LEVEL_TITLE -> {
                val twoLevelItem = item as MakeQaTwoLevel
                helper.getView<TextView>(R.id.nameT).let {
                    it.textSize = DensityUtils.px2sp(
                        mContext,
                        DensityUtils.dip2px(mContext, 14f)
                    )
                }
                if (!TextFormatter.isEmpty(twoLevelItem.name)) {
                    helper.setText(R.id.nameT, twoLevelItem.name)
                } else {
                    helper.setText(R.id.nameT, "")
                }
                // Same expand and collapse handling as the one-level row, but without the top and
                // bottom divider logic.
                if (twoLevelItem.isExpanded) {
                    helper.getView<ImageView>(R.id.rightImage).setImageResource(R.mipmap.icon_arrow_up)
                } else {
                    helper.getView<ImageView>(R.id.rightImage).setImageResource(R.mipmap.icon_arrow_down)
                }
                helper.itemView.setOnClickListener {
                    if (twoLevelItem.isExpanded) {
                        collapse(helper.adapterPosition, false)
                    } else {
                        expand(helper.adapterPosition, false)
                    }
                }
            }

            THREE_LEVEL -> {
                val threeLevelItem = item as MakeQaThreeLevel
                if (!TextFormatter.isEmpty(threeLevelItem.name)) {
                    helper.setText(R.id.nameT, threeLevelItem.name)
                } else {
                    helper.setText(R.id.nameT, "")
                }

                helper.setText(
                    R.id.progressT,
                    "进度 " + threeLevelItem.isAnswer + "/" + threeLevelItem.storeTotal
                )
                // Same score rule as the two-level row: both values go through MoneyFormatter, and
                // the line shows only when isExists is 1.
                if (threeLevelItem.isExists == 1) {
                    helper.getView<TextView>(R.id.total_score_tv).text =
                        "得分 ${MoneyFormatter.formatDouble(threeLevelItem.isAnswerScore)}/${MoneyFormatter.formatDouble(threeLevelItem.score)}"
                    helper.getView<View>(R.id.total_score_tv).visible()
                } else {
                    helper.getView<View>(R.id.total_score_tv).gone()
                }

                helper.itemView.setOnClickListener {
                    openThreeLevelDetails(this, threeLevelItem, it)
                }
            }
        }
    }

    /**
     * Starts MakeQuestionWebActivity with the adapter's context and the item's makeDetailsUrl; the
     * two open functions differ only in the entity type they take.
     */
    private fun openThreeLevelDetails(
        adapter: MakeQaAdapter,
        item: MakeQaThreeLevel,
        it: View
    ) {
        MakeQuestionWebActivity.launchActivity(adapter.mContext, item.makeDetailsUrl)
    }

    private fun openTwoLevelDetails(
        adapter: MakeQaAdapter,
        item: MakeQaTwoLevel,
        it: View
    ) {
        MakeQuestionWebActivity.launchActivity(adapter.mContext, item.makeDetailsUrl)
    }
}
