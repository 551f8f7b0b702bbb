package com.meltetec.study.listener

/**
 * A follow button in a list row was tapped; position is the row's adapter position.
 */
interface FollowListener {
    fun onFollow(position: Int)
}
