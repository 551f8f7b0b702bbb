/*
 * Pairs an image string with a status code that defaults to 1.
 */
package com.meltetec.study.entity.chat

data class UploadImageBean(
    var image: String = "",
    var status: Int = 1
)
