/*
 * Gson-mapped entry of a Q&A history list, with post text, author details, counts and a focus
 * flag.
 */
package com.meltetec.study.entity

import com.google.gson.annotations.SerializedName

/**
 * The post_count and view_count keys map to camel-case fields and are kept as strings.
 */
data class MyQaHistoryBean(
    var avatarver: String?,
    var dateline: Long,
    var gid: Int,
    var id: Int,
    var nickname: String?,
    var openurl: String?,
    @SerializedName("post_count")
    var postCount: String?,
    var subject: String?,
    var text: String?,
    var uid: Int,
    @SerializedName("view_count")
    var viewCount: String?,
    var isFocus: Boolean
)
