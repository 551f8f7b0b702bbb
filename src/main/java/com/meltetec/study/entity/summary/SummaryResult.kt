/*
 * Carries an id together with optional abnormal-account and sensitive-word dialog data.
 */
package com.meltetec.study.entity.summary

import com.google.gson.annotations.SerializedName
import com.meltetec.study.entity.index.SensitiveWordsEntity
import com.meltetec.study.entity.index.UserAbnormalEntity

/**
 * No parameter has a default, so id must be given at construction, while both dialog fields may be
 * null when there is nothing to show.
 */
data class SummaryResult(
    var id: Int,
    // 异常账号弹框
    @SerializedName("user_abnormal")
    var userAbNormal: UserAbnormalEntity?,
    // 敏感词汇弹框
    @SerializedName("has_badwords")
    var sensitiveWords: SensitiveWordsEntity?
)
