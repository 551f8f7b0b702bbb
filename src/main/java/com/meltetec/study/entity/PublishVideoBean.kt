/*
 * Gson-mapped holder whose has_badwords key fills sensitiveWords, which stays null when the key is
 * missing.
 */
package com.meltetec.study.entity

import com.google.gson.annotations.SerializedName
import com.meltetec.study.entity.index.SensitiveWordsEntity

data class PublishVideoBean(@SerializedName("has_badwords")var sensitiveWords:SensitiveWordsEntity? = null)
