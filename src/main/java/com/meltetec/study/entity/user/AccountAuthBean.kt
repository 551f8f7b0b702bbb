/*
 * Holds a source code, defaulting to 1, and a nullable student-status url.
 */
package com.meltetec.study.entity.user

data class AccountAuthBean(
    var source: Int = 1,
    var studentStatusUrl: String? = ""
) {
}
