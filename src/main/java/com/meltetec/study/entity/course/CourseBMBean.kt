/*
 * Carries a title, a second title read from url_title, and a link.
 */
package com.meltetec.study.entity.course

import com.google.gson.annotations.SerializedName

data class CourseBMBean(
    var title: String = "",
    @SerializedName("url_title")
    var urlTitle: String = "",
    var url: String = ""
)
