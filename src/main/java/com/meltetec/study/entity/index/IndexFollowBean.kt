/*
 * Follow tab response: a has_more flag plus three lists, recommendations as SameCityEntity, visits
 * as FollowHeaderBean and events as IndexInfoEntity.
 */
package com.meltetec.study.entity.index

import com.google.gson.annotations.SerializedName
import com.meltetec.study.entity.samecity.SameCityEntity

/**
 * Every list starts empty, so a response that lacks one of these keys still gives a list that can
 * be iterated without null checks.
 */
class IndexFollowBean {
    /**
     * has_more
     */
    @SerializedName("has_more")
    var hasMore: Int = 0

    /**
     * recommend_list
     */
    @SerializedName("recommend_list")
    var recommendList: MutableList<SameCityEntity> = mutableListOf()

    /**
     * visit_list
     */
    @SerializedName("visit_list")
    var visitList: MutableList<FollowHeaderBean> = mutableListOf()

    /**
     * event_list
     */
    @SerializedName("event_list")
    var eventList: MutableList<IndexInfoEntity> = mutableListOf()
}
