/*
 * Gson response model holding an is_cancel status flag and an optional nested user_data block of
 * profile fields and counts.
 */
package com.meltetec.study.entity.user

import com.google.gson.annotations.SerializedName

class LogoutBean {
    /**
     * An Int flag read straight from is_cancel, which is 0 when the key is absent.
     */
    @SerializedName("is_cancel")
    var isCancel: Int = 0
    /**
     * Stays null unless the JSON carries a user_data object.
     */
    @SerializedName("user_data")
    var userData: UserData? = null

    /**
     * Every field has a non-null default, so keys that are absent yield empty strings, false or 0.
     */
    class UserData {
        @SerializedName("nickname")
        var nickName: String = ""
        @SerializedName("studentid")
        var studentId: String = ""
        @SerializedName("head_img")
        var headImg: String = ""
        @SerializedName("vip_end_time")
        var vipEndTime: String = ""
        /**
         * This flag is a Boolean, while the outer is_cancel flag is an Int.
         */
        @SerializedName("is_t_vip")
        var isVip: Boolean = false
        @SerializedName("total_favnum")
        var collectNum: Int = 0//收藏数量
        @SerializedName("studyday")
        var studyDay: Int = 0//陪伴时间
        @SerializedName("zj_num")
        var zjNum: Int = 0//章节
        @SerializedName("wk_num")
        var wkNum: Int = 0//文库
        @SerializedName("xlk_num")
        var xlkNum: Int = 0
        @SerializedName("live_num")
        var liveNum: Int = 0//直播
        @SerializedName("zl_num")
        var zlNum: Int = 0//资料
        @SerializedName("maodou_num")
        var maodouNum: Int = 0//猫豆
        @SerializedName("coupon_num")
        var couponNum: Int = 0//优惠券
        @SerializedName("wd_num")
        var wdNum: Int = 0//我的提问
        @SerializedName("subscribe_num")
        var subscribeNum: Int = 0//关注
    }
}
