/*
 * Holds a paged result for Gson: a count, a last-page flag, a SubscribeInfo list and a
 * MsgRecommendBean list, each with a plain getter and setter.
 */
package com.meltetec.study.entity.share;

import com.google.gson.annotations.SerializedName;
import com.meltetec.study.entity.chat.MsgRecommendBean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance works only if the stored lists and their elements are
 * serializable.
 */
public final class SubscribeBean implements Serializable {
    private int count;

    /**
     * Read from the JSON key is_last_page; false when that key is absent.
     */
    @SerializedName("is_last_page")
    private boolean isLastPage;

    /**
     * Filled from the JSON key your_mind, not recommend; null when absent.
     */
    @SerializedName("your_mind")
    private List<MsgRecommendBean> recommend;

    /**
     * Uses the field name as its JSON key; null when absent, so check before iterating.
     */
    private List<SubscribeInfo> data;

    public final int getCount() {
        return this.count;
    }

    public final List<SubscribeInfo> getData() {
        return this.data;
    }

    public final List<MsgRecommendBean> getRecommend() {
        return this.recommend;
    }

    public final boolean isLastPage() {
        return this.isLastPage;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setData(List<SubscribeInfo> data) {
        this.data = data;
    }

    public final void setLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public final void setRecommend(List<MsgRecommendBean> recommend) {
        this.recommend = recommend;
    }
}
