/*
 * Holds one account entry parsed by Gson, mapping the JSON keys detail_url and sign_status to
 * camel-case properties.
 */
package com.meltetec.study.entity.index

import com.google.gson.annotations.SerializedName

data class AccountBean(
    var avatars: MutableList<String>? = null,
    var count: String? = "",
    @SerializedName("detail_url")
    var detailUrl: String? = "",
    @SerializedName("sign_status")
    var signStatus: Int = 0,
    var subject: String? = "",
)
