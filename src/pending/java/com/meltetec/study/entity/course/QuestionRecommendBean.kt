package com.meltetec.study.entity.course

import com.google.gson.t.c_2

/**
 * 试题推荐
 */
data class QuestionRecommendBean(
    var id: String = "",
    var title: String = "",
    @c_2(value = "test_url") var testUrl: String = "",
    @c_2(value = "store_total") var questionNum: Int,
    @c_2(value = "test_people") var personNum: Int,
    @c_2(value = "uid_people") var avatarList: List<Avatar>? = null
)
