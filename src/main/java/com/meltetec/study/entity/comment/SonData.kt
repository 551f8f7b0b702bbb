/*
 * Describes one child comment as Gson reads it, mapping snake_case JSON keys such as zan_count,
 * pl_count and uid_head onto camelCase properties.
 */
package com.meltetec.study.entity.comment

import com.google.gson.annotations.SerializedName

/**
 * isZan, isAuthor and replyIsAuthor are Int flags, not Boolean, and checked is a nullable Int
 * defaulting to 1; replyUid is a String while uid is an Int. nickname, text, dateline, avatar and
 * nickNameTo are nullable but have no defaults, so direct constructor calls must pass them.
 */
data class SonData(
    var id: Int,
    var uid: Int,
    var pid: Int = 0,
    var type: Int,
    var nickname: String?,
    var position: Int,
    var text: String?,
    var dateline: String?,
    var checked: Int? = 1,
    var img: String? = "",
    @SerializedName(value = "nickname_to")
    var nickNameTo: String?,
    @SerializedName(value = "date_str")
    var dataStr: String = "",
    @SerializedName(value = "is_zan")
    var isZan: Int = 0,
    @SerializedName(value = "uid_head")
    var avatar: String?,
    @SerializedName(value = "zan_count")
    var zanCount: Int,
    @SerializedName(value = "pl_count")
    var plCount: Int,
    @SerializedName(value = "is_author")
    var isAuthor: Int,
    @SerializedName("reply_uid") var replyUid: String?,
    @SerializedName("reply_nickname") var replyNickName: String?,
    @SerializedName("reply_is_author") var replyIsAuthor: Int
)
