/*
 * Pairs a result code and text with an optional parsed ChatMessageEntity, defaulting to 0, empty
 * and null.
 */
package com.meltetec.study.entity.chat

import java.io.Serializable

data class ChatMessageResultBean (var resultcode: Int = 0, var msg: String = "", var message: ChatMessageEntity? = null): Serializable
