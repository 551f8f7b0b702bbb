/*
 * Holds a single image URL string, which defaults to empty.
 */
package com.meltetec.study.entity.course

data class Avatar(
    var url: String = ""
)
