package com.meltetec.study.entity

import com.google.gson.t.c_2

/**
 * id, cId and type have no defaults and must always be passed in.
 */
data class AudioDownloadEntity(
    var id: Int,
    @c_2("cid")
    var cId: Int,
    var type: Int,
    @c_2("play_url")
    var playUrl: String = "",
    @c_2("a_name")
    var aName: String = "",
    @c_2("c_name")
    var cName: String = "",
    @c_2("audio_len")
    var audioLen: String = "",
    var img: String = "",
    var bid: Int = 0
)
