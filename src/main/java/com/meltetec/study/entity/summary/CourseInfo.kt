/*
 * Pairs a nullable subject with a nullable url, both defaulting to empty strings.
 */
package com.meltetec.study.entity.summary

data class CourseInfo(
    var subject: String? = "",
    var url: String? = ""
)
