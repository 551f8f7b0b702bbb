/*
 * Holds playback details: a play URL, a middle-size avatar, a sign, an end time, a duration, share
 * data, the teaching form and the field id, read from JSON.
 */
package com.meltetec.study.entity.course

import com.google.gson.annotations.SerializedName
import com.meltetec.study.entity.live.LiveShareBean

class CoursePlayInfo {
    @SerializedName("play_url")
    var playUrl: String? = null

    @SerializedName("avatar_middle")
    var avatar: String? = null

    var sign: String? = null
    var endtime = 0
    var duration = 0
    var thirdshare: LiveShareBean? = null
    @SerializedName("teach_form") var teachForm = 0

    @SerializedName("field_id")
    var fieldId: String? = null
    /**
     * Access code read from class_access; authTip defaults to empty, while playUrl, avatar and
     * fieldId stay null until set.
     */
    @SerializedName("class_access") var classAccess = 0
    @SerializedName("auth_tip") var authTip = ""
}
