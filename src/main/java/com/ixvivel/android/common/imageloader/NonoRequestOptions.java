package com.ixvivel.android.common.imageloader;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.i_2;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.g_2;

/**
 * Every override forwards to the superclass and returns the result as this type, so chained calls
 * stay on NonoRequestOptions. Each cast throws ClassCastException if the superclass returns
 * another type.
 */
public final class NonoRequestOptions extends g_2 implements Cloneable {
    @Override
    public com.bumptech.glide.request.a a(Drawable drawable) {
        return (NonoRequestOptions) super.a(drawable);
    }

    /**
     * The return type is narrowed here. NonoRequestManager uses this method to copy plain options
     * into a NonoRequestOptions.
     */
    @Override
    public NonoRequestOptions a(com.bumptech.glide.request.a<?> other) {
        return (NonoRequestOptions) super.a(other);
    }

    @Override
    public com.bumptech.glide.request.a a(com.bumptech.glide.load.b transformation) {
        return (NonoRequestOptions) super.a(transformation);
    }

    @Override
    public com.bumptech.glide.request.a a(h_2 transformation) {
        return (NonoRequestOptions) super.a(transformation);
    }

    @Override
    public com.bumptech.glide.request.a a() {
        return (NonoRequestOptions) super.a();
    }

    @Override
    public com.bumptech.glide.request.a b(Drawable drawable) {
        return (NonoRequestOptions) super.b(drawable);
    }

    @Override
    public com.bumptech.glide.request.a c() {
        return (NonoRequestOptions) super.c();
    }

    @Override
    public com.bumptech.glide.request.a b(int placeholderResourceId) {
        return (NonoRequestOptions) super.b(placeholderResourceId);
    }

    @Override
    public com.bumptech.glide.request.a d() {
        return (NonoRequestOptions) super.d();
    }

    @Override
    public com.bumptech.glide.request.a a(int errorDrawableId) {
        return (NonoRequestOptions) super.a(errorDrawableId);
    }

    @Override
    public com.bumptech.glide.request.a a(DecodeFormat decodeFormat) {
        return (NonoRequestOptions) super.a(decodeFormat);
    }

    @Override
    public com.bumptech.glide.request.a a(boolean isCacheable) {
        return (NonoRequestOptions) super.a(isCacheable);
    }

    @Override
    public com.bumptech.glide.request.a clone() {
        return (NonoRequestOptions) super.clone();
    }

    @Override
    public com.bumptech.glide.request.a a(float sizeMultiplier) {
        return (NonoRequestOptions)super.a(sizeMultiplier);
    }

    @Override
    public com.bumptech.glide.request.a a(Priority priority) {
        return (NonoRequestOptions)super.a(priority);
    }

    @Override
    @Deprecated
    @SafeVarargs
    public final com.bumptech.glide.request.a a(h_2... transformations) {
        return (NonoRequestOptions) super.a(transformations);
    }

    @Override
    public com.bumptech.glide.request.a a(DownsampleStrategy downsampleStrategy) {
        return (NonoRequestOptions)super.a(downsampleStrategy);
    }

    @Override
    public com.bumptech.glide.request.a b(boolean decodeGIFFrames) {
        return (NonoRequestOptions)super.b(decodeGIFFrames);
    }

    @Override
    public com.bumptech.glide.request.a H() {
        return (NonoRequestOptions)super.H();
    }

    @Override
    public com.bumptech.glide.request.a b() {
        return (NonoRequestOptions)super.b();
    }

    @Override
    public com.bumptech.glide.request.a a(int width, int height) {
        return (NonoRequestOptions)super.a(width, height);
    }

    @Override
    public com.bumptech.glide.request.a a(Class resourceClass) {
        return (NonoRequestOptions) super.a(resourceClass);
    }

    @Override
    public com.bumptech.glide.request.a a(i_2 strategy) {
        return (NonoRequestOptions) super.a(strategy);
    }

    /**
     * Returns this itself, not the superclass's result.
     */
    @Override
    public com.bumptech.glide.request.a E() {
        super.E();
        return this;
    }

    @Override
    public com.bumptech.glide.request.a a(com.bumptech.glide.load.d_2 option, Object value) {
        return (NonoRequestOptions) super.a(option, value);
    }

    @Override
    public com.bumptech.glide.request.a F() {
        return (NonoRequestOptions) super.F();
    }

    @Override
    public com.bumptech.glide.request.a G() {
        return (NonoRequestOptions) super.G();
    }

    /**
     * NonoRequestManager needs a no-argument constructor to create an empty instance before
     * copying options in.
     */
    public NonoRequestOptions() {
    }
}
