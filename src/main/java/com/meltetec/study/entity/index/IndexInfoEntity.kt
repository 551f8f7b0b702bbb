/*
 * One feed item as read from JSON, used for the follow tab's event_list and the hot tab's update
 * list. Several keys get new property names: main_cover_url becomes coverUrl, reply_img becomes
 * replayImg, field_id and psign become videoFileId and videoSign, and height and width become the
 * Double values videoHeight and videoWidth. Counters and flags are Int and default to 0, while
 * most text is nullable. The class has no constructor parameters, so a key missing from the JSON
 * leaves that property at its declared default.
 */
package com.meltetec.study.entity.index

import com.google.gson.annotations.SerializedName

class IndexInfoEntity {
    /**
     * avatar_url
     */
    @SerializedName("avatar_url")
    var avatarUrl: String? = null

    /**
     * desc
     */
    var desc: String? = null

    /**
     * duration
     */
    var duration: String = ""

    /**
     * event_id
     */
    @SerializedName("event_id")
    var eventId: Int = 0

    /**
     * home
     */
    var home: String? = null

    /**
     * id
     */
    var id: Int = 0

    /**
     * is_vip
     */
    @SerializedName("is_vip")
    var isVip: Int = 0

    /**
     * nickname
     */
    var nickname: String? = null

    /**
     * openurl
     */
    var openurl: String? = null

    /**
     * main_cover_url
     */
    @SerializedName("main_cover_url")
    var coverUrl: String? = null

    /**
     * reply_img
     */
    @SerializedName("reply_img")
    var replayImg: String? = null

    /**
     * sm_cert
     */
    @SerializedName("sm_cert")
    var smCert: SmCert? = null

    /**
     * subject
     */
    var subject: String? = null

    /**
     * uid
     */
    var uid: Int = 0

    /**
     * type
     */
    var type: Int = 0

    /**
     * field_id
     */
    @SerializedName("field_id")
    var videoFileId: String? = null

    /**
     * psign
     */
    @SerializedName("psign")
    var videoSign: String? = null

    /**
     * reply_text
     */
    @SerializedName("reply_text")
    var replyText: String? = null

    /**
     * repliesnum
     */
    var repliesnum: Int = 0

    /**
     * agreenum
     */
    var agreenum: Int = 0

    /**
     * favnum
     */
    var favnum: Int = 0

    /**
     * status
     */
    var status: Int = 0
    /**
     * Nullable, so an explicit JSON null stays null here; code that reads it must handle both null
     * and 0.
     */
    var nearby: Int? = 0

    /**
     * max_zan_reply
     */
    @SerializedName("max_zan_reply")
    var replyEntity: IndexReplyEntity?=null

    /**
     * ad_type
     */
    @SerializedName("ad_type")
    var adType: Int =0

    /**
     * height
     */
    @SerializedName("height")
    var videoHeight: Double = 0.0

    /**
     * width
     */
    @SerializedName("width")
    var videoWidth: Double = 0.0


    /**
     * Nullable but starts as an empty string, so a missing key gives "" and a JSON null gives
     * null.
     */
    @SerializedName("trace_info")
    var traceInfo: String? = ""

    /**
     * Defaults to 1, not 0 like the other Int fields, when jump_way is absent.
     */
    @SerializedName("jump_way")
    var jumpWay: Int =1

    /** The pictures of a summary, shown as a strip on hot-tab cards. */
    var pics: MutableList<String> = ArrayList()
    /**
     * Without SerializedName, this maps to a key spelled viewnum and stays 0 if absent.
     */
    var viewnum: Int = 0

    /** 1 once the user has liked it. */
    @SerializedName("is_user_zan")
    var isUserZan: Int = 0
}
