/*
 * One popup with an image, an integer action, a button link and an ajax link; only action has no
 * default.
 */
package com.meltetec.study.entity.index

import com.google.gson.annotations.SerializedName

data class IndexPopAdEntity(
    var img: String = "",
    var action: Int,
    @SerializedName("button_url")
    var buttonUrl: String = "",
    @SerializedName("ajax_url")
    var ajaxUrl: String = ""
)
