/*
 * Page of a user's followed accounts, parsed by Gson: the subscription list, total count and
 * last-page flag, plus recommendations read from the your_mind key.
 */
package com.meltetec.study.entity.user

import com.google.gson.annotations.SerializedName
import com.meltetec.study.entity.chat.MsgRecommendBean
import com.meltetec.study.entity.share.SubscribeInfo

data class UserFollowBean(
    //count: number,    这里的count是用户的总关注
    var count: Int = 0,
    var data: MutableList<SubscribeInfo>? = null, //订阅号列表
    @SerializedName("is_last_page")
    var isLastPage: Boolean = false, //：boolean  是否最后一页
    @SerializedName("your_mind")
    var recommend: MutableList<MsgRecommendBean>? = null //你可能感兴趣的人List
)
