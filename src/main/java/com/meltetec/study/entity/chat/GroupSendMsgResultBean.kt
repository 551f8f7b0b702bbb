/*
 * Result of sending a group message; sensitiveWords stays null when the JSON omits has_badwords.
 */
package com.meltetec.study.entity.chat

import com.google.gson.annotations.SerializedName
import com.meltetec.study.entity.index.SensitiveWordsEntity

data class GroupSendMsgResultBean(@SerializedName("has_badwords") var sensitiveWords: SensitiveWordsEntity ?)
