/*
 * Result envelope holding a status code, message text and an optional chat message; as a data
 * class, its equality compares that message by reference.
 */
package com.meltetec.study.entity.live

import java.io.Serializable

data class LiveIMMessageResultBean(
    var resultcode: Int = 0,
    var msg: String = "",
    var message: LiveIMMessageBean? = null
) : Serializable
