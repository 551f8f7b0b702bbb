/*
 * Adds horizontal spacing to RecyclerView items: the first item gets the offset on both sides and
 * each later item gets it on its right only.
 */
package com.meltetec.study.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {

    private int offset;

    public EdgeSpacingDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        // With offset 10, position 0 gets 10 px left and right and every other item 10 px right,
        // so the leading edge, each gap and the trailing edge are all 10 px.
        if (position == 0) {
            outRect.set(offset, 0, offset, 0);
        } else {
            outRect.set(0, 0, offset, 0);
        }
    }
}
