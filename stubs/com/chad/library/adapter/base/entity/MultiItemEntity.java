// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.MultiItemEntity):
// the library is not served by the registry. Only the member the app calls.
package com.chad.library.adapter.base.entity;

/** A list row that tells BaseMultiItemQuickAdapter which layout to use. */
public interface MultiItemEntity {
    int getItemType();
}
