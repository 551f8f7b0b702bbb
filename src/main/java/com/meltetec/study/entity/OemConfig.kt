/*
 * Holds an is_show flag plus a url and title that default to empty strings in Kotlin calls.
 */
package com.meltetec.study.entity

import com.google.gson.annotations.SerializedName

data class OemConfig(
    @SerializedName("is_show")
    var isShow: Boolean,
    var url: String = "",
    var title: String = "",
)
