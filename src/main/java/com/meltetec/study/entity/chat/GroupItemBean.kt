/*
 * Mutable Gson model for one group-message item; three properties rename snake_case JSON keys, and
 * the rest match their keys directly.
 */
package com.meltetec.study.entity.chat

import com.google.gson.annotations.SerializedName

class GroupItemBean {
    @SerializedName("text_type")
    var type: Int = 0

    @SerializedName("seo_desc")
    var seoDesc: String = ""

    @SerializedName("send_num")
    var sendNum: Int = 0

    var uid = ""

    var week = ""

    var date = ""

    var content = ""

    var remark = ""

    var checked = 0
}
