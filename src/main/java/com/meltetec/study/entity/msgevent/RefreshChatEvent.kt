/*
 * Data class holding one gid, zero by default, compared by value.
 */
package com.meltetec.study.entity.msgevent

data class RefreshChatEvent(
        var gid: Int=0
)
