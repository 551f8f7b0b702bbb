/*
 * Carries one chat partner's profile: ids, verification and VIP marks, avatar, names, position,
 * and the do-not-disturb and block flags, each read from its JSON key.
 */
package com.meltetec.study.entity.chat

import com.google.gson.annotations.SerializedName

data class ChatDetailBean(
    var uid: String,

    @SerializedName("to_uid")
    var toUid: String? = "",

    @SerializedName("id_mark")
    var idMark: Boolean,

    @SerializedName("vip_mark")
    var vipMark: Boolean,

    @SerializedName("avatar_url")
    var avatarUrl: String? = "",

    @SerializedName("nickname")
    var nickName: String? = "",

    @SerializedName("to_remark")
    var toRemark: String? = "",

    var position: String?,

    @SerializedName("isNoDisturb")
    var isDisturb: Boolean = false,

    // 是否把自己添加到对方的黑名单中
    @SerializedName("is_black")
    var isBlack: Boolean = false

)
