/*
 * Holds a notice that Gson fills from single-letter keys: t becomes the Long dateline, l the link
 * and c the content.
 */
package com.meltetec.study.entity.live

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 通知静默公告
 */
class LiveNoticeBean : Serializable {
    @SerializedName("t")
    var dateline: Long = 0

    @SerializedName("l")
    lateinit var link: String

    @SerializedName("c")
    lateinit var content: String
}
