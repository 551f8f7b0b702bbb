/*
 * Pairs an integer item type with an untyped, nullable payload object.
 */
package com.meltetec.study.entity.course

data class CourseIndex(
    var itemType: Int = 0,
    var ob: Any? = null
)
