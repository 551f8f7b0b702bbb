/*
 * Same-city user record read by Gson; SerializedName maps snake_case JSON keys, and other fields
 * match by property name.
 */
package com.meltetec.study.entity.samecity

import com.google.gson.annotations.SerializedName

/**
 * vip, totalWorksNum, isNewWorks, vipMark, idMark, isSubscribe and recentLogin have no defaults,
 * so Kotlin callers must pass them.
 */
data class SameCityEntity(
    var uid: Int = 0,
    var nickname: String = "",
    var vip: Int,
    var description: String = "",
    var position: String = "",
    @SerializedName("avatar_url")
    var avatarUrl: String = "",
    @SerializedName("total_works_num")
    var totalWorksNum: Int,
    @SerializedName("is_new_works")
    var isNewWorks: Boolean,
    @SerializedName("vip_mark")
    var vipMark: Boolean,
    @SerializedName("id_mark")
    var idMark: Boolean,
    @SerializedName("is_subscribe")
    var isSubscribe: Int,
    @SerializedName("recent_login")
    var recentLogin: Int
)
