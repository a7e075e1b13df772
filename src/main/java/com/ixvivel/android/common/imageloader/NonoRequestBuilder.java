package com.ixvivel.android.common.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.h_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.j;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.io.File;

/**
 * Overrides either cast the superclass's result to this type or return this after the call. Either
 * way, chained calls stay on NonoRequestBuilder. Because the raw superclass type is extended, the
 * casts are unchecked.
 */
public class NonoRequestBuilder<TranscodeType> extends h_2 implements Cloneable {

    @Override
    public com.bumptech.glide.request.a F() {
        return (NonoRequestBuilder<TranscodeType>) super.F();
    }

    @Override
    public com.bumptech.glide.request.a G() {
        return (NonoRequestBuilder<TranscodeType>) super.G();
    }

    /**
     * Copies this builder into a File-typed one.
     */
    @Override
    protected NonoRequestBuilder<File> I() {
        return new NonoRequestBuilder<>(File.class, this).applyOptions(w1);
    }

    @Override
    public com.bumptech.glide.request.a H() {
        return (NonoRequestBuilder<TranscodeType>) super.H();
    }

    /**
     * Package-private; NonoRequestManager creates these for each request class.
     */
    NonoRequestBuilder( com.bumptech.glide.c_2 glide,  i_2 requestManager, Class<TranscodeType> transcodeClass,  Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Copy constructor used when the transcode type changes.
     */
    NonoRequestBuilder(Class<TranscodeType> transcodeClass, h_2<?> other) {
        super(transcodeClass, other);
    }

    @Override
    public NonoRequestBuilder<TranscodeType> clone() {
        // Raw cast, so TranscodeType on the clone is unchecked.
        return (NonoRequestBuilder) super.clone();
    }

    /**
     * Returns this, not the superclass's result; the same holds for the other overrides ending in
     * return this.
     */
    @Override
    public h_2 b(float sizeMultiplier) {
        super.b(sizeMultiplier);
        return this;
    }

    /**
     * A named entry to super.a_5 with a typed return.
     */
    public NonoRequestBuilder<TranscodeType> applyOptions(com.bumptech.glide.request.a<?> other) {
        return (NonoRequestBuilder<TranscodeType>) super.a_5(other);
    }

    @Override
    public h_2 a(j transitionOptions) {
        super.a(transitionOptions);
        return this;
    }

    @Override
    public h_2 a_5(com.bumptech.glide.request.a options) {
        return (NonoRequestBuilder<TranscodeType>) super.a_5(options);
    }

    @Override
    public com.bumptech.glide.request.a a(com.bumptech.glide.request.a options) {
        // Routed to a_5, not super.a, so both method names share one path.
        return (NonoRequestBuilder<TranscodeType>) super.a_5(options);
    }

    @Override
    public h_2 a(com.bumptech.glide.request.f_2 requestListener) {
        super.a(requestListener);
        return this;
    }

    @Override
    public com.bumptech.glide.request.a b(boolean diskCacheStrategy) {
        return (NonoRequestBuilder<TranscodeType>) super.b(diskCacheStrategy);
    }

    @Override
    public h_2 a(Uri uri) {
        super.a(uri);
        return this;
    }

    @Override
    public h_2 a(String string) {
        super.a(string);
        return this;
    }

    @Override
    public h_2 a(Object o) {
        super.a(o);
        return this;
    }

    @Override
    public com.bumptech.glide.request.a a(float sizeMultiplier) {
        return (NonoRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @Override
    public NonoRequestBuilder<TranscodeType> a(int resourceId) {
        return (NonoRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    @Override
    public NonoRequestBuilder<TranscodeType> b(int resourceId) {
        return (NonoRequestBuilder<TranscodeType>) super.b(resourceId);
    }

    @Override
    public com.bumptech.glide.request.a b(Drawable drawable) {
        return (NonoRequestBuilder<TranscodeType>) super.b(drawable);
    }

    @Override
    public com.bumptech.glide.request.a a(boolean flag) {
        return (NonoRequestBuilder<TranscodeType>) super.a(flag);
    }

    @Override
    public com.bumptech.glide.request.a a(Drawable drawable) {
        return (NonoRequestBuilder<TranscodeType>) super.a(drawable);
    }

    @Override
    public com.bumptech.glide.request.a a(com.bumptech.glide.load.engine.i_2 strategy) {
        return (NonoRequestBuilder<TranscodeType>) super.a(strategy);

    }

    @Override
    public com.bumptech.glide.request.a a(Priority priority) {
        return (NonoRequestBuilder<TranscodeType>) super.a(priority);
    }

    @Override
    public com.bumptech.glide.request.a a(int width, int height) {
        return (NonoRequestBuilder<TranscodeType>) super.a(width, height);
    }

    @Override
    public com.bumptech.glide.request.a a(com.bumptech.glide.load.b option) {
        return (NonoRequestBuilder<TranscodeType>) super.a(option);
    }

    @Override
    public com.bumptech.glide.request.a a(com.bumptech.glide.load.h_2 transformation) {
        return (NonoRequestBuilder<TranscodeType>) super.a(transformation);
    }

    @Override
    public com.bumptech.glide.request.a a(DownsampleStrategy downsampleStrategy) {
        return (NonoRequestBuilder<TranscodeType>) super.a(downsampleStrategy);
    }

    @Override
    public com.bumptech.glide.request.a a(com.bumptech.glide.load.d_2 option, Object value) {
        return (NonoRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @Override
    public com.bumptech.glide.request.a a(Class resourceClass) {
        return (NonoRequestBuilder<TranscodeType>) super.a(resourceClass);
    }
}
