package com.meltetec.study.listener

import com.meltetec.study.entity.shortvideo.ShortVideo

/** Told when a short video (or a live) in the pager has played to its end. */
interface PlayerEndListener {
    fun onPlayerEnd(video: ShortVideo?)
}
