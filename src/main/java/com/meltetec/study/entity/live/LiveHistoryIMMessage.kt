/*
 * Gson model of one stored chat message from the history list. It reuses LiveIMMessageBean's type
 * string and messageType codes, and adds a dateline.
 */
package com.meltetec.study.entity.live

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LiveHistoryIMMessage : Serializable {

    var id: Int = 0
    var uid: Int = 0
    var type: String = LiveIMMessageBean.MESSAGE_TYPE_MSG
    var dateline: Long = 0
    var avaurl: String? = null
    var nickname: String? = null
    var text: String? = null
    var ptxt: String? = null

    @SerializedName("gift_id")
    var giftId: Int = 0

    /**
     * Defaults to MESSAGE_ITEM_TYPE, the history-message code.
     */
    var messageType: Int = LiveIMMessageBean.MESSAGE_ITEM_TYPE
}
