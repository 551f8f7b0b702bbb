package com.meltetec.study.entity.index

import com.google.gson.t.c_2

/**
 * Both counts are required Ints with no defaults; each construction must supply them.
 */
data class NoticeData(
    @c_2("all_notice")
    var allNotice:Int,
    @c_2("answer_question_notice")
    var answerQuestionNotice:Int
)
