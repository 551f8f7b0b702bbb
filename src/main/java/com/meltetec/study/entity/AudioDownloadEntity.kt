/*
 * Gson-mapped record of one downloadable audio item; the annotations bind snake_case JSON keys
 * such as cid and play_url, and missing strings default to empty.
 */
package com.meltetec.study.entity

import com.google.gson.annotations.SerializedName

data class AudioDownloadEntity(
    var id: Int,
    @SerializedName("cid")
    var cId: Int,
    var type: Int,
    @SerializedName("play_url")
    var playUrl: String = "",
    @SerializedName("a_name")
    var aName: String = "",
    @SerializedName("c_name")
    var cName: String = "",
    @SerializedName("audio_len")
    var audioLen: String = "",
    var img: String = "",
    var bid: Int = 0
)
