/*
 * Pairs an optional punch topic, read from the topic key, with an optional notice.
 */
package com.meltetec.study.entity.index

import com.google.gson.annotations.SerializedName

data class IndexTopicEntity(
        @SerializedName("topic")
        var punchStudy: IndexPunchEntity? = null,
        var notice:Notice?=null
)
