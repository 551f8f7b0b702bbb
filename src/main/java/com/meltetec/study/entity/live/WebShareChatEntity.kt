/*
 * Gson-mapped holder of three strings defaulting to empty; dataId binds to JSON key data_id.
 */
package com.meltetec.study.entity.live

import com.google.gson.annotations.SerializedName

data class WebShareChatEntity(
        @SerializedName("data_id")
        var dataId:String="",
        var type:String="",
        var title:String=""
)
