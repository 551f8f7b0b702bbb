package com.lorsavan.support.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;

/**
 * Screen measures of an activity.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Height in px of the navigation bar shown at the bottom of the activity's window: the
     * window's stable bottom inset once the window is laid out (on older releases the part of
     * the real display below the window's visible frame), before that the system's
     * navigation_bar_height dimension.
     */
    public static int getNavigationBarHeight(Activity activity) {
        if (activity == null) return 0;
        View decor = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsets insets = decor.getRootWindowInsets();
            if (insets != null) return insets.getStableInsetBottom();
        }
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        if (frame.bottom > 0) {
            return Math.max(0, real.heightPixels - frame.bottom);
        }
        Resources res = activity.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
