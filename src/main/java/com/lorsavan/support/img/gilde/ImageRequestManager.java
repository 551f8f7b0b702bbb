/*
 * Subclasses Glide's RequestManager so that the request builders it starts are ImageRequest
 * objects and its own setup calls keep returning ImageRequestManager. as() is the only place here
 * that constructs an ImageRequest. The as*, load and download overrides cast what the superclass
 * returns, which holds only while the superclass builds those requests through as().
 * setRequestOptions converts stored options to AppRequestOptions before handing them on.
 */
package com.lorsavan.support.img.gilde;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public ImageRequestManager addDefaultRequestListener(RequestListener<Object> listener) {
        return (ImageRequestManager) super.addDefaultRequestListener(listener);
    }

    @Override
    public synchronized ImageRequestManager applyDefaultRequestOptions(RequestOptions options) {
        return (ImageRequestManager) super.applyDefaultRequestOptions(options);
    }

    /**
     * Factory for every builder this manager returns. Each cast to ImageRequest further down
     * depends on the superclass creating its builders through this method; otherwise those casts
     * would throw ClassCastException.
     */
    @Override
    public <ResourceType> ImageRequest<ResourceType> as(
            Class<ResourceType> resourceClass) {
        return new ImageRequest<>(glide, this, resourceClass, context);
    }

    @Override
    public ImageRequest<Bitmap> asBitmap() {
        return (ImageRequest<Bitmap>)super.asBitmap();
    }

    @Override
    public ImageRequest<File> asFile() {
        // Raw cast, since the superclass result is typed with File; it succeeds because the
        // builder was created by as() above.
        return (ImageRequest)super.asFile();
    }

    @Override
    public ImageRequest<Drawable> asDrawable() {
        return (ImageRequest<Drawable>)super.asDrawable();
    }

    @Override
    public ImageRequest<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
        return (ImageRequest<com.bumptech.glide.load.resource.gif.GifDrawable>)super.asGif();
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Options that are not already AppRequestOptions are wrapped: a new AppRequestOptions
        // starts from its own defaults and the given settings are applied on top. For example, a
        // RequestOptions with centerCrop becomes an AppRequestOptions with centerCrop set. Options
        // that already are AppRequestOptions pass through as the same object.
        if (!(requestOptions instanceof AppRequestOptions)) {
            requestOptions = new AppRequestOptions().apply(requestOptions);
        }

        super.setRequestOptions(requestOptions);
    }


    @Override
    public ImageRequest<File> download(Object model) {
        // The returned builder is File-typed and still an ImageRequest, since the download builder
        // derived from it goes through ImageRequest.getDownloadOnlyRequest.
        return (ImageRequest)super.download(model);
    }

    @Override
    public ImageRequest<File> downloadOnly() {
        return (ImageRequest)super.downloadOnly();
    }

    @Override
    public ImageRequest<Drawable> load(Bitmap bitmap) {
        return (ImageRequest)super.load(bitmap);
    }

    @Override
    public ImageRequest<Drawable> load(Drawable drawable) {
        return (ImageRequest)super.load(drawable);
    }

    @Override
    public ImageRequest<Drawable> load(String string) {
        return (ImageRequest)super.load(string);
    }

    @Deprecated
    @Override
    public ImageRequest<Drawable> load(URL url) {
        return (ImageRequest)super.load(url);
    }

    @Override
    public ImageRequest<Drawable> load(Uri uri) {
        return (ImageRequest)super.load(uri);
    }


    @Override
    public ImageRequest<Drawable> load(File file) {
        return (ImageRequest)super.load(file);
    }

    @Override
    public ImageRequest<Drawable> load(Integer resourceId) {
        return (ImageRequest)super.load(resourceId);
    }

    @Override
    public ImageRequest<Drawable> load(byte[] model) {
        return (ImageRequest)super.load(model);
    }


    @Override
    public ImageRequest<Drawable> load(Object model) {
        return (ImageRequest)super.load(model);
    }

    @Override
    public synchronized ImageRequestManager setDefaultRequestOptions(
            RequestOptions requestOptions) {
        // Replaces the stored defaults outright, whereas applyDefaultRequestOptions merges new
        // settings into them.
        return (ImageRequestManager) super.setDefaultRequestOptions(requestOptions);
    }

}
