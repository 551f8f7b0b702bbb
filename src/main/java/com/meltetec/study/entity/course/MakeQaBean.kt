/*
 * Holds the response for the question-practice screen: class details, links, counts, a class list
 * and the exercise tree rooted at MakeQaOneLevel items, with @SerializedName mapping the JSON
 * keys.
 */
package com.meltetec.study.entity.course

import com.google.gson.annotations.SerializedName

class MakeQaBean {
    @SerializedName("class_id")
    var classId: Int = 0

    @SerializedName("class_name")
    var className: String? = null

    @SerializedName("error_url")
    var errorUrl: String? = null

    @SerializedName("fav_url")
    var favUrl: String? = null

    @SerializedName("group_id")
    var groupId: Int = 0

    @SerializedName("is_test_count")
    var isTestCount: Int = 0

    /**
     * Lists start empty, so an absent key leaves an empty list instead of null.
     */
    @SerializedName("class_list")
    var qaClassList: List<MakeQaClass> = ArrayList()

    @SerializedName("data")
    var qaExercisesList: List<MakeQaOneLevel> = ArrayList()

    @SerializedName("test_count")
    var totalCount: Int = 0

    inner class MakeQaClass {
        var id: Int = 0

        @SerializedName("class_name")
        var className: String? = null

        @SerializedName("img")
        var smallImg: String? = null
    }

}
