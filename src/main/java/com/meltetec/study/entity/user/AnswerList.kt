/*
 * One answer entry; Gson maps p_uid_head to userHead and jump_url to jumpUrl, other keys match.
 */
package com.meltetec.study.entity.user

import com.google.gson.annotations.SerializedName

data class AnswerList(
    var gid: String? = "",
    var uid: String? = "",
    var subject: String? = "",
    @SerializedName("p_uid_head")
    var userHead: String? = "",
    @SerializedName("jump_url")
    var jumpUrl: String? = ""
)
