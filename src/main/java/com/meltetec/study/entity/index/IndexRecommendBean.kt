/*
 * Carries the recommendation response: list entries, menu icons and tabs that share the
 * IndexRecommendTab shape, an optional punch topic read from the topic key, and search strings.
 */
package com.meltetec.study.entity.index

import com.google.gson.annotations.SerializedName

class IndexRecommendBean {
    @SerializedName("recommend_list")
    var recommendList: List<IndexInfoEntity> = ArrayList()

    @SerializedName("menu_icons")
    var menuIcons:ArrayList<IndexRecommendTab> = ArrayList()

    @SerializedName("tab_list")
    var tabList:ArrayList<IndexRecommendTab> = ArrayList()

    /**
     * hasMore is an Int rather than a Boolean, so callers compare it with a number.
     */
    @SerializedName("has_more")
    var hasMore = 0

    @SerializedName("topic")
    var punchStudy: IndexPunchEntity?=null

    var searchs: List<String> = ArrayList()
}
