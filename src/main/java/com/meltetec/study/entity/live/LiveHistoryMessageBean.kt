/*
 * One page of chat history, with its messages, the more value and the from_id value.
 */
package com.meltetec.study.entity.live

import com.google.gson.annotations.SerializedName

class LiveHistoryMessageBean {

    var list: MutableList<LiveHistoryIMMessage> = mutableListOf()

    var more: Int = 0

    @SerializedName("from_id")
    var fromId: Int = 0

}
