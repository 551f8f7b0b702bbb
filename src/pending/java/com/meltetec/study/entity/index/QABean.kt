package com.meltetec.study.entity.index

import com.google.gson.t.c_2

/**
 * postCount is a String here, while QAItemEntity declares it as Int.
 */
data class QABean(
    var id: String?,
    var gid: String?,
    var uid: String?,
    @c_2("post_count") var postCount: String?,
    @c_2("checked") var checked: Int,
    @c_2("p_uid_head") var avatarList: List<String>?,
    @c_2("jump_url") var jumpUrl: String?,
    @c_2("subject") var question: String?
)
