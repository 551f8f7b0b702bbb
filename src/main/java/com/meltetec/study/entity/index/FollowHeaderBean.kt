/*
 * One entry of the follow feed's visit list, read from JSON with avatar_url and live_id renamed.
 */
package com.meltetec.study.entity.index

import com.google.gson.annotations.SerializedName

class FollowHeaderBean {

    @SerializedName("avatar_url")
    var avatarUrl: String? = null

    var home: String? = null

    var nickname: String? = null

    var uid: Int = 0

    @SerializedName("live_id")
    var liveId: Int = 0

    /**
     * Without SerializedName, Gson fills this from an itemType key; TYPE_ADD is the only value the
     * class itself names.
     */
    var itemType: Int = 0

    companion object {
        const val TYPE_ADD = 0x100010
    }
}
