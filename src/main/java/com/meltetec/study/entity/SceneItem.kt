/*
 * Wraps a single scene_id string from JSON, defaulting to empty.
 */
package com.meltetec.study.entity

import com.google.gson.annotations.SerializedName

data class SceneItem(@SerializedName("scene_id") var sceneId: String? = "")
