package com.meltetec.study.listener

/**
 * The like, share and collect buttons of a feed row; each gets the row's position.
 */
interface ItemActionListener {
    fun onZan(position: Int)
    fun onShare(position: Int)
    fun onCollect(position: Int)
}
