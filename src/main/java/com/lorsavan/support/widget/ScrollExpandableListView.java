package com.lorsavan.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that shows all its rows (for use inside a scrolling parent) and can
 * bring one child row into view.
 */
public class ScrollExpandableListView extends ExpandableListView {

    public ScrollExpandableListView(Context context) {
        super(context);
    }

    public ScrollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /** Expands the group and scrolls to the child row at the top. */
    public void scrollPosition(int groupPosition, int childPosition) {
        expandGroup(groupPosition);
        long packed = getPackedPositionForChild(groupPosition, childPosition);
        final int flat = getFlatListPosition(packed);
        post(new Runnable() {
            @Override
            public void run() {
                setSelection(flat);
            }
        });
    }
}
