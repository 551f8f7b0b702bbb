/*
 * Carries a mutable integer status; the companion names the values 0 and 1.
 */
package com.meltetec.study.entity.msgevent

class AudioPlayBridgeEvent(var status: Int) {

    companion object {
        val AUDIO_PLAY_NO = 0
        val AUDIO_PLAY_EXIST = 1
    }
}
