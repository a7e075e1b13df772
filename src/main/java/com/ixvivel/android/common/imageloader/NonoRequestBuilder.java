/*
 * Glide RequestBuilder subclass that NonoRequestManager hands out, so a request chain started from
 * that manager keeps this static type to the end. It adds no behaviour of its own. The
 * constructors pass straight to Glide, getDownloadOnlyRequest builds a File-typed copy, and each
 * option method delegates to the superclass, then casts the result or returns this.
 */
package com.ixvivel.android.common.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Every override forwards to the superclass and returns the result as this type, so chained calls
 * stay on NonoRequestBuilder.
 */
public class NonoRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Used by NonoRequestManager.as to start a chain for the requested resource class.
     */
    NonoRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Builds from an existing builder for a different transcode class. getDownloadOnlyRequest uses
     * this with File.
     */
    NonoRequestBuilder(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    @Override
    protected NonoRequestBuilder<File> getDownloadOnlyRequest() {
        // Applies Glide's download-only options to the File-typed copy, so the download path also
        // yields this subclass.
        return new NonoRequestBuilder<>(File.class, this).applyOptions(DOWNLOAD_ONLY_OPTIONS);
    }

    @Override
    public NonoRequestBuilder<TranscodeType> clone() {
        // The cast holds because Object.clone keeps the runtime class.
        return (NonoRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * Public alias of apply, used by getDownloadOnlyRequest above.
     */
    public NonoRequestBuilder<TranscodeType> applyOptions(BaseRequestOptions<?> other) {
        return (NonoRequestBuilder<TranscodeType>) super.apply(other);
    }

    @Override
    public NonoRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        return (NonoRequestBuilder<TranscodeType>) super.apply(options);
    }

    @Override
    public NonoRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        super.thumbnail(sizeMultiplier);
        return this;
    }

    @Override
    public NonoRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        super.transition(transitionOptions);
        return this;
    }

    @Override
    public NonoRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        super.listener(requestListener);
        return this;
    }

    @Override
    public NonoRequestBuilder<TranscodeType> load(Uri uri) {
        super.load(uri);
        return this;
    }

    @Override
    public NonoRequestBuilder<TranscodeType> load(String string) {
        super.load(string);
        return this;
    }

    /**
     * Generic model entry point. String and Uri have their own overloads above.
     */
    @Override
    public NonoRequestBuilder<TranscodeType> load(Object o) {
        super.load(o);
        return this;
    }

    @Override
    public NonoRequestBuilder<TranscodeType> centerCrop() {
        return (NonoRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    public NonoRequestBuilder<TranscodeType> circleCrop() {
        return (NonoRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @Override
    public NonoRequestBuilder<TranscodeType> fitCenter() {
        return (NonoRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @Override
    public NonoRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // true makes the load fail when the image isn't already cached, instead of fetching it.
        return (NonoRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public NonoRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Scales the target size; for example, 0.5f with a 200 px view decodes at 100 px. Glide
        // rejects values outside 0 to 1.
        return (NonoRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public NonoRequestBuilder<TranscodeType> error(int resourceId) {
        return (NonoRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    @Override
    public NonoRequestBuilder<TranscodeType> placeholder(int resourceId) {
        // Resource id shown while loading. The error overloads cover failures.
        return (NonoRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public NonoRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        return (NonoRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    @Override
    public NonoRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
        // true bypasses the memory cache. diskCacheStrategy governs the disk cache separately.
        return (NonoRequestBuilder<TranscodeType>) super.skipMemoryCache(flag);
    }

    @Override
    public NonoRequestBuilder<TranscodeType> error(Drawable drawable) {
        return (NonoRequestBuilder<TranscodeType>) super.error(drawable);
    }

    @Override
    public NonoRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (NonoRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public NonoRequestBuilder<TranscodeType> priority(Priority priority) {
        return (NonoRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public NonoRequestBuilder<TranscodeType> override(int width, int height) {
        // A fixed pixel size, for example 100 by 100, used instead of the target view's measured
        // size.
        return (NonoRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public NonoRequestBuilder<TranscodeType> signature(Key key) {
        // The key is mixed into the cache key, so changing it makes Glide treat earlier cached
        // entries as not matching.
        return (NonoRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    public NonoRequestBuilder<TranscodeType> transform(Transformation<android.graphics.Bitmap> transformation) {
        return (NonoRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public NonoRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        // Controls how Glide reduces the decoded image toward the target size.
        return (NonoRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @Override
    public <Y> NonoRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (NonoRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public NonoRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        // Sets the resource class to decode into before transcoding to TranscodeType.
        return (NonoRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }
}
