/*
 * Holds the same shape as CourseInfo: nullable subject and url strings, both defaulting to empty.
 */
package com.meltetec.study.entity.summary

data class ExcerptInfo(
    var subject: String? = "",
    var url: String? = ""
)
