package com.meltetec.study.entity

/**
 * A notice count shown as a red dot, e.g. type "update" for a new app version.
 */
class RedPoint {
    var type: String = ""
    var num: Int = 0
}
