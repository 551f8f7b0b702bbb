/*
 * Holds one reply. avatarUrl maps the avatar_url key, and img defaults to an empty string rather
 * than null.
 */
package com.meltetec.study.entity.index

import com.google.gson.annotations.SerializedName

class IndexReplyEntity {
    var id = 0
    var nickname: String? = null
    var text: String? = null
    var zan = 0
    var uid = 0
    var img: String = ""

    @SerializedName("avatar_url")
    var avatarUrl: String? = null
}
