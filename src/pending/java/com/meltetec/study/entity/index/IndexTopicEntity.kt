package com.meltetec.study.entity.index

import com.google.gson.t.c_2

/**
 * Both parts are nullable and default to null, so either may be absent.
 */
data class IndexTopicEntity(
        @c_2("topic")
        var punchStudy: IndexPunchEntity? = null,
        var notice:Notice?=null
)
