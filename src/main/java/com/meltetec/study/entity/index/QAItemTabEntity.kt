/*
 * Holds the texts and url for one tab; Gson maps the JSON key top_title onto topTitle.
 */
package com.meltetec.study.entity.index

import com.google.gson.annotations.SerializedName

data class QAItemTabEntity(
    @SerializedName("top_title")
    var topTitle: String = "",
    var title: String = "",
    var bottom: String = "",
    var url: String = "",
)
