package com.meltetec.study.entity.summary

import com.google.gson.annotations.SerializedName

/**
 * 点赞结果数据
 */
data class SummaryFavBean(
    @SerializedName("fav_count")
    var favCount: Int? = 0,
    var id: Int? = 0
)
