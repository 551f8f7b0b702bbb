/*
 * Data event carrying only a selection state, compared by value as a data class.
 */
package com.meltetec.study.entity.msgevent

data class VideoPreviewSelectEvent(var isSelected: Boolean)
