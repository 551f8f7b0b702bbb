package com.meltetec.study.entity.index

import com.google.gson.annotations.SerializedName

/**
 * 问答列表
 */
data class QAIndexBean(
    var qeTime: Long = 0,
    @SerializedName("is_last_page") var isLastPage: Boolean,//是否最后一页
    @SerializedName("vip_wd") var vipTab: QAItemTabEntity? = null,//vip专享
    @SerializedName("invite_answer") var inviteTab: QAItemTabEntity? = null,//邀请回答
    var count: Int = 0,//数量
    @SerializedName("data") var itemList: List<QAItemEntity> = arrayListOf(),
)
