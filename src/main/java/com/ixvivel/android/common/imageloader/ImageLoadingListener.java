package com.ixvivel.android.common.imageloader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Callbacks for one load started through BaseImageLoader.loadImage.
 */
public interface ImageLoadingListener {

    /**
     * Is called when image loading task was started
     *
     * @param imageUri Image URI
     * @param view View for image
     */
    void onLoadingStarted(String imageUri, View view);

    /**
     * Is called when an image is successfully loaded.
     *
     * @param imageUri      Image URI
     * @param view          View which is related to <b>imageUri</b>
     * @param loadedImage   Loaded image
     */
    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    /**
     * Is called when an error was occurred during image loading
     *
     * @param imageUri      Image URI
     * @param view          View for image
     * @param failReason    The reason what caused the failure
     */
    void onLoadingFailed(String imageUri, View view, String failReason);

    /**
     * For a load that ends by cancellation rather than completion or failure.
     */
    void onLoadingCancelled(String imageUri, View view);
}
