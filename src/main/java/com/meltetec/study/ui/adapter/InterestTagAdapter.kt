/*
 * Shows interest groups, each a title above a nested wrapping list of option chips. One mutable
 * selectTags list is shared by this adapter and every nested InterestChildTagAdapter it creates,
 * so tapping a chip in any group adds or removes that tag string in the single shared list, and
 * the chip adapter redraws from that same list.
 */
package com.meltetec.study.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.meltetec.study.R
import com.meltetec.study.entity.InterestTagBean

class InterestTagAdapter : BaseQuickAdapter<InterestTagBean, BaseViewHolder>(R.layout.item_interest, null) {
    private var selectTags: MutableList<String> = ArrayList()
    override fun convert(helper: BaseViewHolder, item: InterestTagBean?) {
        item?.run {
            helper.setText(R.id.tv_title,title)
            // A new layout manager and chip adapter are built on every bind of the row, so the
            // nested list is rebuilt from item.options each time.
            val flexbox = FlexboxLayoutManager(mContext)
            //设置主轴排列方式
            flexbox.setFlexDirection(FlexDirection.ROW)
            flexbox.flexWrap = FlexWrap.WRAP
             flexbox.alignItems = AlignItems.CENTER
            val rvChild = helper.getView<RecyclerView>(R.id.rv_child)
            rvChild.layoutManager = flexbox
            val adapter = InterestChildTagAdapter()
            adapter.setSelectTags(selectTags)
            adapter.addData(item.options)
            rvChild.adapter = adapter
            // Toggle: a tag not in selectTags is added, one already present is removed, and only
            // the tapped chip is refreshed. Matching is by string equality, so equal option text
            // in two groups shares one selection state.
            adapter.setOnItemClickListener { adapter, view, position ->
                val tag = adapter.data[position] as String
                val isSelect = selectTags.contains(tag)
                if (isSelect) {
                    selectTags.remove(tag)
                } else {
                    selectTags.add(tag)
                }
                adapter.notifyItemChanged(position)
            }

        }
    }

    /**
     * Keeps the caller's list by reference, so the caller sees toggles directly; it affects rows
     * bound after the call.
     */
    fun setSelectTags(tags: MutableList<String>) {
        selectTags = tags
    }
}
