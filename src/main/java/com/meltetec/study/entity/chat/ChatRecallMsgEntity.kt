/*
 * Gson model for a chat message recall notice; the JSON uses short keys that SerializedName maps
 * onto readable properties.
 */
package com.meltetec.study.entity.chat

import com.google.gson.annotations.SerializedName

data class ChatRecallMsgEntity(
    @SerializedName("i") var id: Int = 0,
    @SerializedName("s") var status: Int = 0,
    @SerializedName("g") var gId: Int = 0, //群组Id
    @SerializedName("tu") var toUid: Int,
    @SerializedName("fu") var fromUid: Int,
    @SerializedName("n") var nickName: String = "",
)
