package com.meltetec.study.entity.index

import com.google.gson.annotations.SerializedName

/**
 * @property hasLive Boolean
 * @property showSlideVideo Boolean
 */
data class IndexLiveStatus(
    @SerializedName("is_live")
    var hasLive: Boolean = false,
    @SerializedName("show_slide_video")
    var showSlideVideo: Boolean = false
)
