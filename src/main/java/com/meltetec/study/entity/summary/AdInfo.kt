/*
 * Holds a required integer id plus nullable title, link and img strings, each defaulting to empty.
 */
package com.meltetec.study.entity.summary

data class AdInfo(
    var id: Int,
    var title: String? = "",
    var link: String? = "",
    var img: String? = ""
)
