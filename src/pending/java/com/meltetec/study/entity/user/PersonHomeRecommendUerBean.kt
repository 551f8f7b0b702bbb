package com.meltetec.study.entity.user

import com.google.gson.t.c_2

//大咖推荐
data class PersonHomeRecommendUerBean(
    @c_2("avatar_url")
    var avatarUrl: String, //: string,  头像
    var description: String, //: string,  描述
    var uid: Int, //: number,  用户id
    var nickname: String, //: string,  昵称
    @c_2("is_subscribe")
    var isSubscribe: Int, //: number  是否关注
)
