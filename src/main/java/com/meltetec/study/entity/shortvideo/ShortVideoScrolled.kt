/*
 * Bundles a position with its scroll offset as a fraction and in pixels.
 */
package com.meltetec.study.entity.shortvideo

data class ShortVideoScrolled(
    var position: Int,
    var positionOffset: Float,
    var positionOffsetPixels: Int
)
