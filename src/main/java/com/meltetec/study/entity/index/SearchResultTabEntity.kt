/*
 * Pairs a search tab name with an integer type, which is compared against the companion constants;
 * type starts at 0, the ALL value.
 */
package com.meltetec.study.entity.index

/**
 * 搜索结果实体
 */
class SearchResultTabEntity {
    var name: String? = null
    var type = 0

    companion object {
        const val ALL = 0
        const val USER = 1
        const val LIVE = 2
        const val SUMMARY = 3
        /**
         * The numbering jumps from 3 to 5, so no constant uses 4.
         */
        const val PUNCH = 5
        const val QA = 6
        const val COURSE = 7
        const val MI_LECTURE = 8
        const val OTHER = 9
    }
}
