/*
 * Gson model of the live session record nested under the live key of the detail response, holding
 * its identity, texts, timing and teacher fields. Plain properties match JSON keys by name, while
 * view, starttime, endtime and the snake_case keys are renamed with @SerializedName.
 */
package com.meltetec.study.entity.live

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LiveDetailsLiveBean : Serializable {


    var id: Int = 0
    var uid: Int = 0
    /**
     * If the name key is absent, reading this throws UninitializedPropertyAccessException.
     */
    lateinit var name: String
    var img: String = ""
    var avatar: String? = null
    var cover: String = ""
    var summary: String = ""
    var detail: String = ""
    var keywords: String = ""

    @SerializedName("view")
    var onlineNum: Int = 0

    @SerializedName("field_id")
    var fieldId: String = ""

    @SerializedName("starttime")
    var startTime: Long = 0L

    @SerializedName("endtime")
    var endTime: Long = 0L

    var method: Int = 0
    var button: String? = null

    @SerializedName("button_link")
    var buttonLink: String = ""

    @SerializedName("auth_notice")
    var authNotice: String? = ""

    var replay: Int = 0

    @SerializedName("teacher_name")
    var teacherName: String = ""

    @SerializedName("teacher_title")
    var teacherTitle: String = ""

    var auth: Int = 0

    @SerializedName("vip_index_url")
    var vipIndexUrl: String = ""
}
