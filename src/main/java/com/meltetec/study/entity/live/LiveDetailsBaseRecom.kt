/*
 * Holds the live_list array of recommended live entries, which Gson parses into a mutable list
 * that starts empty.
 */
package com.meltetec.study.entity.live

import com.google.gson.annotations.SerializedName

class LiveDetailsBaseRecom {

    @SerializedName("live_list")
    var liveRecomList: MutableList<LiveDetailsRecomBean> = mutableListOf()
}
