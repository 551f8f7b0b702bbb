/*
 * Gson-mapped video metadata: title, description, cover and video URLs, a category list, and an
 * upload ID with its signature.
 */
package com.meltetec.study.entity

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin generates a no-arg constructor and Gson keeps these
 * defaults for absent keys. The JSON key video_field_id fills videoFileId.
 */
data class VideoInfoBean(
    @SerializedName("video_title")
    var videoTitle: String? = "", //视频标题
    @SerializedName("video_desc")
    var videoDesc: String? = "", //视频描述
    @SerializedName("cover_url")
    var coverUrl: String? = "", //视频封面图
    @SerializedName("video_url")
    var videoUrl: String? = "", //视频地址
    @SerializedName("video_cate_list")
    var videoCateList: List<ReleaseVideoSortBean> = mutableListOf(), //分类
    @SerializedName("video_field_id")
    var videoFileId: String? = "", //视频上传ID
    @SerializedName("video_sign")
    var videoSign: String? = "", //视频上传ID 签名
)
