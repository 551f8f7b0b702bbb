package com.meltetec.study.widget.photoview.extension

import android.content.Context
import com.meltetec.study.widget.photoview.extension.entities.DraggableImageInfo

/**
 * Opens the image viewer on a list of image URLs. venueNo is the viewer's image status (1: the
 * long press only offers saving) and orientation hides the page index.
 */
object PhotoPreviewLauncher {
    fun showImages(
        context: Context,
        images: List<String>,
        position: Int,
        venueNo: Int,
        orientation: Boolean
    ) {
        val infos = ArrayList<DraggableImageInfo>()
        images.forEach { infos.add(DraggableImageInfo(it)) }
        ImagesViewerActivity.start(context, infos, position, venueNo, orientation)
    }
}
