package com.lorsavan.support.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The count badge on a shopping-cart entry.
 */
public class SCartBadgeView extends BadgeView {
    private int badgeCount;

    public SCartBadgeView(Context context) {
        super(context);
    }

    public SCartBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    /** Shows the count, or hides the badge at 0. */
    public void setBadgeCount(int count) {
        badgeCount = count;
        setText(String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /** A count already formatted for showing (e.g. "99+"); hidden when empty or "0". */
    public void setBadgeCount(String count) {
        boolean show = count != null && !count.isEmpty() && !"0".equals(count);
        badgeCount = show ? 1 : 0;
        setText(count);
        setVisibility(show ? VISIBLE : GONE);
    }
}
