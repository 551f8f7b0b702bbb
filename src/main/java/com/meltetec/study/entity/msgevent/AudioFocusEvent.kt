/*
 * Data class carrying one integer type, zero when omitted, compared by value.
 */
package com.meltetec.study.entity.msgevent

data class AudioFocusEvent(var type: Int = 0)
