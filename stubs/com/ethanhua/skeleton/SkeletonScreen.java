// Stand-in for Skeleton (com.ethanhua.skeleton.SkeletonScreen): the library is not served by the registry.
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();

    void hide();
}
