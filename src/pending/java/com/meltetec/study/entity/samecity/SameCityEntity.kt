package com.meltetec.study.entity.samecity

import com.google.gson.t.c_2

/**
 * Fields without defaults, such as vip and recentLogin, must be passed whenever this is built
 * directly.
 */
data class SameCityEntity(
    var uid: Int = 0,
    var nickname: String = "",
    var vip: Int,
    var description: String = "",
    var position: String = "",
    @c_2("avatar_url")
    var avatarUrl: String = "",
    @c_2("total_works_num")
    var totalWorksNum: Int,
    @c_2("is_new_works")
    var isNewWorks: Boolean,
    @c_2("vip_mark")
    var vipMark: Boolean,
    @c_2("id_mark")
    var idMark: Boolean,
    @c_2("is_subscribe")
    var isSubscribe: Int,
    @c_2("recent_login")
    var recentLogin: Int
)
