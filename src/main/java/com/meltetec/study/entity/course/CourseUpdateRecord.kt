/*
 * Models course update history as a three-level tree for an expandable multi-type list: dated
 * records hold logs, and logs hold individual entries.
 */
package com.meltetec.study.entity.course

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

class CourseUpdateRecord : AbstractExpandableItem<CourseUpdateRecord.CourseLog>(), MultiItemEntity {
    var date: String? = null

    @SerializedName("log")
    var courseLog: ArrayList<CourseLog> =
        ArrayList()

    inner class CourseLog : AbstractExpandableItem<CourseRecord>(), MultiItemEntity {
        var count: Int = 0
        var title: String? = null
        var type: Int = 0

        @SerializedName("list")
        var recordList: ArrayList<CourseRecord> =
            ArrayList()

        // Type and level 1 place logs between dated records (0) and leaf entries (2).
        override fun getItemType(): Int = 1

        override fun getLevel(): Int = 1

    }

    /**
     * Leaf entries carry an item type but no level, so they never expand.
     */
    inner class CourseRecord : MultiItemEntity {
        var extra: String? = null
        var title: String? = null
        var type: Int = 0

        override fun getItemType(): Int = 2
    }

    override fun getItemType(): Int = 0

    override fun getLevel(): Int = 0
}
