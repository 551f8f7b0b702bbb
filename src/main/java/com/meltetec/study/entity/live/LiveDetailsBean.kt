/*
 * Gson model of a live session's detail response. It combines the nested live record, the play and
 * audio URLs, quick replies, gifts, status codes and counters. Most keys are renamed with
 * @SerializedName, while notice, rcount, waitting and thirdshare match JSON keys by their own
 * names.
 */
package com.meltetec.study.entity.live

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LiveDetailsBean : Serializable {

    @SerializedName("live")
    var liveDetails: LiveDetailsLiveBean? = null

    @SerializedName("play_url")
    var playUrl = ""

    @SerializedName("audio_url")
    var audioUrl = ""

    @SerializedName("video_sign")
    var videoSign: String = ""

    @SerializedName("auth_status")
    var authStatus = 0

    @SerializedName("quick_reply")
    var quickReplyArray: MutableList<String> = mutableListOf()

    @SerializedName("gift_list")
    var giftList: MutableList<LiveGiftBean> = mutableListOf()

    @SerializedName("live_status")
    var liveStatus: Int = 0

    @SerializedName("notice_status")
    var noticeStatus: Int = 0

    @SerializedName("reply_status")
    var replyStatus: Int = 0

    @SerializedName("dec_time")
    var decTime: Long = 0L

    @SerializedName("curr_date")
    var currDate: Int = 0

    @SerializedName("reply_sort")
    var replySort: Int = 0

    @SerializedName("guests_url")
    var guestsUrl: String? = null

    @SerializedName("products_url")
    var productsUrl: String? = null

    @SerializedName("content_link")
    var contentLink: String? = null

    var notice: LiveDetailsNotice? = null

    var rcount: Int = 0

    var waitting: Int = 0

    var thirdshare: LiveShareBean? = null

    @SerializedName("left_maodou")
    var lastMaoDou: Double = 0.toDouble()


    /**
     * As an inner class, each notice keeps a reference to its enclosing LiveDetailsBean, so
     * serializing a notice also serializes that bean.
     */
    inner class LiveDetailsNotice : Serializable {
        // If the notice object has no content key, this stays uninitialized and reading it throws
        // UninitializedPropertyAccessException.
        lateinit var content: String
    }
}
