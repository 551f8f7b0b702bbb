/*
 * Carries an audio event type with either a playStatus or an AudioBridgeData; the no-argument
 * constructor leaves type and playStatus zero and bridgeData null.
 */
package com.meltetec.study.entity.msgevent

import com.meltetec.study.entity.AudioBridgeData

class PlayAudioMusicEvent {
    var type: Int = 0
    var playStatus: Int = 0
    var bridgeData: AudioBridgeData? = null

    constructor()
    constructor(type: Int, playStatus: Int) {
        this.type = type
        this.playStatus = playStatus
    }

    /**
     * Only bridgeData is filled here, so playStatus stays zero.
     */
    constructor(type: Int, data: AudioBridgeData) {
        this.type = type
        bridgeData = data
    }

    companion object {
        //开启音频后台服务
        const val LAUNCH_AUDIO_PLAY = 1010

        //音频广播传递到各个播放界面
        const val CHANGE_AUDIO_PLAY_STATUS = 1011
    }
}
