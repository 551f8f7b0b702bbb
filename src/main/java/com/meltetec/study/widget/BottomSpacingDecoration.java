/*
 * Adds bottom padding under one row only, the one at the last position implied by the count given
 * at construction, and zero offset everywhere else.
 */
package com.meltetec.study.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BottomSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int itemCount;

    public BottomSpacingDecoration(int spacing, int itemCount) {
        this.spacing = spacing;
        this.itemCount = itemCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The count is fixed at construction, so with 5 it pads only position 4, and later adapter
        // changes do not move the padding.
        if(parent.getChildLayoutPosition(view) == itemCount - 1) {
            outRect.set(0, 0, 0, spacing);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
