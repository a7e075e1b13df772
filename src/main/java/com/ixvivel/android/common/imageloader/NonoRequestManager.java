package com.ixvivel.android.common.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.i_2;
import com.bumptech.glide.m.h_2;
import com.bumptech.glide.m.m;
import com.bumptech.glide.request.g_2;

/**
 * Hands out NonoRequestBuilder for every request class. That is why the builder casts in the other
 * methods hold.
 */
public class NonoRequestManager extends i_2{

    public NonoRequestManager(com.bumptech.glide.c_2 glide, h_2 treeNode, m requestTracker, Context context) {
        super(glide, treeNode, requestTracker, context);
    }

    /**
     * Options that are not already NonoRequestOptions are copied into a new one first, so the
     * stored options are always that type.
     */
    @Override
    protected void a(g_2 requestOptions) {
        if (requestOptions instanceof NonoRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new NonoRequestOptions().a(requestOptions));
        }
    }

    @Override
    public <ResourceType> NonoRequestBuilder<ResourceType> a(Class<ResourceType> resourceClass) {
        return new NonoRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public com.bumptech.glide.h_2 a(Uri uri) {
        return (NonoRequestBuilder<Drawable>) super.a(uri);
    }

    /**
     * Same as a(String), with a typed return for callers.
     */
    public NonoRequestBuilder<Drawable> loadDrawable(String url) {
        return (NonoRequestBuilder<Drawable>) c().a(url);
    }

    @Override
    public com.bumptech.glide.h_2 a(String model) {
        return (NonoRequestBuilder<Drawable>) c().a(model);
    }

    @Override
    public com.bumptech.glide.h_2 b() {
        return (NonoRequestBuilder) super.b();
    }

    @Override
    public com.bumptech.glide.h_2 c() {
        return (NonoRequestBuilder<Drawable>) super.c();
    }

    @Override
    public com.bumptech.glide.h_2 d() {
        return (NonoRequestBuilder) super.d();
    }
}
