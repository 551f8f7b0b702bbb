/*
 * Gson-mapped scene configuration: three optional SceneItem entries, plus exposure duration and
 * report frequency, which default to 0 when their keys are missing.
 */
package com.meltetec.study.entity

import com.google.gson.annotations.SerializedName

data class SceneConfigBean(
    var sytj: SceneItem? = null,
    var zjxq: SceneItem? = null,
    var spxq: SceneItem? = null,
    @SerializedName("expose_duration")
    var exposeDuration:Int=0,//	曝光时长
    @SerializedName("expose_push")
    var exposePush:Int=0//	上报频率
)
