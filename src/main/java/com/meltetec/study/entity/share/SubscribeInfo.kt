/*
 * Holds one record read from JSON, with Gson mapping snake_case keys such as share_num, to_uid and
 * c_type onto camel-case properties.
 */
package com.meltetec.study.entity.share

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin creates a no-argument constructor and Gson keeps
 * defaults such as cType 1 and isSubscribe 1 when keys are absent.
 */
data class SubscribeInfo(
    var id: String? = "",
    var dateline: String? = "",
    @SerializedName("share_num")
    var shareNum: String? = "",
    @SerializedName("from_uid")
    var fromUid: String? = "",
    @SerializedName("to_uid")
    var toUid: Int? = 0,
    @SerializedName("to_remark")
    var toRemark: String? = "",
    @SerializedName("head_img")
    var headImg: String? = "",
    @SerializedName("nickname")
    var nickName: String? = "",
    @SerializedName("c_type")
    var cType: Int? = 1,
    var avatarver: String? = "",
    var studentid: String? = "",
    var description: String? = "",
    @SerializedName("id_mark")
    var idMark: Boolean = false,
    @SerializedName("vip_mark")
    var vipMark: Boolean = false,
    var select: Boolean = false,
    var isSubscribe: Int = 1,
) : Serializable
