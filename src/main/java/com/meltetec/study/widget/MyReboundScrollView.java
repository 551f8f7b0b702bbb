/*
 * Gives a nested scroll view a rubber-band effect. When a drag pulls past the top or bottom edge,
 * the first child is laid out offset by half the drag distance; on release it animates back to its
 * resting position. onFinishInflate picks the child, onLayout records its resting bounds, and
 * dispatchTouchEvent shifts and restores it while still passing each event on for normal
 * scrolling.
 */
package com.meltetec.study.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import androidx.core.widget.NestedScrollView;

/**
 * @describe: 回弹效果
 */
public class MyReboundScrollView extends NestedScrollView {

    private View contentView;

    /**
     * Resting bounds from the last layout; every offset and the release animation are measured
     * from it.
     */
    private Rect contentRect = new Rect();

    /**
     * atTop and atBottom are sampled when a gesture starts, and sampled again while neither holds.
     * moved marks that the child was shifted and must be restored.
     */
    private boolean atTop = false, atBottom = false, moved = false;

    private float touchStartY;

    public MyReboundScrollView(Context context) {
        super(context);
    }

    public MyReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private boolean isAtTop() {
        // Also true when the content ends above the bottom edge. For example, content 500 px tall
        // in an 800 px view at scroll 0 counts as both top and bottom.
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }

    private boolean isAtBottom() {
        return contentView.getHeight() <= getHeight() + getScrollY();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (moved) {
                    // The animation runs from the current top back to the resting top over 200 ms.
                    // layout puts the child back at once, and the flags are reset for the next
                    // gesture.
                    TranslateAnimation animation = new TranslateAnimation(0, 0, contentView.getTop(), contentRect.top);
                    animation.setDuration(200);
                    contentView.startAnimation(animation);
                    contentView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
                    atTop = false;
                    atBottom = false;
                    moved = false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                atTop = isAtTop();
                atBottom = isAtBottom();
                touchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // While away from both edges, the start point follows the finger, so the offset is
                // measured from where an edge was reached rather than from the first touch.
                if (!atTop && !atBottom) {
                    touchStartY = ev.getY();
                    atTop = isAtTop();
                    atBottom = isAtBottom();
                } else {
                    final int distance = (int) (ev.getY() - touchStartY);
                    boolean canMove = false;
                    if (atTop && distance > 0) {
                        canMove = true;
                    } else if (atBottom && distance < 0 || (atBottom && atTop)) {
                        canMove = true;
                    }
                    if (canMove) {
                        // Half the drag distance: a 120 px pull down at the top shifts the child
                        // 60 px.
                        int top = (int) (distance * 0.5f);
                        contentView.layout(contentRect.left, contentRect.top + top, contentRect.right, contentRect.bottom + top);
                        moved = true;
                    }
                }
                break;
        }
        // Events are always passed on, so regular scrolling and child touch handling continue
        // alongside the offset.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView == null) {
            return;
        }
        contentRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
    }
}
