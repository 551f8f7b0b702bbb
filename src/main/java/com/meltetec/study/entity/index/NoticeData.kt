/*
 * Holds two notice counts read from the all_notice and answer_question_notice keys.
 */
package com.meltetec.study.entity.index

import com.google.gson.annotations.SerializedName

data class NoticeData(
    @SerializedName("all_notice")
    var allNotice:Int,
    @SerializedName("answer_question_notice")
    var answerQuestionNotice:Int
)
