/*
 * Second node of the exercise tree, holding one test's answer state, scores and detail link, plus
 * optional third-level children read from the JSON key "list".
 */
package com.meltetec.study.entity.course

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.meltetec.study.ui.adapter.MakeQaAdapter

class MakeQaTwoLevel : AbstractExpandableItem<MakeQaThreeLevel>(), MultiItemEntity {
    var id: Int = 0

    @SerializedName("is_answer")
    var isAnswer: Int = 0

    @SerializedName("is_answer_score")
    var isAnswerScore: Double = 0.0

    @SerializedName("is_exists")
    var isExists: Int = 0

    @SerializedName("url")
    var makeDetailsUrl: String? = null
    var name: String? = null
    var score: Double = 0.0

    @SerializedName("store_total")
    var storeTotal: Int = 0

    @SerializedName("test_id")
    var testId: Int = 0
    var type: Int = 0

    @SerializedName("list")
    var threeList: List<MakeQaThreeLevel> = ArrayList()

    /**
     * Without children the node uses TWO_LEVEL; with any, it uses TWO_LEVEL_TITLE, so it can
     * render as a header; isNullOrEmpty also covers a null list.
     */
    override fun getItemType() = if (threeList.isNullOrEmpty()) MakeQaAdapter.TWO_LEVEL else MakeQaAdapter.TWO_LEVEL_TITLE

    override fun getLevel() = 1
}
