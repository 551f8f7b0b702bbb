/*
 * Subclasses Glide's RequestOptions so that every chained option call returns AppRequestOptions
 * instead of the base type, letting callers keep chaining without casts. Each override calls the
 * superclass method and casts its result, which relies on the base methods returning this object
 * or a copy of it. The static factories start a fresh instance with one option set. Six lazily
 * built shared instances cover the common transformations and the animation setting. These shared
 * instances are created with autoClone, so a later change produces a modified copy and leaves the
 * cached instance as it was.
 */
package com.lorsavan.support.img.gilde;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose chained calls return this type.
 *
 * <p>The static factory methods create a new set of options with one option set. The common
 * transformation and animation options are shared, auto-cloned instances created on first use.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Caches for the shared instances. Each stays null until its factory first runs, and after
     * that the same object is returned on every call.
     */
    private static AppRequestOptions fitCenterOptions;
    private static AppRequestOptions centerInsideOptions;
    private static AppRequestOptions centerCropOptions;
    private static AppRequestOptions circleCropOptions;
    private static AppRequestOptions noTransformationOptions;
    private static AppRequestOptions noAnimationOptions;

    /**
     * Every non-cached factory builds a new instance per call, so the result can be changed in
     * place by further chained calls without affecting anyone else.
     */
    public static AppRequestOptions bitmapTransform(Transformation<Bitmap> transformation) {
        return new AppRequestOptions().transform(transformation);
    }

    public static AppRequestOptions centerCropTransform() {
        if (centerCropOptions == null) {
            // Because of autoClone, a call such as centerCropTransform().placeholder(id) works on
            // a copy, and the cached options seen by other callers stay centre-crop only.
            centerCropOptions = new AppRequestOptions().centerCrop().autoClone();
        }
        return centerCropOptions;
    }

    public static AppRequestOptions centerInsideTransform() {
        if (centerInsideOptions == null) {
            centerInsideOptions = new AppRequestOptions().centerInside().autoClone();
        }
        return centerInsideOptions;
    }

    /**
     * Same lazy cache pattern as centerCropTransform, here for the circular crop.
     */
    public static AppRequestOptions circleCropTransform() {
        if (circleCropOptions == null) {
            circleCropOptions = new AppRequestOptions().circleCrop().autoClone();
        }
        return circleCropOptions;
    }

    /**
     * Restricts the request to produce resources of the given class.
     */
    public static AppRequestOptions decodeTypeOf(Class<?> resourceClass) {
        return new AppRequestOptions().decode(resourceClass);
    }

    public static AppRequestOptions diskCacheStrategyOf(DiskCacheStrategy diskCacheStrategy) {
        return new AppRequestOptions().diskCacheStrategy(diskCacheStrategy);
    }

    public static AppRequestOptions downsampleOf(DownsampleStrategy strategy) {
        return new AppRequestOptions().downsample(strategy);
    }

    public static AppRequestOptions encodeFormatOf(Bitmap.CompressFormat format) {
        return new AppRequestOptions().encodeFormat(format);
    }

    public static AppRequestOptions encodeQualityOf(int quality) {
        return new AppRequestOptions().encodeQuality(quality);
    }

    public static AppRequestOptions errorOf(int resourceId) {
        return new AppRequestOptions().error(resourceId);
    }

    public static AppRequestOptions errorOf(Drawable errorDrawable) {
        return new AppRequestOptions().error(errorDrawable);
    }

    public static AppRequestOptions fitCenterTransform() {
        if (fitCenterOptions == null) {
            fitCenterOptions = new AppRequestOptions().fitCenter().autoClone();
        }
        return fitCenterOptions;
    }

    public static AppRequestOptions formatOf(DecodeFormat format) {
        return new AppRequestOptions().format(format);
    }

    /**
     * frameTimeMicros is a position in microseconds into a video, selecting which frame is
     * decoded.
     */
    public static AppRequestOptions frameOf(long frameTimeMicros) {
        return new AppRequestOptions().frame(frameTimeMicros);
    }

    /**
     * The shared instance turns off the transition animation when the image is shown.
     */
    public static AppRequestOptions noAnimation() {
        if (noAnimationOptions == null) {
            noAnimationOptions = new AppRequestOptions().dontAnimate().autoClone();
        }
        return noAnimationOptions;
    }

    /**
     * The shared instance removes any transformation, so the image is shown without cropping or
     * fitting.
     */
    public static AppRequestOptions noTransformation() {
        if (noTransformationOptions == null) {
            noTransformationOptions = new AppRequestOptions().dontTransform().autoClone();
        }
        return noTransformationOptions;
    }

    /**
     * The shared type parameter T ties the value to its Option, so a value of the wrong type fails
     * to compile.
     */
    public static <T> AppRequestOptions option(Option<T> option, T value) {
        return new AppRequestOptions().set(option, value);
    }

    /**
     * Width and height are target sizes in pixels. The single-argument overload below passes the
     * same value to override(size), which uses it for both dimensions.
     */
    public static AppRequestOptions overrideOf(int width, int height) {
        return new AppRequestOptions().override(width, height);
    }

    public static AppRequestOptions overrideOf(int size) {
        return new AppRequestOptions().override(size);
    }

    public static AppRequestOptions placeholderOf(int resourceId) {
        return new AppRequestOptions().placeholder(resourceId);
    }

    public static AppRequestOptions placeholderOf(Drawable drawable) {
        return new AppRequestOptions().placeholder(drawable);
    }

    public static AppRequestOptions priorityOf(Priority priority) {
        return new AppRequestOptions().priority(priority);
    }

    public static AppRequestOptions signatureOf(Key signature) {
        return new AppRequestOptions().signature(signature);
    }

    public static AppRequestOptions sizeMultiplierOf(float sizeMultiplier) {
        return new AppRequestOptions().sizeMultiplier(sizeMultiplier);
    }

    public static AppRequestOptions skipMemoryCacheOf(boolean skipMemoryCache) {
        return new AppRequestOptions().skipMemoryCache(skipMemoryCache);
    }

    /**
     * The timeout value is passed unchanged to Glide, which reads it in milliseconds.
     */
    public static AppRequestOptions timeoutOf(int timeout) {
        return new AppRequestOptions().timeout(timeout);
    }

    /**
     * Merges the options set in the given object into this one and returns the typed result.
     */
    @Override
    public AppRequestOptions apply(BaseRequestOptions<?> options) {
        return (AppRequestOptions) super.apply(options);
    }

    /**
     * Narrowing the return type lets the cached factories store the result of autoClone directly
     * in their AppRequestOptions fields.
     */
    @Override
    public AppRequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @Override
    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    /**
     * Object.clone keeps the runtime class, so the copy is an AppRequestOptions and the cast
     * holds.
     */
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions decode(Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @Override
    public AppRequestOptions disallowHardwareConfig() {
        return (AppRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    @Override
    public AppRequestOptions dontTransform() {
        return (AppRequestOptions) super.dontTransform();
    }

    @Override
    public AppRequestOptions downsample(DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @Override
    public AppRequestOptions encodeFormat(Bitmap.CompressFormat format) {
        return (AppRequestOptions) super.encodeFormat(format);
    }

    @Override
    public AppRequestOptions encodeQuality(int quality) {
        return (AppRequestOptions) super.encodeQuality(quality);
    }

    @Override
    public AppRequestOptions error(int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    @Override
    public AppRequestOptions error(Drawable drawable) {
        return (AppRequestOptions) super.error(drawable);
    }

    @Override
    public AppRequestOptions fallback(Drawable drawable) {
        return (AppRequestOptions) super.fallback(drawable);
    }

    @Override
    public AppRequestOptions fallback(int resourceId) {
        return (AppRequestOptions) super.fallback(resourceId);
    }

    @Override
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    public AppRequestOptions format(DecodeFormat format) {
        return (AppRequestOptions) super.format(format);
    }

    @Override
    public AppRequestOptions frame(long frameTimeMicros) {
        return (AppRequestOptions) super.frame(frameTimeMicros);
    }

    /**
     * After lock, Glide refuses further changes to this instance; clone gives a copy that can
     * still be changed.
     */
    @Override
    public AppRequestOptions lock() {
        return (AppRequestOptions) super.lock();
    }

    @Override
    public AppRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (AppRequestOptions) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * The optional variants, here and below, apply the transformation where it fits the resource
     * and skip it otherwise.
     */
    @Override
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    public AppRequestOptions optionalTransform(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.optionalTransform(transformation);
    }

    @Override
    public <Y> AppRequestOptions optionalTransform(
            Class<Y> resourceClass, Transformation<Y> transformation) {
        return (AppRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @Override
    public AppRequestOptions override(int size) {
        return (AppRequestOptions) super.override(size);
    }

    @Override
    public AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public AppRequestOptions placeholder(int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public AppRequestOptions placeholder(Drawable drawable) {
        return (AppRequestOptions) super.placeholder(drawable);
    }

    @Override
    public AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    /**
     * Stores a typed Option value; the shared type parameter Y keeps the value's type matched to
     * the option.
     */
    @Override
    public <Y> AppRequestOptions set(Option<Y> option, Y value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public AppRequestOptions signature(Key signature) {
        return (AppRequestOptions) super.signature(signature);
    }

    @Override
    public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (AppRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public AppRequestOptions theme(Resources.Theme theme) {
        return (AppRequestOptions) super.theme(theme);
    }

    @Override
    public AppRequestOptions timeout(int timeout) {
        return (AppRequestOptions) super.timeout(timeout);
    }

    @Override
    public AppRequestOptions transform(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @Override
    public <Y> AppRequestOptions transform(
            Class<Y> resourceClass, Transformation<Y> transformation) {
        return (AppRequestOptions) super.transform(resourceClass, transformation);
    }

    @Override
    @SafeVarargs
    public final AppRequestOptions transform(Transformation<Bitmap>... transformations) {
        return (AppRequestOptions) super.transform(transformations);
    }

    /** See {@link #transform(Transformation[])}. */
    @Override
    @Deprecated
    @SafeVarargs
    public final AppRequestOptions transforms(Transformation<Bitmap>... transformations) {
        // Keeps the deprecated base method returning the subclass type, like the other overrides.
        return (AppRequestOptions) super.transforms(transformations);
    }

    @Override
    public AppRequestOptions useAnimationPool(boolean flag) {
        return (AppRequestOptions) super.useAnimationPool(flag);
    }

    /**
     * Like every override in this class, this only narrows the return type; the base class handles
     * the flag itself.
     */
    @Override
    public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }
}
