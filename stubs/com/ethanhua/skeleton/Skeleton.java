// Stand-in for Skeleton (com.ethanhua.skeleton.Skeleton): the library is not served by the registry.
package com.ethanhua.skeleton;

import android.view.View;

public class Skeleton {
    /** A placeholder for view: built by the returned builder, shown in view's place. */
    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
