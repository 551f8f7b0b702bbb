/*
 * A page of BlackBean rows, with a total count and an Int isLastPage flag.
 */
package com.meltetec.study.entity.user

data class BlackListBean(
    var count: Int,
    var data: MutableList<BlackBean>,
    var isLastPage: Int
)
