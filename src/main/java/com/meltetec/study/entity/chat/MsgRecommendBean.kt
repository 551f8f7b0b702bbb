/*
 * Holds a user profile record parsed from JSON by Gson. SerializedName maps the snake_case keys
 * onto camelCase properties, and Serializable lets instances pass through Java serialization.
 */
package com.meltetec.study.entity.chat

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * No parameter has a default, so there is no no-argument constructor and Gson builds instances
 * without running it; an absent key then leaves a non-null String as null. The fans and view
 * counts are Strings, totalWorksNum is an Int, and isSubscribe is an Int flag.
 */
data class MsgRecommendBean(
        var uid: Int,
        var nickname: String,
        var vip: Int,
        var description: String,
        var position: String,
        var fans: String,
        var view: String,
        var home: String,

        @SerializedName("avatar_url")
        var avatarUrl: String,

        @SerializedName("is_subscribe")
        var isSubscribe: Int,

        //VIP
        @SerializedName("is_vip")
        var isVip: Boolean,
        //T-VIP
        @SerializedName("is_tvip")
        var isTVip: Boolean,
        @SerializedName("is_xfds")
        var isXFDS: Boolean,
        @SerializedName("is_nr")
        var isNR: Boolean,
        @SerializedName("is_zlzj")
        var isZLZJ: Boolean,
        @SerializedName("is_js")
        var isJS: Boolean,
        //会员徽章
        @SerializedName("vip_mark")
        var vipMark: Boolean,
        @SerializedName("id_mark")
        var idMark: Boolean,
        @SerializedName("is_new_works")
        var isNewWorks: Boolean,
        //总作品数量
        @SerializedName("total_works_num")
        var totalWorksNum: Int,
) : Serializable
