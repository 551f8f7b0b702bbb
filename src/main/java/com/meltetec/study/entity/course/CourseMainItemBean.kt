/*
 * Holds class, OEM and group lists plus two integer counters, each mapped from a snake_case JSON
 * key.
 */
package com.meltetec.study.entity.course

import com.google.gson.annotations.SerializedName

class CourseMainItemBean {
    @SerializedName("class_list")
    var classList: List<CourseClassEntity>? = null
    /**
     * Defaults to an empty list, unlike the nullable classList and groupList.
     */
    @SerializedName("oem_data") var courseOemList: List<CourseOemBean> = mutableListOf()
    @SerializedName("more_class") var moreClass = 0

    @SerializedName("group_list")
    var groupList: List<CourseSelectGroupBean>? = null

    @SerializedName("test_baoming_num") var bmNum = 0
}
