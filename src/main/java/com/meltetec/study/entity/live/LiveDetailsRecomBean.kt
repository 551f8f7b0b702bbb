/*
 * Gson model of one recommended live entry that also serves as a row for a
 * BaseRecyclerViewAdapterHelper multi-type adapter. The adapter reads getItemType to pick a
 * layout. Entries parsed from JSON stay ITEM_CONTENT_TYPE unless an itemtype key is sent, and
 * ITEM_BTN_TYPE gives a second value for telling rows apart.
 */
package com.meltetec.study.entity.live

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LiveDetailsRecomBean : MultiItemEntity, Serializable {
    companion object {
        const val ITEM_CONTENT_TYPE = 4
        const val ITEM_BTN_TYPE = 8
    }

    var id: Int = 0
    /**
     * name and img are lateinit, so an entry missing either key throws on first read.
     */
    lateinit var name: String
    lateinit var img: String

    @SerializedName("starttime")
    var startTime: Long = 0L

    @SerializedName("endtime")
    var endTime: Long = 0L

    @SerializedName("dec_time")
    var decTime = 0L

    @SerializedName("live_status")
    var liveStatus: Int = 0

    @SerializedName("notice_status")
    var noticeStatus: Int = 0

    @SerializedName("view")
    var onlineNum: Int = 0

    @SerializedName("teacher_name")
    var teacherName: String? = null

    @SerializedName("teacher_title")
    var teacherTitle: String? = null

    var itemtype: Int = ITEM_CONTENT_TYPE

    override fun getItemType(): Int {
        return itemtype
    }


}
