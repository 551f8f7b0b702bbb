/*
 * Shared Glide request options that show the app icon when a load's model is null and cache only
 * the source data on disk.
 */
package com.meltetec.study.service

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.meltetec.study.R

object GlideOptions {
    val options = RequestOptions()
        .fallback(R.mipmap.app_icon)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
}
