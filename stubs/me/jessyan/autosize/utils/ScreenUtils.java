// Stand-in for AndroidAutoSize (me.jessyan.autosize.utils.ScreenUtils): the library is not served by the registry.
package me.jessyan.autosize.utils;

import android.content.res.Resources;

public final class ScreenUtils {
    /** Height of the status bar in pixels, from the system's own dimension; 0 when it has none. */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
