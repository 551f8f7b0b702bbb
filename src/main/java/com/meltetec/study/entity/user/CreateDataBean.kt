/*
 * Wraps one page of created items; hasMore defaults to 1 when has_more is absent.
 */
package com.meltetec.study.entity.user

import com.google.gson.annotations.SerializedName

data class CreateDataBean(
    @SerializedName("event_list")
    var eventList: MutableList<CreateBean>? = mutableListOf(),
    @SerializedName("has_more")
    var hasMore: Int = 1
)
