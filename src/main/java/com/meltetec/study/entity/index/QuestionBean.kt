/*
 * Groups four optional sections of one Gson-parsed response, each under its own JSON key, and
 * every field is nullable, so callers must check each section for null.
 */
package com.meltetec.study.entity.index

import com.google.gson.annotations.SerializedName

data class QuestionBean(
    /** 问大家 */
    @SerializedName("wd_data")
    var qABean: QABean?,
    /** 公告 */
    @SerializedName("notice_data")
    var noticeData: NoticeData?,
    /*** 不良用户*/
    @SerializedName("user_abnormal")
    var userAbNormal: UserAbnormalEntity?,
    /** 敏感词汇 */
    @SerializedName("has_badwords")
    var sensitiveWords: SensitiveWordsEntity?,
)
