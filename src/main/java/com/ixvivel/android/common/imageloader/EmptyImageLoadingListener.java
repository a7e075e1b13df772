/*
 * ImageLoadingListener whose four callbacks all do nothing, for callers that must pass a listener
 * but need no events, or that subclass it and override only some callbacks.
 */
package com.ixvivel.android.common.imageloader;

import android.graphics.Bitmap;
import android.view.View;

public class EmptyImageLoadingListener implements ImageLoadingListener {
    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, String failReason) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
