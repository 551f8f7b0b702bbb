/*
 * Share data read from JSON: Gson maps data_id and scene_id, and url and sceneId default to empty.
 */
package com.meltetec.study.entity.share

import com.google.gson.annotations.SerializedName

data class ShareInfoBean(
    @SerializedName("data_id")
    var dataId: String?,
    var type: String?,
    var openAppShare: String?,
    var url: String? = "",
    @SerializedName("scene_id")
    var sceneId: String? = ""
)
