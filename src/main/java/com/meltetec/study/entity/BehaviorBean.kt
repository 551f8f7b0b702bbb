/*
 * Gson-mapped behavior record with snake_case keys; every field has a default, so a new instance
 * is complete and callers set only what differs.
 */
package com.meltetec.study.entity

import com.google.gson.annotations.SerializedName

class BehaviorBean {
    @SerializedName("item_id")
    var itemId = ""

    @SerializedName("item_type")
    var itemType = 0

    @SerializedName("scene_id")
    var sceneId = ""

    @SerializedName("trace_info")
    var traceInfo = ""

    /**
     * Defaults to 1, unlike the other int fields, which default to 0.
     */
    @SerializedName("bhv_type")
    var bhvType = 1

    @SerializedName("bhv_time")
    var bhvTime = ""


    @SerializedName("bhv_value")
    var bhvValue = ""


    @SerializedName("duration")
    var duration = 0

    @SerializedName("share_channel")
    var shareChannel = 0
}
