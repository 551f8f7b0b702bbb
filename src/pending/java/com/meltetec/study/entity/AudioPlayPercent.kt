package com.meltetec.study.entity

import com.google.gson.t.c_2

/**
 * playPercent is kept as a String, empty by default, not as a number.
 */
data class AudioPlayPercent(
    var type: Int,
    @c_2("audio_id")
    var audioId: Int,
    @c_2("play_percent")
    var playPercent: String = ""
)
