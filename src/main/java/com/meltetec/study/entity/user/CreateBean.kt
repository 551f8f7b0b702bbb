/*
 * Describes one created item from a user's content list, as Gson reads it: its text, images,
 * counts, flags, author and main-item fields, reply and video data, and review status. Flags such
 * as is_vip arrive as Int, not Boolean, and most optional text stays null when its key is missing.
 */
package com.meltetec.study.entity.user

import com.google.gson.annotations.SerializedName
import com.meltetec.study.entity.index.IndexReplyEntity

class CreateBean {
    var agreenum: Int = 0
    var desc: String? = null
    var id: Int = 0
    var nickname: String? = null
    var openurl: String? = null
    @SerializedName("reply_img")
    var replayImg: String? = null  //回复的图片
    var repliesnum: Int = 0
    var status: Int = 0
    var subject: String? = null
    var type: Int = 0
    /**
     * Not annotated, so its JSON key is pics; it starts empty, but an explicit null in the
     * response replaces that default.
     */
    var pics: MutableList<String> = ArrayList()
    var viewnum: Int = 0
    var uid: Int = 0
    /**
     * Nullable Int with default 0, so a missing key gives 0 while a JSON null gives null.
     */
    var nearby: Int? = 0
    var home: String? = null
    @SerializedName("sm_cert")
    var smCert: String? = null

    @SerializedName("is_vip")
    var isVip: Int = 0

    @SerializedName("is_user_fav")
    var isUserFav: Int = 0

    @SerializedName("is_user_zan")
    var isUserZan: Int = 0

    @SerializedName("is_level_one_pl")
    var isLevelOnePl: Int = 0

    @SerializedName("max_zan_reply")
    var replyEntity: IndexReplyEntity? = null

    @SerializedName("avatar_url")
    var avatarUrl: String? = null

    @SerializedName("width")
    var videoWidth: Int = 0

    @SerializedName("height")
    var videoHeight: Int = 0

    @SerializedName("collect_num")
    var collectNum: Int = 0

    @SerializedName("event_id")
    var eventId: Int = 0

    @SerializedName("reply_status")
    var replyStatus: Int = 0

    @SerializedName("reply_text")
    var replyText: String? = null //回复内容

    @SerializedName("wd_details_url")
    var wdDetailsUrl: String = "" //问答详情地址

    @SerializedName("main_uid")
    var mainUid: Int = 0

    @SerializedName("main_id")
    var mainId: Int = 0

    @SerializedName("main_nickname")
    var mainNickName: String? = null

    @SerializedName("main_home")
    var mainHome: String? = null

    @SerializedName("user_status")
    var userStatus: Int = 0

    @SerializedName("course_duration")
    var courseDuration: String? = null //可讲解课程时长

    /**
     * Defaults to an empty string; videoPath, videoTitle and videoDescribe below have no
     * annotation and match keys of the same name.
     */
    @SerializedName("main_cover_url")
    var videoCover: String? = "" // 视频封面
    var videoPath: String? = "" // 视频地址
    var videoTitle: String? = "" // 视频标题
    var videoDescribe: String? = "" // 视频描述

    /**
     * 审核状态
     */
    @SerializedName("main_checked_status")
    var checkedStatus:Int =1
    /**
     * 审核失败原因
     */
    @SerializedName("main_checked_text")
    var mainCheckedText :String? =""

}
