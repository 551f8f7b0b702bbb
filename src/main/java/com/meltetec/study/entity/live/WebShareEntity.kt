/*
 * Gson-mapped holder of five strings, all defaulting to empty; thumbUrl binds to JSON key
 * thumb_url, the others to their own names.
 */
package com.meltetec.study.entity.live

import com.google.gson.annotations.SerializedName

data class WebShareEntity(
        var title:String="",
        var desc:String="",
        @SerializedName("thumb_url")
        var thumbUrl:String="",
        var url:String="",
        var image:String=""
)
