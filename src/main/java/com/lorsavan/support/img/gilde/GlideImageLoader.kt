/*
 * Wraps Glide behind one shared instance so callers can load URLs, Uris, GIFs and drawable
 * resources into an ImageView with a single call. Each public loader first returns silently when
 * the context is null or is an Activity that is already destroyed. It then starts a Glide request,
 * merges in options from one of the private builders and targets the view. Every builder takes the
 * memory-cache switch from shouldSkipMemoryCache and sets DiskCacheStrategy.ALL, so requests built
 * from them share caching rules. The GIF loaders set RESOURCE disk caching directly instead. Cache
 * clearing is split: disk clearing runs on a new thread, and memory clearing runs on the caller's
 * thread.
 */
package com.lorsavan.support.img.gilde

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.lorsavan.support.R
import com.lorsavan.support.util.TextFormatter
import jp.wasabeef.glide.transformations.BlurTransformation
import java.io.File

/**
 * Glide 图片加载工具类
 */

class GlideImageLoader private constructor() {
    /**
     * Glide默认参数
     */
    private fun baseOptions(): RequestOptions {
        // Shared base for the plain loaders. The memory cache stays on because
        // shouldSkipMemoryCache returns false, and DiskCacheStrategy.ALL keeps both the fetched
        // source data and the decoded, transformed result on disk.
        return RequestOptions().skipMemoryCache(shouldSkipMemoryCache())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
    }

