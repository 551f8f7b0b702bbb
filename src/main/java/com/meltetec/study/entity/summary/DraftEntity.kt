/*
 * Holds one page of DraftBean items with a count, and an isLastPage flag that Gson reads from the
 * JSON key is_last_page.
 */
package com.meltetec.study.entity.summary

import com.google.gson.annotations.SerializedName

data class DraftEntity(
    var count: Int = 0,
    var data: MutableList<DraftBean>? = null,
    @SerializedName("is_last_page")
    var isLastPage: Boolean = false
)
