/*
 * Holds one chat list row as Gson fills it from JSON; each @SerializedName maps a snake_case key
 * such as to_uid or un_read_num onto its camelCase field, and fields without one match by name.
 */
package com.meltetec.study.entity.chat

import com.google.gson.annotations.SerializedName

/**
 * One conversation in the message centre's chat list.
 */
class MsgChat {
    @SerializedName("gid")
    var gid: Int = 0

    @SerializedName("to_uid")
    var toUid: Int = 0

    var nickname: String? = null

    var remark: String? = null

    @SerializedName("head_img")
    var headImg: String? = null

    var content: String? = null

    @SerializedName("text_type")
    var textType: Int = 0

    @SerializedName("date_line")
    var dateLine: String? = null

    var disturb: Int = 0

    @SerializedName("un_read_num")
    var unReadNum: Int = 0

    @SerializedName("id_mark")
    var idMark: Boolean = false

    @SerializedName("vip_mark")
    var vipMark: Boolean = false
}
