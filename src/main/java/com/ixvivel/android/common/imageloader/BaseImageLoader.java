/*
 * Abstract image-loading API. Subclasses implement init, the displayImage overloads that fill an
 * ImageView, the listener-based loadImage overloads and release. Each concrete method below adds
 * no logic and forwards straight to one abstract method. Java overload resolution on argument
 * count and types picks that method, so the subclass alone defines behaviour.
 */
package com.ixvivel.android.common.imageloader;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

public abstract class BaseImageLoader {

    //--------------------- Init

    public abstract void init(Context ctx);


    //------------------------ Display image


    public abstract void displayImageInActivity(Activity act, String imageUrl, ImageView imageView, int defaultImageResId);

    public abstract void displayLoadingImage(String imageUrl, ImageView imageView, int loadingImageDrawId);

    public abstract void displayErrorImage(String imageUrl, ImageView imageView, int errorImageDrawId);

    public abstract void displayFallbackImage(String imageUrl, ImageView imageView, int fallbackImageDrawId);

    /**
     * Single-id String overload. Eight aliases land here: loadImage, load, display, loadAvatar,
     * loadCover, displayCover, loadRoundedCover and loadImageDirect.
     */
    public abstract void displayImage(String uri, ImageView imageView, int defaultImageResId);

    public abstract void displayImage(String uri, ImageView imageView, int loadingImageDrawId, int errorImageDrawId);

    public abstract void displayImage(String uri, ImageView imageView, int loadingImageDrawId, int errorImageDrawId, int fallbackImageDrawId);

    /**
     * Context overload. The three Context aliases pass their default id in as this
     * loadingImageDrawId.
     */
    public abstract void displayImage(Context ctx, String uri, ImageView imageView, int loadingImageDrawId);

    /**
     * Activity overload with one default id. Five aliases forward here: loadImage, load, display,
     * loadAvatar and loadImageForActivity.
     */
    public abstract void displayImage(Activity act, String uri, ImageView imageView, int defaultImageResId);

    public abstract void displayImage(Activity act, String uri, ImageView imageView, int loadingImageDrawId, int errorImageDrawId);


    //------------------------ Load image


    /**
     * Loads the image for the specified {@code uri}.
     *
     * @param uri           Image URI
     * @param listener      {@link ImageLoadingListener Listener} for image loading process
     */
    public abstract void loadImage(String uri, ImageLoadingListener listener);


    public abstract void loadImage(Activity act, String uri, ImageLoadingListener listener);

    /**
     * Subclass-defined teardown. clearMemoryCache simply calls it, so the subclass decides what
     * gets freed.
     */
    public abstract void release();

    //------------------------ The names the screens call the display methods by

    public void loadImage(String uri, ImageView imageView, int defaultImageResId) {
        // Every alias is a plain forward, so changing the meaning of an abstract overload changes
        // every alias that resolves to it.
        displayImage(uri, imageView, defaultImageResId);
    }

    public void loadImage(Activity act, String uri, ImageView imageView, int defaultImageResId) {
        displayImage(act, uri, imageView, defaultImageResId);
    }

    public void load(String uri, ImageView imageView, int defaultImageResId) {
        displayImage(uri, imageView, defaultImageResId);
    }

    /** Blurred with the given radius. */
    public void load(String uri, ImageView imageView, int defaultImageResId, int blurRadius) {
        displayImage(uri, imageView, defaultImageResId, blurRadius);
    }

    public void load(Activity act, String uri, ImageView imageView, int defaultImageResId) {
        displayImage(act, uri, imageView, defaultImageResId);
    }

    public void display(String uri, ImageView imageView, int defaultImageResId) {
        displayImage(uri, imageView, defaultImageResId);
    }

    public void display(Activity act, String uri, ImageView imageView, int defaultImageResId) {
        displayImage(act, uri, imageView, defaultImageResId);
    }

    public void loadAvatar(String uri, ImageView imageView, int defaultImageResId) {
        displayImage(uri, imageView, defaultImageResId);
    }

    public void loadAvatar(Activity act, String uri, ImageView imageView, int defaultImageResId) {
        displayImage(act, uri, imageView, defaultImageResId);
    }

    public void loadCover(String uri, ImageView imageView, int defaultImageResId) {
        displayImage(uri, imageView, defaultImageResId);
    }

    public void displayCover(String uri, ImageView imageView, int defaultImageResId) {
        displayImage(uri, imageView, defaultImageResId);
    }

    public void loadRoundedCover(String uri, ImageView imageView, int defaultImageResId) {
        displayImage(uri, imageView, defaultImageResId);
    }

    /** Corners rounded with radius px, the image inset by margin px. */
    public void loadRoundImage(String uri, ImageView imageView, int radius, int margin, int defaultImageResId) {
        displayImage(uri, imageView, radius, margin, defaultImageResId);
    }


    public void loadImageDirect(String uri, ImageView imageView, int defaultImageResId) {
        displayImage(uri, imageView, defaultImageResId);
    }

    /** Blurred with the given radius. */
    public void displayIcon(String uri, ImageView imageView, int defaultImageResId, int blurRadius) {
        displayImage(uri, imageView, defaultImageResId, blurRadius);
    }

    public void loadImageWithContext(Context ctx, String uri, ImageView imageView, int defaultImageResId) {
        // defaultImageResId arrives as the loadingImageDrawId argument of the Context overload.
        displayImage(ctx, uri, imageView, defaultImageResId);
    }

    public void loadAvatarImage(Context ctx, String uri, ImageView imageView, int defaultImageResId) {
        displayImage(ctx, uri, imageView, defaultImageResId);
    }

    public void loadImageForActivity(Activity act, String uri, ImageView imageView, int defaultImageResId) {
        displayImage(act, uri, imageView, defaultImageResId);
    }

    public void loadWithContext(Context ctx, String uri, ImageView imageView, int defaultImageResId) {
        displayImage(ctx, uri, imageView, defaultImageResId);
    }

    /** Blurred with the given radius. */
    public void loadBlurImage(Activity act, String uri, ImageView imageView, int defaultImageResId, int blurRadius) {
        displayImage(act, uri, imageView, defaultImageResId, blurRadius);
    }

    public void loadBitmap(String uri, ImageLoadingListener listener) {
        // loadBitmap and preload return nothing, so the caller gets the result only through the
        // listener callbacks.
        loadImage(uri, listener);
    }

    public void preload(String uri, ImageLoadingListener listener) {
        loadImage(uri, listener);
    }

    public void clearMemoryCache() {
        release();
    }
}
