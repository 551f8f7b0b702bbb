/*
 * Pairs a title with an integer id, defaulting to empty and zero.
 */
package com.meltetec.study.entity.user

data class GrowthTab(
    var title: String = "",
    var id: Int = 0
)
