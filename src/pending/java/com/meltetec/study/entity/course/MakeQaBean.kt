package com.meltetec.study.entity.course

import com.google.gson.t.c_2

class MakeQaBean {
    @c_2("class_id")
    var classId: Int = 0

    @c_2("class_name")
    var className: String? = null

    @c_2("error_url")
    var errorUrl: String? = null

    @c_2("fav_url")
    var favUrl: String? = null

    @c_2("group_id")
    var groupId: Int = 0

    @c_2("is_test_count")
    var isTestCount: Int = 0

    @c_2("class_list")
    var qaClassList: List<MakeQaClass> = ArrayList()

    /**
     * Top tier of the exercise tree; its entries are MakeQaOneLevel items at level 0.
     */
    @c_2("data")
    var qaExercisesList: List<MakeQaOneLevel> = ArrayList()

    @c_2("test_count")
    var totalCount: Int = 0

    /**
     * Inner class, so each instance is bound to an enclosing MakeQaBean.
     */
    inner class MakeQaClass {
        var id: Int = 0

        @c_2("class_name")
        var className: String? = null

        @c_2("img")
        var smallImg: String? = null
    }

}
