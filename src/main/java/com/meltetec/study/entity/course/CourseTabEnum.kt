/*
 * Lists five course tabs, each carrying a Chinese text value.
 */
package com.meltetec.study.entity.course

enum class CourseTabEnum(var value: String) {
    CATALOGUE("目录"),
    NOTICE("公告"),
    ANSWER("答疑"),
    LIVE("直播"),
    UPDATERECORD("更新记录")
}
