/*
 * Carries a message plus the list of flagged words, empty by default.
 */
package com.meltetec.study.entity.index

data class SensitiveWordsEntity(
    var msg: String = "",
    var badwords: MutableList<String> = mutableListOf(),
)
