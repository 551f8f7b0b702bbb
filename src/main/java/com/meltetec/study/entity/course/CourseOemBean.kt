/*
 * Describes one OEM entry with its title, image and link, its group and template ids, and its
 * expiry given as a number, as text and as remaining days.
 */
package com.meltetec.study.entity.course

import com.google.gson.annotations.SerializedName

data class CourseOemBean(
    var title: String = "",
    var img: String = "",
    @SerializedName("expiry_date") var expiryDate: Long,
    @SerializedName("expiry_date_str") var expiryDateStr: String = "",
    @SerializedName("remaining_days") var lastDay: Int,
    @SerializedName("group_id") var groupId: Long,
    @SerializedName("template_id") var templateId: Long,
    var url: String = ""
)
