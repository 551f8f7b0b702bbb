/*
 * Gson model for one page of suggested entries, with the JSON "has_more" flag mapped to hasMore.
 */
package com.meltetec.study.entity.index

import com.google.gson.annotations.SerializedName

class SuggestFollowBean {
    @SerializedName("has_more")
    var hasMore = 0
    var data: MutableList<SuggestBean> = ArrayList()
}
