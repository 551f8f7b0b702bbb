package com.meltetec.study.widget.photoview.extension.entities

import java.io.Serializable

/**
 * One image of the viewer: the URL (or path) of the full image.
 */
class DraggableImageInfo(private val originImg: String) : Serializable {
    fun getOriginImg(): String = originImg
}
