/*
 * Holds the parameters of a comment or reply action in a Gson-serializable class whose fields all
 * have defaults, so it can be built with no arguments.
 */
package com.meltetec.study.entity.comment

import com.google.gson.annotations.SerializedName

/**
 * Only sceneId has a SerializedName, for the JSON key scene_id; it is nullable and defaults to an
 * empty string.
 */
data class CommentEntity(
    var tid: Int = 0,
    var pid: Int = 0,
    var topid: Int = 0,
    var type: Int = 0,
    var isCallInput: Boolean = false,
    var touser: String = "",
    @SerializedName("scene_id")
    var sceneId: String? = "",
    var isEdit: Boolean = false,
)
