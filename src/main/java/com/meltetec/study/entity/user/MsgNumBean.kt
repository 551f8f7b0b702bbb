/*
 * Counters and flags for a user's account summary, which Gson parses from snake_case keys. Fields
 * keep their initial values when a key is missing.
 */
package com.meltetec.study.entity.user

import com.google.gson.annotations.SerializedName
import com.meltetec.study.entity.RedPoint

class MsgNumBean {
    /**
     * 学习币
     */
    var maodou: Double = 0.0

    /**
     * 待支付订单数量
     */
    @SerializedName("unpaid_order")
    var unPaidOrderNum: Int = 0

    /**
     * 未使用优惠券数量
     */
    @SerializedName("coupon_num")
    var couponNum: Int = 0

    /**
     * 待使用储值次卡数量
     */
    @SerializedName("gift_card_num")
    var giftCardNum: Int = 0
    /**
     * Unlike newNotice, this stays null when wd_list is missing, so readers must check it.
     */
    @SerializedName("wd_list")
    var answerList: List<AnswerList>? = null
    /**
     * Starts as an empty list, so code can iterate it without a null check when new_notice is
     * absent.
     */
    @SerializedName("new_notice")
    var newNotice: List<RedPoint> = ArrayList()

    /**
     * Unlike this Int, the follow, fan, favorite and footprint counts below are nullable strings.
     */
    @SerializedName("cart_num")
    var cartNum: Int = 0

    /**
     * 注销日期
     */
    @SerializedName("cancel_date")
    var cancelLogoutDate: String? = ""

    /**
     * 返佣
     */
    @SerializedName("rebates")
    var rebates: String = ""

    /**
     * 今日收益
     */
    @SerializedName("today_income")
    var todayIncome: String = ""

    /**
     * 可提现获额度
     */
    @SerializedName("avail_approval_fee")
    var availApprovalFee: String = ""

    /**
     * 关注数
     */
    @SerializedName("follow_num")
    var followNum: String? = ""

    /**
     * 粉丝数
     */
    @SerializedName("fans_num")
    var fansNum: String? = ""

    /**
     * 收藏数
     */
    @SerializedName("favorite_num")
    var favoriteNum: String? = ""

    /**
     * 足迹数
     */
    @SerializedName("footprint_num")
    var footNum: String? = ""

    @SerializedName("is_fx")
    var isFx = false

    @SerializedName("is_show_fx")
    var isShowFx = false

    /**
     * Stays null unless the response includes a lottery_button object, which is parsed into
     * LotteryButton.
     */
    @SerializedName("lottery_button")
    var lotteryButton: LotteryButton? = null
}
