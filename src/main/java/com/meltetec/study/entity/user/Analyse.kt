/*
 * Holds view, zan and fans as text and maodou as a Double.
 */
package com.meltetec.study.entity.user

data class Analyse(
    var view: String?,
    var zan: String?,
    var maodou: Double,
    var fans: String?
)
