/*
 * Event object carrying an integer tab type and an optional url; the companion holds two type
 * constants.
 */
package com.meltetec.study.entity.msgevent

class TabEvent(var type: Int) {
    var url: String? = null

    companion object {
        const val TAB_LIVE_INDEX = 0x100001
        const val TAB_INDEX_RECOMMEND = 0x100002
    }

    constructor(type: Int, url: String) : this(type) {
        this.type = type
        this.url = url
    }
}
