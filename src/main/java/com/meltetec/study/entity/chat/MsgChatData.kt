package com.meltetec.study.entity.chat

import com.google.gson.annotations.SerializedName

/**
 * The chat list part of the message centre answer.
 */
class MsgChatData {
    @SerializedName("data")
    var chatList: MutableList<MsgChat> = mutableListOf()
}
