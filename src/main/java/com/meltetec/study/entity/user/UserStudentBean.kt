/*
 * Student archive state mapped by Gson: status code, archive link and an is_open_location integer,
 * defaulting to zero or empty when absent.
 */
package com.meltetec.study.entity.user

import com.google.gson.annotations.SerializedName

data class UserStudentBean(
    @SerializedName("cls_archive_status")
    var studentStatus: Int = 0,//: number,  学籍档案状态：0：非学生，1: 非学生（提交排队，待确认），2:非学生（确认为非学生），3:已填写年级，4:学生提交中
    @SerializedName("cls_archive_url")
    var studentUrl: String = "",//: string  学籍档案链接
    @SerializedName("is_open_location")
    var isOpenLocation: Int = 0
)
