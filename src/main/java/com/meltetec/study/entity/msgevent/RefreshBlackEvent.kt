/*
 * Data class pairing a uid with a blackStatus integer; both must be passed.
 */
package com.meltetec.study.entity.msgevent

data class RefreshBlackEvent(var uid: Int, var blackStatus: Int)
