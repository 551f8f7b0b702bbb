/*
 * Wraps a page of short videos; videoList stays null when video_list is absent.
 */
package com.meltetec.study.entity.shortvideo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ShortVideoBean : Serializable {
    @SerializedName("has_more")
    var hasMore: Int = 0
    var ck: String = ""
    @SerializedName("video_list")
    var videoList: MutableList<ShortVideo>? = null
}
