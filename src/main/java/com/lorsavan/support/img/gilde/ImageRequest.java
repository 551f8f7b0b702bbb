/*
 * Subclasses Glide's RequestBuilder so that the option, load, listener and thumbnail calls made
 * while building a request return ImageRequest instead of the plain builder, and callers can keep
 * chaining without casts of their own. Each override only forwards to the superclass and casts its
 * result. None of them adds state or logic. ImageRequestManager creates these builders through its
 * as() method. getDownloadOnlyRequest turns one into a File-typed builder for download requests.
 * The casts are sound only while the superclass returns this builder or a copy of it.
 */
package com.lorsavan.support.img.gilde;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * TranscodeType is the resource type the finished request hands to its target, such as Bitmap,
 * Drawable or File. It is fixed when the builder is constructed, and only getDownloadOnlyRequest
 * switches it, by building a separate object.
 */
public class ImageRequest<TranscodeType> extends RequestBuilder<TranscodeType>
        implements Cloneable {
    /**
     * Used by ImageRequestManager.as to start a fresh builder tied to that manager, so every
     * ImageRequest that manager hands out is created here.
     */
    ImageRequest(Glide glide, RequestManager requestManager,
            Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Copy constructor: takes over the settings of another builder but with a new transcode class.
     * getDownloadOnlyRequest relies on it to change the result type to File.
     */
    ImageRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    @Override
    public ImageRequest<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        // Unlike listener(), which replaces any listener set before, this adds one more, so
        // several listeners can observe the same request.
        return (ImageRequest<TranscodeType>)super.addListener(requestListener);
    }

    @Override
    public ImageRequest<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        // The argument may be any BaseRequestOptions subtype; its settings are merged into this
        // builder, and the cast holds because the builder itself is returned.
        return (ImageRequest<TranscodeType>)super.apply(requestOptions);
    }

    @Override
    public ImageRequest<TranscodeType> autoClone() {
        // The cast is valid because any copy this produces comes from clone, which keeps
        // ImageRequest as the runtime class.
        return (ImageRequest<TranscodeType>)super.autoClone();
    }

    @Override
    public ImageRequest<TranscodeType> centerCrop() {
        return (ImageRequest<TranscodeType>)super.centerCrop();
    }

    @Override
    public ImageRequest<TranscodeType> centerInside() {
        return (ImageRequest<TranscodeType>)super.centerInside();
    }

    @Override
    public ImageRequest<TranscodeType> circleCrop() {
        return (ImageRequest<TranscodeType>)super.circleCrop();
    }

    @Override
    public ImageRequest<TranscodeType> clone() {
        // A copy made by Object.clone has the same runtime class as the original, so the result is
        // an ImageRequest and the cast cannot fail.
        return (ImageRequest<TranscodeType>)super.clone();
    }

    @Override
    public ImageRequest<TranscodeType> decode(Class<?>
            resourceClass) {
        // Changes the class the source is decoded into, not TranscodeType, so the builder still
        // delivers its original result type.
        return (ImageRequest<TranscodeType>)super.decode(resourceClass);
    }

    @Override
    public ImageRequest<TranscodeType> disallowHardwareConfig() {
        return (ImageRequest<TranscodeType>)super.disallowHardwareConfig();
    }

    @Override
    public ImageRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequest<TranscodeType>)super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public ImageRequest<TranscodeType> dontAnimate() {
        return (ImageRequest<TranscodeType>)super.dontAnimate();
    }

    @Override
    public ImageRequest<TranscodeType> dontTransform() {
        return (ImageRequest<TranscodeType>)super.dontTransform();
    }

    @Override
    public ImageRequest<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (ImageRequest<TranscodeType>)super.downsample(strategy);
    }

    @Override
    public ImageRequest<TranscodeType> encodeFormat(Bitmap.CompressFormat format) {
        return (ImageRequest<TranscodeType>)super.encodeFormat(format);
    }

    @Override
    public ImageRequest<TranscodeType> encodeQuality(int quality) {
        // The value goes unchanged to Bitmap compression, which accepts 0 to 100, e.g. 90 for high
        // quality and 10 for a small file.
        return (ImageRequest<TranscodeType>)super.encodeQuality(quality);
    }

    @Override
    public ImageRequest<TranscodeType> error(int resourceId) {
        return (ImageRequest<TranscodeType>)super.error(resourceId);
    }

    @Override
    public ImageRequest<TranscodeType> error(Drawable drawable) {
        return (ImageRequest<TranscodeType>)super.error(drawable);
    }

    @Override
    public ImageRequest<TranscodeType> error(RequestBuilder<TranscodeType>
            errorBuilder) {
        // The error builder must produce the same TranscodeType as this one, but it does not have
        // to be an ImageRequest.
        return (ImageRequest<TranscodeType>)super.error(errorBuilder);
    }

    @Override
    public ImageRequest<TranscodeType> error(Object model) {
        return (ImageRequest<TranscodeType>)super.error(model);
    }

    @Override
    public ImageRequest<TranscodeType> fallback(int resourceId) {
        return (ImageRequest<TranscodeType>)super.fallback(resourceId);
    }

    @Override
    public ImageRequest<TranscodeType> fallback(Drawable drawable) {
        return (ImageRequest<TranscodeType>)super.fallback(drawable);
    }

    @Override
    public ImageRequest<TranscodeType> fitCenter() {
        return (ImageRequest<TranscodeType>)super.fitCenter();
    }

    @Override
    public ImageRequest<TranscodeType> format(DecodeFormat format) {
        return (ImageRequest<TranscodeType>)super.format(format);
    }

    @Override
    public ImageRequest<TranscodeType> frame(long frameTimeMicros) {
        // Time is given in microseconds, e.g. 1500000 picks the frame 1.5 seconds into a video.
        return (ImageRequest<TranscodeType>)super.frame(frameTimeMicros);
    }

    @Override
    public ImageRequest<TranscodeType> listener(RequestListener<TranscodeType> targetListener) {
        return (ImageRequest<TranscodeType>)super.listener(targetListener);
    }

    @Override
    public ImageRequest<TranscodeType> load(Bitmap bitmap) {
        return (ImageRequest<TranscodeType>)super.load(bitmap);
    }

    @Override
    public ImageRequest<TranscodeType> load(Drawable drawable) {
        return (ImageRequest<TranscodeType>)super.load(drawable);
    }

    @Override
    public ImageRequest<TranscodeType> load(Uri uri) {
        return (ImageRequest<TranscodeType>)super.load(uri);
    }

    @Override
    public ImageRequest<TranscodeType> load(File file) {
        return (ImageRequest<TranscodeType>)super.load(file);
    }

    @Override
    public ImageRequest<TranscodeType> load(Integer id) {
        return (ImageRequest<TranscodeType>)super.load(id);
    }

    @Override
    public ImageRequest<TranscodeType> load(Object path) {
        // Catch-all model entry; the typed load overloads around it each forward to their own
        // superclass version, so overload choice follows the static type of the argument.
        return (ImageRequest<TranscodeType>)super.load(path);
    }

    @Override
    public ImageRequest<TranscodeType> load(String path) {
        return (ImageRequest<TranscodeType>)super.load(path);
    }

    @Override
    @Deprecated
    public ImageRequest<TranscodeType> load(URL
            url) {
        return (ImageRequest<TranscodeType>)super.load(url);
    }

    @Override
    public ImageRequest<TranscodeType> load(byte[] model) {
        return (ImageRequest<TranscodeType>)super.load(model);
    }

    @Override
    public ImageRequest<TranscodeType> lock() {
        return (ImageRequest<TranscodeType>)super.lock();
    }

    @Override
    public ImageRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (ImageRequest<TranscodeType>)super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    public ImageRequest<TranscodeType> optionalCenterCrop() {
        return (ImageRequest<TranscodeType>)super.optionalCenterCrop();
    }

    @Override
    public ImageRequest<TranscodeType> optionalCenterInside() {
        return (ImageRequest<TranscodeType>)super.optionalCenterInside();
    }

    @Override
    public ImageRequest<TranscodeType> optionalCircleCrop() {
        return (ImageRequest<TranscodeType>)super.optionalCircleCrop();
    }

    @Override
    public ImageRequest<TranscodeType> optionalFitCenter() {
        return (ImageRequest<TranscodeType>)super.optionalFitCenter();
    }

    @Override
    public ImageRequest<TranscodeType> optionalTransform(Transformation<Bitmap> transformation) {
        return (ImageRequest<TranscodeType>)super.optionalTransform(transformation);
    }

    @Override
    public <Y> ImageRequest<TranscodeType> optionalTransform(Class<Y> resourceClass, Transformation<Y> transformation) {
        return (ImageRequest<TranscodeType>)super.optionalTransform(resourceClass, transformation);
    }

    @Override
    public ImageRequest<TranscodeType> override(int size) {
        // One value is used for both dimensions, so override(200) requests the same 200 by 200
        // size as override(200, 200).
        return (ImageRequest<TranscodeType>)super.override(size);
    }

    @Override
    public ImageRequest<TranscodeType> override(int width, int height) {
        return (ImageRequest<TranscodeType>)super.override(width, height);
    }

    @Override
    public ImageRequest<TranscodeType> placeholder(int resourceId) {
        return (ImageRequest<TranscodeType>)super.placeholder(resourceId);
    }

    @Override
    public ImageRequest<TranscodeType> placeholder(Drawable drawable) {
        return (ImageRequest<TranscodeType>)super.placeholder(drawable);
    }

    @Override
    public ImageRequest<TranscodeType> priority(Priority priority) {
        return (ImageRequest<TranscodeType>)super.priority(priority);
    }

    @Override
    public <Y> ImageRequest<TranscodeType> set(Option<Y>
            option, Y value) {
        return (ImageRequest<TranscodeType>)super.set(option, value);
    }

    @Override
    public ImageRequest<TranscodeType> signature(Key signature) {
        return (ImageRequest<TranscodeType>)super.signature(signature);
    }

    @Override
    public ImageRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Scales the target size, e.g. 0.5 with a 400 by 300 target loads the image at 200 by 150.
        return (ImageRequest<TranscodeType>)super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public ImageRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (ImageRequest<TranscodeType>)super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public ImageRequest<TranscodeType> theme(Resources.Theme theme) {
        return (ImageRequest<TranscodeType>)super.theme(theme);
    }

    @Override
    @Deprecated
    public ImageRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        // The multiplier here sizes the thumbnail relative to the main request, e.g. 0.25 loads a
        // quarter-size preview first.
        return (ImageRequest<TranscodeType>)super.thumbnail(sizeMultiplier);
    }

    @Override
    public ImageRequest<TranscodeType> thumbnail(RequestBuilder<TranscodeType>
            thumbnailRequest) {
        // The thumbnail builder must yield the same TranscodeType so its result can be shown in
        // the same target.
        return (ImageRequest<TranscodeType>)super.thumbnail(thumbnailRequest);
    }

    @Override
    public ImageRequest<TranscodeType> thumbnail(List<RequestBuilder<TranscodeType>>
            thumbnails) {
        return (ImageRequest<TranscodeType>)super.thumbnail(thumbnails);
    }

    @Override
    @SafeVarargs
    public final ImageRequest<TranscodeType> thumbnail(RequestBuilder<TranscodeType>
            ...thumbnails) {
        return (ImageRequest<TranscodeType>)super.thumbnail(thumbnails);
    }

    @Override
    public ImageRequest<TranscodeType> timeout(int timeoutMs) {
        // Timeout is in milliseconds, e.g. 2500 for two and a half seconds.
        return (ImageRequest<TranscodeType>)super.timeout(timeoutMs);
    }

    @Override
    public ImageRequest<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (ImageRequest<TranscodeType>)super.transform(transformation);
    }

    @Override
    public <Y> ImageRequest<TranscodeType> transform(Class<Y> resourceClass, Transformation<Y> transformation) {
        return (ImageRequest<TranscodeType>)super.transform(resourceClass, transformation);
    }

    @Override
    public ImageRequest<TranscodeType> transform(Transformation<Bitmap>... transformations) {
        return (ImageRequest<TranscodeType>)super.transform(transformations);
    }

    @Override
    @Deprecated
    public ImageRequest<TranscodeType> transforms(Transformation<Bitmap>... transformations) {
        return (ImageRequest<TranscodeType>)super.transforms(transformations);
    }

    @Override
    public ImageRequest<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (ImageRequest<TranscodeType>)super.transition(transitionOptions);
    }

    @Override
    public ImageRequest<TranscodeType> useAnimationPool(boolean useAnimationPool) {
        return (ImageRequest<TranscodeType>)super.useAnimationPool(useAnimationPool);
    }

    @Override
    public ImageRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool) {
        return (ImageRequest<TranscodeType>)super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    }

    /**
     * Overridden so download-only builders derived from this one stay ImageRequest objects. The
     * copy constructor takes over this builder's settings with File as the transcode class. Then
     * the superclass's DOWNLOAD_ONLY_OPTIONS are applied on top. The apply call returns the same
     * object, which is why the result is already typed ImageRequest<File>.
     */
    @Override
    protected ImageRequest<File> getDownloadOnlyRequest() {
        return new ImageRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }
}
