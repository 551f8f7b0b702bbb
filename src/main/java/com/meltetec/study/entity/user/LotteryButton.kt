/*
 * Gson model for a button, holding its icon, its is_show visibility flag and its url.
 */
package com.meltetec.study.entity.user

import com.google.gson.annotations.SerializedName

data class LotteryButton(
    var icon: String? = "",
    @SerializedName("is_show")
    var isShow: Int? = 0,
    var url: String? = ""
)
