package com.meltetec.study.entity

/**
 * One entry of the mine counts' "new_notice" list: a notice type (for example "update") and how
 * many of it are new.
 */
class RedPoint {
    var type: String = ""
    var num: Int = 0
}
