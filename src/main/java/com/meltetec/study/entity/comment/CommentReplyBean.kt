/*
 * Wraps a reply response, where Gson fills commentData from reply_data and sensitiveWords from
 * has_badwords.
 */
package com.meltetec.study.entity.comment

import com.google.gson.annotations.SerializedName
import com.meltetec.study.entity.index.SensitiveWordsEntity

/**
 * Both fields are nullable and default to null, so either key may be absent.
 */
data class CommentReplyBean(
    @SerializedName("reply_data")
    var commentData: CommentData? = null,
    @SerializedName("has_badwords")
    var sensitiveWords: SensitiveWordsEntity? = null
)
