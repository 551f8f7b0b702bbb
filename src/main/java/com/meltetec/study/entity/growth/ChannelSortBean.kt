/*
 * Serializable channel group with its own id and name, a show_filter flag and a nullable list of
 * ChannelBean children.
 */
package com.meltetec.study.entity.growth

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * isShowFilter falls back to 1 if show_filter is absent, and list stays null rather than empty.
 */
class ChannelSortBean : Serializable {
    /**
     * id
     */
    var id: Int = 0

    /**
     * name
     */
    var name: String = ""

    /**
     * show_filter
     */
    @SerializedName("show_filter")
    var isShowFilter: Int = 1

    /**
     * list
     */
    var list: MutableList<ChannelBean>? = null
}
