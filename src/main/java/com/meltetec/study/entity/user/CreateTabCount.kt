/*
 * Holds per-type counts of a user's created content; every count defaults to 0 when its key is
 * missing.
 */
package com.meltetec.study.entity.user

import com.google.gson.annotations.SerializedName

data class CreateTabCount(
    @SerializedName("hd_count")
    var answer: Int = 0,
    @SerializedName("tw_count")
    var question: Int = 0,
    @SerializedName("zj_count")
    var summary: Int = 0,
    @SerializedName("video_count")
    var video:Int=0,
    @SerializedName("pl_count")
    var comment: Int = 0
)
