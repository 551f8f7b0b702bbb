/*
 * Top-level message-center response, which Gson fills from four snake_case keys: message entries,
 * init data, chat list and recommendation items.
 */
package com.meltetec.study.entity.chat

import com.google.gson.annotations.SerializedName

data class MessageCenterBean(
    @SerializedName("msg_data") var msgData: List<Message>,
    @SerializedName("init_data") var initSocketData: InitSocketBean,
    @SerializedName("chat_list") var chatData: MsgChatData,
    @SerializedName("your_mind") var recommend: List<MsgRecommendBean>
)
