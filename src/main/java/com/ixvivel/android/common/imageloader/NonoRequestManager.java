/*
 * Glide RequestManager subclass whose builders and stored options are the Nono types. as() creates
 * NonoRequestBuilder, and setRequestOptions converts any plain RequestOptions into
 * NonoRequestOptions before storing them. The asBitmap, asDrawable, asGif and load overrides only
 * narrow Glide's return types.
 */
package com.ixvivel.android.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class NonoRequestManager extends RequestManager {
    public NonoRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        if (requestOptions instanceof NonoRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // Copies the given settings onto a new NonoRequestOptions. Options already of that
            // type are stored as passed.
            super.setRequestOptions(new NonoRequestOptions().apply(requestOptions));
        }
    }

    @Override
    public <ResourceType> NonoRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every typed builder from this manager starts here.
        return new NonoRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public NonoRequestBuilder<Drawable> load(Uri uri) {
        return (NonoRequestBuilder<Drawable>) super.load(uri);
    }

    /**
     * Same as load(String), with a typed return for callers.
     */
    public NonoRequestBuilder<Drawable> loadDrawable(String url) {
        return asDrawable().load(url);
    }

    @Override
    public NonoRequestBuilder<Drawable> load(String model) {
        return asDrawable().load(model);
    }

    @Override
    public NonoRequestBuilder<Bitmap> asBitmap() {
        // The cast relies on Glide's asBitmap building its builder through as(), which is
        // overridden above. asDrawable and asGif depend on the same thing.
        return (NonoRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public NonoRequestBuilder<Drawable> asDrawable() {
        return (NonoRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public NonoRequestBuilder<GifDrawable> asGif() {
        return (NonoRequestBuilder<GifDrawable>) super.asGif();
    }
}
