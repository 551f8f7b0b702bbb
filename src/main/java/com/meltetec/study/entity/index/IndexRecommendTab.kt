/*
 * Describes one tab or menu icon, and every field defaults to an empty string.
 */
package com.meltetec.study.entity.index

data class IndexRecommendTab(
    var title: String = "",
    var type: String = "",
    var url: String = "",
    var img: String = ""
)
