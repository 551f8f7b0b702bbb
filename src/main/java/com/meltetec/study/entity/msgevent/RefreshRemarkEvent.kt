/*
 * Data class for toUid, remark and nickName, defaulting to zero and empty strings.
 */
package com.meltetec.study.entity.msgevent

data class RefreshRemarkEvent(
        var toUid: Int=0,
        var remark: String="",
        var nickName: String=""
)
