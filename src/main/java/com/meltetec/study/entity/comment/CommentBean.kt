/*
 * Holds one page of comments as Gson decodes it: counts, flags that turn off replying, liking and
 * images, the comments themselves, and whether more pages follow.
 */
package com.meltetec.study.entity.comment

import com.google.gson.annotations.SerializedName

/**
 * data is nullable, so callers must handle a page that has no list.
 */
data class CommentBean(
        var count: Int,
        @SerializedName("total_count")
        var totalCount: Int,
        @SerializedName("disable_reply")
        var disableReply: Boolean = false,
        @SerializedName("disable_like")
        var disableLike: Boolean = false,
        @SerializedName("disable_img")
        var disableImg: Boolean = false,
        var data: List<CommentData>? = null,
        @SerializedName("is_last_page")
        var isLastPage: Boolean = false
)
