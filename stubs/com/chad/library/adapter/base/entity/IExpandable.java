// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.IExpandable):
// the library is not served by the registry.
package com.chad.library.adapter.base.entity;

import java.util.List;

/** A row with children that BaseQuickAdapter.expand/collapse show and hide. */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Depth of the row in the tree, 0 for the top. */
    int getLevel();
}
