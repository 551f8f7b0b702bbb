package com.meltetec.study.entity.user

/**
 * badwords starts as an empty list but is nullable; check both cases.
 */
data class SaveInfoResultBean(
    var msg: String = "", //：string  提示信息
    var badwords: MutableList<String>? = ArrayList() //：黑词集合 如果有的话
)