    /**
     * 设置临时背景
     * 占位图(placeholder):通过向RequestBuilder中设置占位图，可以在加载过程中显示
     *
     * @param placeholder 正在加载的时候显示的默认资源文件
     * @param fallback    url为null的默认资源文件
     * @param error       加载出错
     */
    private fun placeholderOptions(placeholder: Int, fallback: Int, error: Int): RequestOptions {
        // Target.SIZE_ORIGINAL in both dimensions makes Glide decode at the source image's own
        // pixel size, not the ImageView's size. Only loadRoundCenterCropImage uses this builder.
        return RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .skipMemoryCache(shouldSkipMemoryCache())
                .placeholder(placeholder)
                .fallback(fallback)
                .error(error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
    }

    /**
     * 单独的图片处理
     *
     * @param transformation
     */
    private fun transformOptions(transformation: BitmapTransformation): RequestOptions {
        // Used by loadCircleImage, which gets no placeholder, fallback or error image from it.
        return RequestOptions().transform(transformation)
                .skipMemoryCache(shouldSkipMemoryCache())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
    }

    /**
     * 带失败图片的单独的图片处理
     *
     * @param transformation
     * @param error
     */
    private fun transformWithErrorOptions(transformation: BitmapTransformation, @DrawableRes error: Int): RequestOptions {
        // Used by the String loadRoundImage overload that takes an error drawable. Only the error
        // image is set here, with no placeholder.
        return RequestOptions().transform(transformation)
                .skipMemoryCache(shouldSkipMemoryCache())
                .diskCacheStrategy(DiskCacheStrategy.ALL).error(error)
    }

    /**
     * 带占位图片的单独的图片处理
     *
     * @param transformation
     */
    private fun transformWithPlaceholderOptions(transformation: BitmapTransformation, placeholder: Int, fallback: Int, error: Int): RequestOptions {
        // Used by both loadRoundImage overloads that take placeholder, fallback and error. A value
        // of 0 for any of them leaves that drawable unset in Glide.
        return RequestOptions().transform(transformation)
                .skipMemoryCache(shouldSkipMemoryCache())
                .placeholder(placeholder)
                .fallback(fallback)
                .error(error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
    }

    fun clearDiskCache(context: Context?) {
        if (context != null) {
            // Glide's clearDiskCache must not run on the main thread, so a new plain Thread does
            // the work. This method returns before the cache is empty, and a null context does
            // nothing.
            Thread { clearDiskCacheOnThread(context) }.start()
        }
    }

    fun clearMemory(context: Context?) {
        if (context != null) {
            // Unlike the disk cache, Glide requires clearMemory to run on the main thread, so it
            // runs on the caller's thread.
            Glide.get(context).clearMemory()
        }
    }

    /**
     * 下载一张图片
     *
     * @param context
     * @param url
     * @param listener
     */
    fun downloadImage(context: Context?, url: String?, listener: RequestListener<File>) {
        if (context != null) {
            if (!isContextValid(context)) {
                return
            }
            // downloadOnly fetches the source into Glide's disk cache and yields its File.
            // submit() has no target and the future it returns is dropped, so the listener is the
            // only way the caller learns the outcome.
            Glide.with(context)
                    .downloadOnly()
                    .load(url)
                    .addListener(listener)
                    .submit()
        }
    }

    /**
     * BlurTransformation 高斯模糊
     *
     * @param radius 模糊半径
     * @param type   缩放的倍数
     */
    fun loadBlurImage(context: Context?, url: String?, imageView: ImageView, radius: Int, type: Int) {
        if (context != null) {
            if (!isContextValid(context)) {
                return
            }
            // baseOptions() is merged with the blur options, so caching matches the other loaders.
            // radius and type go to BlurTransformation, in that order, as its blur radius and its
            // downscale factor.
            Glide.with(context).asBitmap().load(url).apply(baseOptions().apply(RequestOptions.bitmapTransform(BlurTransformation(radius, type)))).into(imageView)
        }
    }

    /**
     * 圆形图片
     *
     * @param url
     * @param imageView
     */
    fun loadCircleImage(context: Context?, url: String?, imageView: ImageView) {
        if (context != null) {
            if (!isContextValid(context)) {
                return
            }
            Glide.with(context).asBitmap().load(url).apply(transformOptions(CircleCrop())).into(imageView)
        }
    }

    /**
     * 加载资源文件中的GIF图片
     *
     * @param imageView
     * @param resourceId
     */
    fun loadGif(context: Context?, @DrawableRes resourceId: Int, imageView: ImageView) {
        if (context != null) {
            if (!isContextValid(context)) {
                return
            }
            // A resource id of 0 or less cannot name a drawable, so the call ends without touching
            // the view.
            if (resourceId <= 0) {
                return
            }
            // RESOURCE caches only the decoded GIF, not the raw source data.
            Glide.with(context).asGif().load(resourceId).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView)
        }
    }

    /**
     * 加载网络URL地址的GIF图片
     *
     * @param url
     * @param imageView
     * @param error
     */
    fun loadGif(context: Context?, url: String, imageView: ImageView, @DrawableRes error: Int) {
        if (context != null) {
            if (!isContextValid(context)) {
                return
            } else if (TextFormatter.isEmpty(url)) {
                return
            }
            Glide.with(context).asGif().load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(error)
                    .into(imageView)
        }
    }

    /**
     * 带Uri的图片
     *
     * @param context
     * @param uri
     * @param imageView
     */
    fun loadImage(context: Context?, uri: Uri?, imageView: ImageView, placeholder: Int, error: Int, fallback: Int) {
        if (context != null) {
            if (!isContextValid(context)) {
                return
            }
            // Placeholder, error and fallback set on the builder survive apply(baseOptions()).
            // Glide's apply copies only the options the other object sets, and baseOptions sets
            // none of these three.
            Glide.with(context).asBitmap().load(uri)
                    .placeholder(placeholder)
                    .error(error)
                    .fallback(fallback)
                    .apply(baseOptions())
                    .into(imageView)
        }
    }

    fun loadImage(context: Context?, url: String?, imageView: ImageView) {
        if (context != null) {
            if (!isContextValid(context)) {
                return
            }
            Glide.with(context).asBitmap().load(url).apply(baseOptions()).into(imageView)
        }
    }

    /**
     * 加载一张图片，默认值取决于你传入的值是什么
     *
     * @param context
     * @param url
     * @param imageView 加载图片
     * @param resId     默认资源和错误资源
     */
    fun loadImage(context: Context?, url: String?, imageView: ImageView, @DrawableRes resId: Int) {
        if (context != null) {
            if (!isContextValid(context)) {
                return
            }
            // With no fallback set, Glide shows the error drawable for a null url, so resId covers
            // loading, failure and null alike.
            Glide.with(context).asBitmap().load(url)
                    .placeholder(resId)
                    .error(resId)
                    .apply(baseOptions())
                    .into(imageView)
        }
    }

    /**
     * @param imageView
     * @param placeholder
     * @param error
     */
    fun loadImage(context: Context?, url: String?, imageView: ImageView, placeholder: Int, @DrawableRes error: Int) {
        if (context != null) {
            if (!isContextValid(context)) {
                return
            }
            Glide.with(context).asBitmap().load(url)
                    .placeholder(placeholder)
                    .error(error)
                    .apply(baseOptions())
                    .into(imageView)
        }
    }

    /**
     * 加载图片，设置占位符、错误资源和url为null时的资源
     *
     * @param context
     * @param url
     * @param imageView
     * @param placeholder 占位符
     * @param error       错误资源
     * @param fallback    url为null的资源
     */
    fun loadImage(context: Context?, url: String?, imageView: ImageView, placeholder: Int, error: Int, fallback: Int) {
        if (context != null) {
            if (!isContextValid(context)) {
                return
            }
            Glide.with(context).asBitmap().load(url)
                    .placeholder(placeholder)
                    .error(error)
                    .fallback(fallback)
                    .apply(baseOptions())
                    .into(imageView)
        }
    }

    /**
     * 加载图片并设置占位符和错误number
     *
     * @param context
     * @param url
     * @param imageView
     * @param place       占位符
     * @param error       错误number
     */
    fun loadImage(context: Context?, url: String?, imageView: ImageView, place: Drawable, @DrawableRes error: Int) {
        if (context != null) {
            if (!isContextValid(context)) {
                return
            }
            Glide.with(context).asBitmap().load(url)
                    .placeholder(place)
                    .error(error)
                    .apply(baseOptions())
                    .into(imageView)
        }
    }

    /**
     * 加载指定尺寸的图片并设置占位符和错误number
     *
     * @param context
     * @param url         图片地址
     * @param imageView   加载图片的ImageView
     * @param width       图片的宽度
     * @param height      图片的高度
     * @param placeholder 占位
     * @param error       错误
     */
    fun loadImageSize(context: Context?, url: String?, imageView: ImageView, width: Int, height: Int, placeholder: Int, error: Int) {
        if (context != null) {
            if (!isContextValid(context)) {
                return
            }
            // Without asBitmap this loads a Drawable, so an animated GIF stays animated. override
            // sizes the decoded image to width by height pixels rather than to the view.
            Glide.with(context).load(url)
                    .placeholder(placeholder)
                    .error(error)
                    .apply(baseOptions().override(width, height))
                    .into(imageView)
        }
    }

    /**
     * 图片中心裁剪，以及圆角裁剪
     */
    fun loadRoundCenterCropImage(context: Context?, url: String?, roundingRadius: Int, imageView: ImageView,
                                 placeholder: Int = R.mipmap.image_default, fallback: Int = R.mipmap.image_default, error: Int = R.mipmap.image_default) {
        if (context != null) {
            if (!isContextValid(context)) {
                return
            } else if (TextFormatter.isEmpty(url)) {
                return
            }
            val transformation: BitmapTransformation = RoundedCorners(roundingRadius)
            placeholderOptions(placeholder, fallback, error)?.let {
                // CenterCrop runs before RoundedCorners inside MultiTransformation, so the corners
                // are cut on the cropped bitmap. The radius is in pixels of that bitmap, which
                // placeholderOptions decodes at original size.
                Glide.with(context)
                        .load(url)
                        .apply(it)
                        .transform(MultiTransformation(CenterCrop(), transformation))
                        .into(imageView)
            }
        }
    }

    /**
     * 加载一张带圆角的图片
     *
     * @param context
     * @param url
     * @param roundingRadius 圆角角度
     * @param imageView
     */
    fun loadRoundImage(context: Context?, url: Uri, roundingRadius: Int, imageView: ImageView,
                       placeholder: Int, fallback: Int, error: Int) {
        if (context != null) {
            if (!isContextValid(context)) {
                return
            }
            val transformation: BitmapTransformation = RoundedCorners(roundingRadius)
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(transformWithPlaceholderOptions(transformation, placeholder, fallback, error))
                    .into(imageView)
        }
    }

    /**
     * 加载一张带圆角的图片
     *
     * @param context
     * @param url
     * @param roundingRadius 圆角角度
     * @param imageView
     */
    fun loadRoundImage(context: Context?, url: String?, roundingRadius: Int, imageView: ImageView, @DrawableRes error: Int) {
        if (context != null) {
            if (!isContextValid(context)) {
                return
            }
            val transformation: BitmapTransformation = RoundedCorners(roundingRadius)
            // A five-argument call with a String url resolves here rather than to the overload
            // below, because Kotlin prefers the candidate that needs no default arguments. This
            // path loads a Drawable, not a Bitmap.
            Glide.with(context)
                    .load(url)
                    .apply(transformWithErrorOptions(transformation, error))
                    .into(imageView)
        }
    }

    /**
     * 加载一张带圆角的图片
     *
     * @param context
     * @param url
     * @param roundingRadius 圆角角度
     * @param imageView
     */
    fun loadRoundImage(context: Context?, url: String?, roundingRadius: Int, imageView: ImageView, placeholder: Int = 0, fallback: Int = 0, error: Int = 0) {
        if (context != null) {
            if (!isContextValid(context)) {
                return
            }
            val transformation: BitmapTransformation = RoundedCorners(roundingRadius)
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(transformWithPlaceholderOptions(transformation, placeholder, fallback, error))
                    .into(imageView)
        }
    }

    companion object {
        /**
         * Single instance, built on the first getInstance call and kept for the life of the
         * process.
         */
        private var loader: GlideImageLoader? = null

        /** The same instance, as the property that Kotlin callers read. */
        @get:JvmName("instance")
        val instance: GlideImageLoader
            get() = getInstance()

        /**
         * Creates the instance on the first call and returns the same one afterwards. The instance
         * property getter is renamed through JvmName so that its JVM name does not clash with this
         * function.
         */
        fun getInstance(): GlideImageLoader {
            if (loader == null) {
                loader = GlideImageLoader()
            }
            return loader!!
        }

        /**
         * 线程中执行清除磁盘缓存
         *
         * @param context
         */
        private fun clearDiskCacheOnThread(context: Context?) {
            // The !! holds because clearDiskCache only starts the thread for a non-null context.
            Glide.get(context!!).clearDiskCache()
        }
    }

    /**
     * Glide.with throws for an Activity that is already destroyed, so every loader calls this
     * first and returns silently on false.
     */
    private fun isContextValid(context: Context?): Boolean {
        if (context == null)
            return false
        // An Application context is never destroyed, and isDestroyed only exists from API 17
        // (JELLY_BEAN_MR1), so devices on older versions are treated as valid.
        if (context is Application || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            return true
        if (context is FragmentActivity)
            return !context.isDestroyed
        if (context is Activity)
            return !context.isDestroyed
        // Any other context, such as a Service, counts as valid.
        return true
    }


    /**
     * 是否跳过内存缓存，默认使用缓存
     */
    private fun shouldSkipMemoryCache(): Boolean {
        // Always false, so every options builder above keeps the memory cache on.
        return false
    }
}
