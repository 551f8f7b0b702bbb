package com.meltetec.study.listener

import com.meltetec.study.entity.shortvideo.ShortVideo

/** The short-video player's side buttons: like, collect, comment, follow the author, share. */
interface ShortVideoActionListener {
    fun onClickZan(info: ShortVideo)

    fun onClickCollect(info: ShortVideo)

    fun onClickComment(info: ShortVideo)

    fun onClickFollow(info: ShortVideo)

    fun onClickShare(info: ShortVideo)
}
