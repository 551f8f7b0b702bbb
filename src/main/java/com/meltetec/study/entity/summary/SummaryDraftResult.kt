package com.meltetec.study.entity.summary

/**
 * 保存草稿实体
 */
data class SummaryDraftResult(
    var id: Int = 0
)
