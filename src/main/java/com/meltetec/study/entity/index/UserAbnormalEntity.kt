/*
 * Holds a message and a url, both empty strings unless given.
 */
package com.meltetec.study.entity.index

data class UserAbnormalEntity(
    var msg: String = "",
    var url: String = ""
)
