package com.lorsavan.support.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The count badge on a shopping-cart entry.
 */
public class SCartBadgeView extends BadgeView {

    public SCartBadgeView(Context context) {
        super(context);
    }

    public SCartBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
