/*
 * Holds the app-wide configuration that Gson fills from a JSON object. Each @SerializedName maps a
 * JSON key to a property whose name differs from it. Nested objects map to their own types, and
 * the URL block maps to the inner ConfigUrlEntity, which holds only page address strings.
 * Top-level fields whose key is missing from the JSON keep the defaults set here, so most are null
 * until set and readers must check for null.
 */
package com.meltetec.study.entity

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

class AppConfigBean {
    /**
     * This is read as an Int flag rather than a Boolean, so the JSON value is numeric, and it is 0
     * when the key is missing.
     */
    @SerializedName("is_mourn")
    var isMourn: Int = 0

    //当前页面时间截
    var time = 0L

    @SerializedName("online_kf")
    var onlineKf: WxKeFu? = null

    @SerializedName("url")
    var urlConfig: ConfigUrlEntity? = null

    @SerializedName("white_list")
    var whiteList: List<String>? = null

    @SerializedName("audio_library_url")
    var audioLibraryUrl: String? = null

    //值 { "g": "通道权限，g", "o": "是否OEM，0是普通，1是oem", "w": true/false 是否有外置弹窗权限)
    @SerializedName("oem")
    var oemConfig: OemConfig? = null

    //微信公众号
    var wxid: String? = null

    @SerializedName("index_promotion")
    var promotionEntity: IndexPromotionEntity? = null

    /**
     * It stays a raw JsonElement, so its structure is not parsed here and the caller must read it.
     */
    @SerializedName("h5_to_app")
    var regularRule: JsonElement? = null // 自定义H5跳转配置

    @SerializedName("top_video_switch")
    var topVideoSwitch:Boolean = false   // 会员详情页顶部视频是否展示

    @SerializedName("vip_top_nav")
    var vipTabNavList: List<VipTabNav>? = null   // 会员详情页顶部按钮列表（放在视频上方）

    /**
     * Unlike the other nullable strings, this defaults to an empty string, but an explicit null in
     * the JSON still replaces it.
     */
    @SerializedName("home_bg")
    var homeBg: String? = ""             //首页背景图

    /**
     * Because this class is declared inner, each instance is tied to an AppConfigBean.
     */
    inner class ConfigUrlEntity {
        var about: String? = null

        @SerializedName("my_order")
        var myOrder: String? = null

        @SerializedName("my_cart")
        var myCart: String? = null

        @SerializedName("my_coupon")
        var myCoupon: String? = null

        //积分换礼品h5地址
        var mall: String? = null

        @SerializedName("invoice_history")
        var invoiceHistoryUrl: String? = null

        @SerializedName("invoice_order")
        var invoiceOrderUrl: String? = null

        @SerializedName("personal_vip")
        var personalVipUrl: String? = null

        @SerializedName("my_maodou")
        var mMaodouUrl: String? = null

        //服务协议
        var agreement: String? = null

        var webscoket: String? = null

        //会员协议
        var vip: String? = null

        //礼品卡兑换地址
        @SerializedName("gift_card")
        var giftCardUrl: String? = null

        //忘记密码地址
        @SerializedName("forget_pwd")
        var forgetPwd: String? = null

        //分销h5地址
        @SerializedName("fx_url")
        var fxUrl: String? = null

        //找直播 页面地址
        @SerializedName("live_list")
        var liveList: String? = null

    }

}
