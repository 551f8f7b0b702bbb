/*
 * Holds a notice subject and url, both nullable but defaulting to empty strings.
 */
package com.meltetec.study.entity.index

data class Notice(
    var subject:String?="",
    var url:String?="",

)
