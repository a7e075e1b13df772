/*
 * RequestOptions subclass whose setters return NonoRequestOptions, so a chain of option calls
 * keeps the subtype that NonoRequestManager.setRequestOptions checks for with instanceof. Each
 * override delegates to Glide and casts the result, while lock returns this after locking. The
 * class is final and adds no state.
 */
package com.ixvivel.android.common.imageloader;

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

public final class NonoRequestOptions extends RequestOptions implements Cloneable {

    public NonoRequestOptions() {
    }

    @Override
    public NonoRequestOptions error(Drawable drawable) {
        return (NonoRequestOptions) super.error(drawable);
    }

    @Override
    public NonoRequestOptions apply(BaseRequestOptions<?> other) {
        // Merges the other options' settings into this one. NonoRequestManager calls it on a fresh
        // instance to convert plain RequestOptions.
        return (NonoRequestOptions) super.apply(other);
    }

    @Override
    public NonoRequestOptions signature(Key key) {
        return (NonoRequestOptions) super.signature(key);
    }

    @Override
    public NonoRequestOptions transform(Transformation<Bitmap> transformation) {
        return (NonoRequestOptions) super.transform(transformation);
    }

    @Override
    public NonoRequestOptions centerCrop() {
        return (NonoRequestOptions) super.centerCrop();
    }

    @Override
    public NonoRequestOptions placeholder(Drawable drawable) {
        return (NonoRequestOptions) super.placeholder(drawable);
    }

    @Override
    public NonoRequestOptions dontAnimate() {
        return (NonoRequestOptions) super.dontAnimate();
    }

    @Override
    public NonoRequestOptions placeholder(int placeholderResourceId) {
        return (NonoRequestOptions) super.placeholder(placeholderResourceId);
    }

    @Override
    public NonoRequestOptions dontTransform() {
        return (NonoRequestOptions) super.dontTransform();
    }

    @Override
    public NonoRequestOptions error(int errorDrawableId) {
        return (NonoRequestOptions) super.error(errorDrawableId);
    }

    @Override
    public NonoRequestOptions format(DecodeFormat decodeFormat) {
        // Per-request decode format. NonoGlideModule sets ARGB_8888 as the default.
        return (NonoRequestOptions) super.format(decodeFormat);
    }

    @Override
    public NonoRequestOptions skipMemoryCache(boolean isCacheable) {
        // true bypasses the memory cache for this request.
        return (NonoRequestOptions) super.skipMemoryCache(isCacheable);
    }

    @Override
    public NonoRequestOptions clone() {
        // Glide's clone gives an unlocked copy, which is the way to change options after lock.
        return (NonoRequestOptions) super.clone();
    }

    @Override
    public NonoRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Glide rejects multipliers outside 0 to 1; for example, 0.5f loads at half the target
        // size.
        return (NonoRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public NonoRequestOptions priority(Priority priority) {
        return (NonoRequestOptions) super.priority(priority);
    }

    @Override
    @SafeVarargs
    @SuppressWarnings("varargs")
    public final NonoRequestOptions transform(Transformation<Bitmap>... transformations) {
        return (NonoRequestOptions) super.transform(transformations);
    }

    @Override
    public NonoRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (NonoRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public NonoRequestOptions onlyRetrieveFromCache(boolean flag) {
        // true makes the load fail instead of fetching when the image isn't cached.
        return (NonoRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public NonoRequestOptions fitCenter() {
        return (NonoRequestOptions) super.fitCenter();
    }

    @Override
    public NonoRequestOptions circleCrop() {
        return (NonoRequestOptions) super.circleCrop();
    }

    @Override
    public NonoRequestOptions override(int width, int height) {
        // A fixed target size in pixels, used instead of the view's measured size.
        return (NonoRequestOptions) super.override(width, height);
    }

    @Override
    public NonoRequestOptions decode(Class<?> resourceClass) {
        return (NonoRequestOptions) super.decode(resourceClass);
    }

    @Override
    public NonoRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        // Chooses what Glide writes to disk. NonoGlideModule's default is DATA.
        return (NonoRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public NonoRequestOptions lock() {
        // Once locked, later setters no longer change this instance in place. clone() gives a
        // changeable copy.
        super.lock();
        return this;
    }

    @Override
    public <Y> NonoRequestOptions set(Option<Y> option, Y value) {
        // Sets one typed Glide option, keyed by its Option instance.
        return (NonoRequestOptions) super.set(option, value);
    }

    @Override
    public NonoRequestOptions centerInside() {
        return (NonoRequestOptions) super.centerInside();
    }
}
