/*
 * Holds one page of a comment's detail view: a count, a list of CommentData, the reply decoded
 * from top_reply, and a last-page flag.
 */
package com.meltetec.study.entity.comment

import com.google.gson.annotations.SerializedName

data class CommentDetailsBean(
        var count: Int,
        var data: List<CommentData>? = null,
        @SerializedName("top_reply")
        var topDetail:CommentData? = null,
        @SerializedName("is_last_page")
        var isLastPage: Boolean = false
)
