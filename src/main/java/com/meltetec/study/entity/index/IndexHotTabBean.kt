/*
 * Hot tab response: a has_more flag, a hot book link, one optional topic and four lists of books,
 * recommended courses, lives and updates, each renamed from its JSON key.
 */
package com.meltetec.study.entity.index

import com.google.gson.annotations.SerializedName

class IndexHotTabBean {
    /**
     * has_more
     */
    @SerializedName("has_more")
    var hasMore: Int = 0

    /**
     * Without SerializedName, Gson matches this only to a key spelled hotBookUrl.
     */
    var hotBookUrl: String? = null

    /**
     * topic
     */
    var topic: IndexPunchEntity? = null

    /**
     * book
     */
    @SerializedName("book")
    var bookList: MutableList<AudioBookEntity> = mutableListOf()

    /**
     * recommand
     */
    @SerializedName("recommand")
    var recommand: MutableList<CourseItemEntity> = mutableListOf()

    /**
     * live
     */
    @SerializedName("live")
    var liveList: MutableList<LiveItemEntity> = mutableListOf()

    /**
     * update
     */
    @SerializedName("update")
    var updateList: MutableList<IndexInfoEntity> = mutableListOf()
}
