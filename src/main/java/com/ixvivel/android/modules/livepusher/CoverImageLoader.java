/*
 * Image-load listener that shows a loaded cover bitmap in GoLiveActivity's cover view and reveals
 * the change-cover label.
 */
package com.ixvivel.android.modules.livepusher;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.ixvivel.android.common.imageloader.EmptyImageLoadingListener;

class CoverImageLoader extends EmptyImageLoadingListener {
    final GoLiveActivity activity;
    CoverImageLoader(GoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Keeps the view's current height and sets the width from the bitmap's aspect ratio; for
        // example, height 300 and a 400x600 bitmap give width 200. Nothing happens if either view
        // is missing.
        if (null != activity.coverImg && null != activity.tvChangeCover) {
            ViewGroup.LayoutParams sp = activity.coverImg.getLayoutParams();
            int height = sp.height;
            int width = (int) (height / (float) loadedImage.getHeight() * loadedImage.getWidth());
            sp.width = width;
            activity.coverImg.setLayoutParams(sp);
            activity.coverImg.setImageBitmap(loadedImage);
            activity.tvChangeCover.setVisibility(View.VISIBLE);
        }
    }
}
