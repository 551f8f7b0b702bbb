/*
 * Mutable holder for an id, subject, url and vote total, all defaulted.
 */
package com.meltetec.study.entity.summary

data class ZwInfo(
    var id: Int? = 0,
    var subject: String? = "",
    var url: String? = "",
    var votes: Int? = 0
)
