/*
 * Carries a message event type and a total count, which stays zero unless the two-argument
 * constructor supplies it.
 */
package com.meltetec.study.entity.msgevent

class PushNewMsgEvent(var mType: Int) {
    var total: Int = 0

    constructor(mType: Int, total: Int) : this(mType) {
        this.mType = mType
        this.total = total
    }

    companion object {
        const val NEW_MESSAGE_FOLLOWED = 1
        const val NEW_MESSAGE_GET = 2
        const val NEW_MESSAGE_TOTAL_NUM = 3
        const val NEW_CHAT_NUM = 4
    }
}
