package com.meltetec.study.entity.samecity

import com.google.gson.t.c_2

/**
 * data and nextUid are nullable despite their defaults, so readers must handle null.
 */
data class SameCityIndexBean(
    @c_2("is_last_page")
    var isLastPage: Boolean,
    var data: List<SameCityEntity>? = ArrayList(),
    @c_2("next_uid")
    var nextUid: Int? = 0
)
