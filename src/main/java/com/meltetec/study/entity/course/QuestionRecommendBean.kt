package com.meltetec.study.entity.course

import com.google.gson.annotations.SerializedName

/**
 * 试题推荐
 */
data class QuestionRecommendBean(
    var id: String = "",
    var title: String = "",
    @SerializedName(value = "test_url") var testUrl: String = "",
    @SerializedName(value = "store_total") var questionNum: Int = 0,
    @SerializedName(value = "test_people") var personNum: Int = 0,
    @SerializedName(value = "uid_people") var avatarList: List<Avatar>? = null
)
