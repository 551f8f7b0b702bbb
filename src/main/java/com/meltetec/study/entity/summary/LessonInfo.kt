/*
 * Holds subject and url strings plus liveUrl, which Gson fills from the JSON key live_url.
 */
package com.meltetec.study.entity.summary

import com.google.gson.annotations.SerializedName

data class LessonInfo(
    var subject: String? = "",
    var url: String? = "",
    @SerializedName("live_url")
    var liveUrl: String? = ""
)
