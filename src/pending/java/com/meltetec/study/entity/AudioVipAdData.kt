package com.meltetec.study.entity

import com.google.gson.t.c_2

/**
 * title and url default to empty but are nullable, so readers must handle null.
 */
class AudioVipAdData(
    @c_2("ad_id")
    var adId: Int,
    var title: String? = "",
    var url: String? = ""
)
