/*
 * Describes one comment as Gson decodes it, with @SerializedName mapping the snake_case JSON keys
 * onto camelCase properties. It carries ids that tie it to its thread and parent, the names and
 * author flags of the writer and of the reply target, the text, an optional image, a date string,
 * like state and counts, and nested child and parent records.
 */
package com.meltetec.study.entity.comment

import com.google.gson.annotations.SerializedName

/**
 * Flags such as isAuthor and isZan are Int rather than Boolean. sonData is a MutableList, so
 * replies can be added in place.
 */
data class CommentData(

        var id: Int,
        var tid: Int,
        var pid: Int = 0,
        @SerializedName("topid")
        var topId: Int = 0,
        var type: Int,
        var nickname: String?,
        @SerializedName("nickname_to")
        var nickNameTo: String?,
        @SerializedName("is_author")
        var isAuthor: Int,
        @SerializedName("reply_uid")
        var replyUid: String?,
        @SerializedName("reply_nickname")
        var replyNickName: String?,
        @SerializedName("reply_is_author")
        var replyIsAuthor: Int,
        var position: Int,
        var text: String?,
        var uid: Int,
        var dateline: String?,
        var checked: Int,
        var img: String? = "",
        @SerializedName("date_str")
        var dataStr: String = "",
        @SerializedName("is_zan")
        var isZan: Int = 0,
        @SerializedName("uid_head")
        var avatar: String?,
        @SerializedName("zan_count")
        var zanCount: Int,
        @SerializedName("pl_count")
        var plCount: Int = 0,
        @SerializedName("son_pl_count")
        var sonPlCont: Int,
        @SerializedName("son_data")
        var sonData: MutableList<SonData>? = null,
        @SerializedName("parent_data")
        var parentData: ParentData? = null
)
