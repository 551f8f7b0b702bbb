/*
 * Gives every RecyclerView item a bottom gap of space, and also a top gap of space for layout
 * position 0, so equal gaps appear before the first item, between items and after the last.
 */
package com.meltetec.study.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 这是统一头部和底部和间距的。
 * space是其他item之间的间距
 * */
class UniformSpaceItemDecoration(private val space: Int): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        with(outRect) {
            left=0
            right=0
            bottom=space
            if (parent.getChildLayoutPosition(view)==0){
                top=space
            }
        }
    }
}
