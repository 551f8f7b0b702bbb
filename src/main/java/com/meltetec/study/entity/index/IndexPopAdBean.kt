/*
 * Pair of popups, min_popup and guide_popup, and either one may be null.
 */
package com.meltetec.study.entity.index

import com.google.gson.annotations.SerializedName

data class IndexPopAdBean(
    @SerializedName("min_popup")
    var minPopup: IndexPopAdEntity?,
    @SerializedName("guide_popup")
    var guidePopup: IndexPopAdEntity?
)
