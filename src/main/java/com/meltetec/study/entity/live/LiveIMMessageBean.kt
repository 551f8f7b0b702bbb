/*
 * Gson model of a single live chat message whose short JSON keys map onto readable properties. The
 * companion holds the type strings and the messageType codes that tell apart history loads, new
 * messages, end of history and welcome pushes.
 */
package com.meltetec.study.entity.live

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LiveIMMessageBean : Serializable {

    companion object {
        const val MESSAGE_TYPE_MSG = "msg"
        const val MESSAGE_TYPE_GIFT = "gift"

        //1调取历史消息模板 全部是message的数组
        //2 为新加消息 是message里面的内容
        //3 说明没有历史消息了
        //4 推送的欢迎信息
        const val MESSAGE_ITEM_TYPE = 1
        const val MESSAGE_ADD_TYPE = 2
        const val MESSAGE_NO_HISTORY_TYPE = 3
        const val MESSAGE_WELCOME_TYPE = 4
    }

    /**
     * Set to MESSAGE_TYPE_MSG by default; MESSAGE_TYPE_GIFT is the other defined value.
     */
    var type: String = MESSAGE_TYPE_MSG

    @SerializedName("pi")
    var id: Int = 0

    @SerializedName("n")
    var nickname: String? = null
    @SerializedName("a")
    var avaurl: String? = null
    @SerializedName("t")
    var text: String? = null

    @SerializedName("pt")
    var ptxt: String? = null

    @SerializedName("u")
    var uid: Int = 0

    @SerializedName("s")
    var self: Int = 0

    @SerializedName("g")
    var giftId: Int = 0
    @SerializedName("m")
    var giftNum: Int = 0


    var joinNum: Int = 0

    /**
     * Not annotated, so Gson fills it only from a messageType key; otherwise it stays
     * MESSAGE_ITEM_TYPE.
     */
    var messageType: Int = MESSAGE_ITEM_TYPE

    /**
     * Starts empty; like joinNum and latestRefreshTime, it has no short key and maps by its
     * property name.
     */
    var mJoinArray: MutableList<String> = mutableListOf()

    var latestRefreshTime: Long = 0L

}
