/*
 * Carries an event type with optional gId and disturbStatus, which stay zero unless passed; in
 * both secondary constructors the type argument comes last.
 */
package com.meltetec.study.entity.msgevent

class ChatEvent(var mType: Int) {
    var gId: Int = 0
    var disturbStatus: Int = 0

    constructor(gId: Int, i: Int) : this(i) {
        this.gId = gId
    }

    constructor(gId: Int, disturbStatus: Int, i: Int) : this(i) {
        this.gId = gId
        this.disturbStatus = disturbStatus
    }

    companion object {
        const val CHAT_DISTURB = 1
        const val CHAT_READ = 2
    }
}
