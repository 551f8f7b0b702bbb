/*
 * Gives every RecyclerView item a bottom gap of bottomSpace, adds firstItemTopSpace above the item
 * at layout position 0 only, and keeps left and right offsets at zero.
 */
package com.meltetec.study.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 这是统一底部间距，单独设置头部间距的。
 * bottomSpace是其他item之间的间距
 * firstItemTopSpace是第一个条目的top
 * 注意这个顶部也不是相对于控件的顶部，而是相对于这个item默认的顶部
 * */
class FirstItemSpaceDecoration(private val bottomSpace: Int,private val firstItemTopSpace:Int): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        with(outRect) {
            left=0
            right=0
            bottom=bottomSpace
            // Other positions get no top value here, so the gap between two items is bottomSpace
            // alone.
            if (parent.getChildLayoutPosition(view)==0){
                top=firstItemTopSpace
            }
        }
    }
}
