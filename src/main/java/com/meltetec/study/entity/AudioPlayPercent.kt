/*
 * Gson-mapped record pairing an audio id and type with its play_percent value, which is kept as a
 * string.
 */
package com.meltetec.study.entity

import com.google.gson.annotations.SerializedName

data class AudioPlayPercent(
    var type: Int,
    @SerializedName("audio_id")
    var audioId: Int,
    @SerializedName("play_percent")
    var playPercent: String = ""
)
