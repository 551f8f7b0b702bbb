/*
 * Holds one page of group items parsed by Gson: a count, a last-page flag taken from is_last_page,
 * and the list of GroupItemBean entries.
 */
package com.meltetec.study.entity.chat;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class GroupItemList {

    private int count;

    @SerializedName("is_last_page")
    private boolean isLastPage;

    /**
     * data is null when its key is absent. The getter returns the stored list itself, so callers
     * must null-check it, and any change they make alters this bean.
     */
    private List<GroupItemBean> data;

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final boolean isLastPage() {
        return this.isLastPage;
    }

    public final void setLastPage(boolean lastPage) {
        this.isLastPage = lastPage;
    }

    public final List<GroupItemBean> getData() {
        return this.data;
    }

    public final void setData(List<GroupItemBean> data) {
        this.data = data;
    }

}
