package com.meltetec.study.entity.user

import com.google.gson.annotations.SerializedName

//大咖推荐
data class PersonHomeRecommendUerBean(
    @SerializedName("avatar_url")
    var avatarUrl: String, //: string,  头像
    var description: String, //: string,  描述
    var uid: Int, //: number,  用户id
    var nickname: String, //: string,  昵称
    @SerializedName("is_subscribe")
    var isSubscribe: Int, //: number  是否关注
)
