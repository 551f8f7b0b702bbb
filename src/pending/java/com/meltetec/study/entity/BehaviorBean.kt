package com.meltetec.study.entity

import com.google.gson.t.c_2

class BehaviorBean {
    @c_2("item_id")
    var itemId = ""

    @c_2("item_type")
    var itemType = 0

    @c_2("scene_id")
    var sceneId = ""

    @c_2("trace_info")
    var traceInfo = ""

    /**
     * Defaults to 1, while the other Int fields here start at 0.
     */
    @c_2("bhv_type")
    var bhvType = 1

    @c_2("bhv_time")
    var bhvTime = ""


    @c_2("bhv_value")
    var bhvValue = ""


    @c_2("duration")
    var duration = 0

    @c_2("share_channel")
    var shareChannel = 0
}
