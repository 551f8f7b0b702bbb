/*
 * One blacklist row; Gson maps head_img, b_uid and hpersonalurl onto avatar, bUid and
 * personHomeUrl; nothing has defaults.
 */
package com.meltetec.study.entity.user

import com.google.gson.annotations.SerializedName

data class BlackBean(
    var id: Int,//黑名单表id
    var uid: Int,
    var dateline: String?,
    var nickname: String?,
    var avatarver: String?,
    @SerializedName("head_img")
    var avatar: String?,
    @SerializedName("b_uid")
    var bUid: Int,
    @SerializedName("hpersonalurl")
    var personHomeUrl: String?
)
