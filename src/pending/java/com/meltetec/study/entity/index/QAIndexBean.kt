package com.meltetec.study.entity.index

import com.google.gson.t.c_2

/**
 * 问答列表
 */
data class QAIndexBean(
    var qeTime: Long = 0,
    @c_2("is_last_page") var isLastPage: Boolean,//是否最后一页
    @c_2("vip_wd") var vipTab: QAItemTabEntity? = null,//vip专享
    @c_2("invite_answer") var inviteTab: QAItemTabEntity? = null,//邀请回答
    var count: Int = 0,//数量
    @c_2("data") var itemList: List<QAItemEntity> = arrayListOf(),
)
