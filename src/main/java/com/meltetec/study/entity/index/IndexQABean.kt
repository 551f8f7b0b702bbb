/*
 * Wraps one page of question-and-answer items, with a flag that marks the final page.
 */
package com.meltetec.study.entity.index

import com.google.gson.annotations.SerializedName

data class IndexQABean(
        @SerializedName("is_last_page")
        var isLastPage:Boolean,
        var qeTime:Long = 0,
        var data:List<QABean>? = ArrayList()
)
