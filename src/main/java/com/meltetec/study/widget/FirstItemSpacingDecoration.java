/*
 * Pushes only the first RecyclerView item down by 5 dp, converted to pixels for the parent's
 * display, and leaves every other item without offsets.
 */
package com.meltetec.study.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsavan.support.util.DensityUtils;

public class FirstItemSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);

        if (position == 0) {
            outRect.set(0, DensityUtils.dip2px(parent.getContext(), 5f), 0, 0);
        } else {
            // Any other position, including NO_POSITION (-1) for a view without a layout position,
            // gets no spacing.
            outRect.set(0, 0, 0, 0);
        }
    }
}
