/*
 * One page of history entries, with the current page number and total page count.
 */
package com.meltetec.study.entity

data class MyQaHistoryResult(var page: Int,
                             var totalpage: Int,
                             var list: MutableList<MyQaHistoryBean> = arrayListOf()
)
