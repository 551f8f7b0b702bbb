/*
 * Gson-mapped ad entry with an ad_id key and a nullable title and url.
 */
package com.meltetec.study.entity

import com.google.gson.annotations.SerializedName

class AudioVipAdData(
    @SerializedName("ad_id")
    var adId: Int,
    var title: String? = "",
    var url: String? = ""
)
