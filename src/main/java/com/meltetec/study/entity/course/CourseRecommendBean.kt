/*
 * Describes one recommended course, with its id, image, name, video and payment counts, class and
 * course ids, and link.
 */
package com.meltetec.study.entity.course

import com.google.gson.annotations.SerializedName

data class CourseRecommendBean(
    var id: String = "",
    var img: String = "",
    var name: String = "",
@SerializedName("video_num")   var videoNum: Int,
@SerializedName("pay_num")    var payNum: Int,
@SerializedName("class_id")    var classId: Int,
@SerializedName("course_id")    var courseId: Int,
    var url: String = ""
)
