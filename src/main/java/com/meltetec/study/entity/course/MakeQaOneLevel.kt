/*
 * Top node of the exercise tree, expanding at level 0 with the adapter's ONE_LEVEL type; Gson
 * fills its children, twoList, from the JSON key "list".
 */
package com.meltetec.study.entity.course

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.meltetec.study.ui.adapter.MakeQaAdapter

class MakeQaOneLevel : AbstractExpandableItem<MakeQaTwoLevel>(), MultiItemEntity {
    var id: Int = 0
    var name: String? = null

    @SerializedName("list")
    var twoList: List<MakeQaTwoLevel> = ArrayList()

    override fun getItemType() = MakeQaAdapter.ONE_LEVEL

    override fun getLevel() = 0
}
