/*
 * Holds one audio item parsed by Gson, with JSON keys mapped through @SerializedName. Every field
 * has a default, so none is null when its key is absent.
 */
package com.meltetec.study.entity

import com.google.gson.annotations.SerializedName

class AudioData {


    /**
     * v_play_num	string	播放次数
     * type	int	类型
     * name	string	名称
     * content	string	简介
     * lenght_seconds	int	时长
     * img	string	封面图
     */

    @SerializedName("lenght_seconds")
    var duration: Long = 0

    var id: Int = 0

    @SerializedName("is_show_egg")
    var isShowEgg: Boolean = false

    var type: Int = 0
    var name: String = ""

    @SerializedName("img")
    var coverImg: String = ""

    @SerializedName("v_play_num")
    var playNum: String = ""
    var content: String = ""

    @SerializedName("more_url")
    var moreUrl: String = ""

    @SerializedName("equity_url")
    var equityUrl: String = ""

    @SerializedName("marketing_url")
    var marketingUrl: String = ""

    /**
     * This defaults to an empty array rather than null, so callers can iterate over it when the
     * key is missing.
     */
    @SerializedName("book_show")
    var bookShow: Array<String> = emptyArray()

    @SerializedName("egg_img")
    var eggImg: String = ""

    @SerializedName("egg_url")
    var eggUrl: String = ""

}
