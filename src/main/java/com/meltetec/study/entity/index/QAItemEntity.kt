package com.meltetec.study.entity.index

import com.google.gson.annotations.SerializedName

/**
 * 来自：
 * 1. 提问/回答
 */
data class QAItemEntity(
    @SerializedName("wd_title") var wdTitle: String = "",//问答标题
    var id: Int = 0,//问答id
    var tId: Int = 0,//当前回复回答id 相当于posid
    var gId: Int,//分组id
    @SerializedName("pl_count") var plCount: Int,//回复数
    var type: Int,//类型状态：1=提问，2=回答
    @SerializedName("zan_count") var zanCount: Int,//赞同数
    var text: String = "",//问题
    var uid: Int,//用户id
    @SerializedName("hot_count_one") var hotCountOne: Int,//热度值
    @SerializedName("uid_head") var uIdHead: String = "",//头像
    @SerializedName("nickname") var nickName: String = "",//昵称
    @SerializedName("identity_status") var identityStatus: String = "",//验证信息
    @SerializedName("is_vip") var isVip: Int,//vip身份 1=是 0=否
    @SerializedName("is_zan") var isZan: Int,//赞同状态 1=已赞同 0=未赞同
    @SerializedName("wd_details_url") var detailsUrl: String = "",//问答详情url
    @SerializedName("wd_reply_details_url") var replyDetailsUrl: String = "",//评论详情
    @SerializedName("view_count") var viewCount: Int? = 0,//浏览数
    @SerializedName("post_count") var postCount: Int? = 0
)
