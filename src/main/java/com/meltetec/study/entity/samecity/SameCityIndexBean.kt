/*
 * Page of SameCityEntity users read by Gson, with isLastPage and nextUid mapped from snake_case
 * JSON keys.
 */
package com.meltetec.study.entity.samecity

import com.google.gson.annotations.SerializedName

data class SameCityIndexBean(
    @SerializedName("is_last_page")
    var isLastPage: Boolean,
    var data: List<SameCityEntity>? = ArrayList(),
    @SerializedName("next_uid")
    var nextUid: Int? = 0
)
