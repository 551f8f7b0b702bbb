/*
 * Holds required id and uid integers with nullable text fields that default to empty strings.
 */
package com.meltetec.study.entity.summary

import com.google.gson.annotations.SerializedName

/**
 * Gson fills avatarUrl and smCert from the JSON keys avatar_url and sm_cert.
 */
data class Recommend(
    var id: Int,
    var uid: Int,
    var subject: String? = "",
    var desc: String? = "",
    var nickname: String? = "",
    @SerializedName("avatar_url")
    var avatarUrl: String? = "",
    @SerializedName("sm_cert")
    var smCert: String? = ""
)
