/*
 * Models the detail payload for one summary as a single Gson-mapped data class, holding counts,
 * 0/1 state flags, optional nested course, lesson, excerpt and zw info, recommendation and comment
 * lists, and a content URL.
 */
package com.meltetec.study.entity.summary

import com.google.gson.annotations.SerializedName
import com.meltetec.study.entity.comment.CommentData

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Gson can
 * build the object through it, and keys absent from the JSON then stay at 0, an empty string or
 * null.
 */
data class SummaryDetailBean(
    @SerializedName("auth_uid") var authUid: Int = 0,

    var subject: String? = "",
    var viewnum: String? = "",
    var nickname: String? = "",
    var avatarver: String? = "",

    @SerializedName("zan_count") var zanCount: Int = 0,
    @SerializedName("reply_count") var replyCount: Int? = 0,
    @SerializedName("fav_count") var favCount: Int = 0,

    /**
     * 广告
     */
    @SerializedName("ad_info") var adInfo: AdInfo? = null,

    // 是否关注，0-未关注 1-已关注
    @SerializedName("is_guanzhu") var isGuanzhu: Int = 0,

    @SerializedName("is_star")
    var isStar: Int = 0,

    /// 是否已收藏 //0：未收藏 //1：已收藏
    @SerializedName("is_shoucan")
    var isCollect: Int = 0,

    // 是否已点赞 //0：未点赞 //1：已点赞
    @SerializedName("is_toupiao")
    var isVote: Int = 0,

    /// 推荐文章
    @SerializedName("recommend_list")
    var recommendList: List<Recommend>? = null,

    @SerializedName("pl_list")
    var replyList: List<CommentData>? = null,

    /// 收藏课的信息
    @SerializedName("course_info")
    var courseInfo: CourseInfo? = null,

    @SerializedName("lesson_info")
    var lessonInfo: LessonInfo? = null,

    @SerializedName("excerpt_info")
    var excerptInfo: ExcerptInfo? = null,

    @SerializedName("zw_info")
    var zwInfo: ZwInfo? = null,

    @SerializedName("content_url")
    var contentUrl: String? = ""
)
