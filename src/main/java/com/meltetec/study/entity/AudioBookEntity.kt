/*
 * Holds one audio book summary parsed by Gson. Chapter and play counts are typed as strings rather
 * than numbers and are empty by default.
 */
package com.meltetec.study.entity

import com.google.gson.annotations.SerializedName

class AudioBookEntity {
    var id: Int = 0
    var name: String = ""
    var img: String = ""

    @SerializedName("total_chapter")
    var totalChapter: String = ""

    @SerializedName("total_v_play_num")
    var totalPlayCountNum: String = ""

    @SerializedName("turn_url")
    var turnUrl: String = ""
}
