/*
 * Holds a share request's text, context and result listener while the image loader fetches the
 * image, then starts a WatermarkTask on the loaded bitmap. WatermarkTask reads these fields back
 * when it finishes.
 */
package com.ixvivel.android.modules.login.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.ixvivel.android.common.imageloader.EmptyImageLoadingListener;

final class ImageLoadListener extends EmptyImageLoadingListener {
    final String text;
    final ShareHelper.ShareResultListener resultListener;
    final Context context;

    ImageLoadListener(
        ShareHelper.ShareResultListener resultListener, Context context, String text) {
        this.resultListener = resultListener;
        this.context = context;
        this.text = text;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null or recycled bitmap is skipped, and in that case the result listener is never
        // called.
        if (loadedImage != null && !loadedImage.isRecycled()) {
            new WatermarkTask(this, loadedImage).execute();
        }
    }
}
