/*
 * A list of image strings and an index into it, defaulting to an empty list and zero.
 */
package com.meltetec.study.entity

data class PreviewImageBean(
        var images: List<String> = arrayListOf(),
        var index: Int = 0
)
