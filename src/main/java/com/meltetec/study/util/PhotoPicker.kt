/*
 * Wraps PictureSelector to open the camera or the gallery with a shared setup: the Glide image
 * engine and compression turned on. The entry points differ only in source (camera, image gallery
 * or video gallery), host (activity or fragment), selection limits and crop options. The camera,
 * onPhotoMethod and onAvatarPhoto pickers deliver their result through an ActivityResultLauncher
 * that the caller registers and reads. The video and fragment pickers send their result to an
 * OnResultCallbackListener instead.
 */
package com.meltetec.study.util

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.meltetec.study.base.GlideImageEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

object PhotoPicker {
    /**
     * Some callers reach the object as PhotoPicker.instance.
     */
    @JvmField
    val instance: PhotoPicker = this


    fun onCameraMethod(
        activity: Activity,
        launcher: ActivityResultLauncher<Intent>?,
        isEnableCrop: Boolean = false
    ) {
        PictureSelector.create(activity)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(GlideImageEngine.createGlideEngine())
            .isCompress(true)
            .isSingleDirectReturn(true)
            .selectionMode(PictureConfig.SINGLE)
            .isEnableCrop(isEnableCrop)
            .withAspectRatio(1, 1)
            .forResult(launcher)
    }

    @JvmOverloads
    fun onPhotoMethod(
        activity: Activity,
        launcher: ActivityResultLauncher<Intent>?,
        maxCount: Int = 9,
        isGif: Boolean = false
    ) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideImageEngine.createGlideEngine())
            .isGif(isGif)
            .maxSelectNum(maxCount)
            .isCompress(true)
            .isEditorImage(true)
            .forResult(launcher)
    }

    /**
     * Picks from the video gallery, one item by default. The result goes to the listener rather
     * than to a launcher.
     */
    @JvmOverloads
    fun onVideoMethod(activity: Activity, listener: OnResultCallbackListener<LocalMedia>?, maxCount: Int = 1) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofVideo())
            .imageEngine(GlideImageEngine.createGlideEngine())
            .maxSelectNum(maxCount)
            .isCompress(true)
            .isEditorImage(true)
            .forResult(listener)
    }

    /**
     * Takes the same options as onPhotoMethod but uses a Fragment as host and a callback listener
     * for the result.
     */
    @JvmOverloads
    fun onFragmentPhotoMethod(
        fragment: Fragment,
        listener: OnResultCallbackListener<LocalMedia>?,
        maxCount: Int = 9,
        isGif: Boolean = false
    ) {
        PictureSelector.create(fragment)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideImageEngine.createGlideEngine())
            .isGif(isGif)
            .maxSelectNum(maxCount)
            .isCompress(true)
            .isEditorImage(true)
            .forResult(listener)
    }

    fun onAvatarPhoto(
        activity: Activity,
        launcher: ActivityResultLauncher<Intent>?,
        maxCount: Int = 9,
        selectionMode: Int = PictureConfig.MULTIPLE,
        isSingleDirectReturn: Boolean = false,
        isEnableCrop: Boolean = false,
        circleDimmedLayer: Boolean = false
    ) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideImageEngine.createGlideEngine())
            .isGif(false)
            .maxSelectNum(maxCount)
            .isCompress(true)
            .isEditorImage(true)
            .selectionMode(selectionMode)
            .isSingleDirectReturn(isSingleDirectReturn)
            .isEnableCrop(isEnableCrop)
            .circleDimmedLayer(circleDimmedLayer)
            .showCropGrid(true)
            .showCropFrame(true)
            .withAspectRatio(1, 1)
            .forResult(launcher)
    }
}
