/*
 * Holds a video id plus nullable file_id and psign strings, empty by default.
 */
package com.meltetec.study.entity.shortvideo

import com.google.gson.annotations.SerializedName

data class ShortVideoPlayInfo(
    var id: Int,
    @SerializedName("file_id")
    var fileId: String? = "",
    var psign: String? = ""
)
