/*
 * Pairs a tab title with a type string, both empty by default.
 */
package com.meltetec.study.entity.shortvideo

data class SideTab(
    var title: String = "",
    var type: String = ""
)
