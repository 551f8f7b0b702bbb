/*
 * Passes image preview requests on to PhotoPreviewLauncher unchanged.
 */
package com.meltetec.study.util

import android.content.Context
import com.meltetec.study.widget.photoview.extension.PhotoPreviewLauncher

/**
 * 图片预览工具类
 */
object ImagePreviewHelper {
    /**
     * @param context
     * @param images      图片列表
     * @param position    当前索引
     */
    @JvmOverloads
    fun showImages(
        context: Context,
        images: List<String>,
        position: Int,
        venueNo: Int = 0,
        orientation: Boolean = false
    ) {
        // @JvmOverloads lets Java callers leave out venueNo and orientation, which then default to
        // 0 and false.
        PhotoPreviewLauncher.showImages(context, images, position, venueNo, orientation)
    }
}
