/*
 * Holds one Gson-parsed page of chat messages with the conversation's unread count, peer names and
 * flags; unannotated fields such as count bind to same-named JSON keys.
 */
package com.meltetec.study.entity.chat

import com.google.gson.annotations.SerializedName

class ChatBean {
    /**
     * Starts as an empty list, so a reply without a data key still leaves a usable list.
     */
    @SerializedName("data")
    var chatList: MutableList<ChatMessageEntity> = mutableListOf()

    @SerializedName("un_read_num")
    var unReadNum: Int = 0

    @SerializedName("gz_type")
    var gzType: Int = 0

    @SerializedName("gid")
    var gId: Int = 0

    var count: Int = 0

    @SerializedName("max_id")
    var maxId: Int = 0

    @SerializedName("to_remark")
    var toRemark: String = ""

    @SerializedName("to_nickname")
    var toNickName: String = ""

    @SerializedName("hpersonalurl")
    var personalUrl: String? = null

    var isNoDisturb: Int = 0


    // 是否把自己添加到对方的黑名单中
    var isBlock = 0
}
