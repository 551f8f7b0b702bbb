/*
 * Holds one question entry that Gson builds from JSON, with SerializedName mapping keys such as
 * subject and p_uid_head onto the Kotlin property names.
 */
package com.meltetec.study.entity.index

import com.google.gson.annotations.SerializedName

data class QABean(
    var id: String?,
    var gid: String?,
    var uid: String?,
    @SerializedName("post_count") var postCount: String?,
    @SerializedName("checked") var checked: Int,
    @SerializedName("p_uid_head") var avatarList: List<String>?,
    @SerializedName("jump_url") var jumpUrl: String?,
    @SerializedName("subject") var question: String?
)
