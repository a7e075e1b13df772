package com.ixvivel.android.common.helper.image;

import com.ixvivel.android.common.imageloader.ImageLoader2;

/**
 * Where screens get the app's image loader (the one AppInitHelper makes).
 */
public final class ImageLoader {

    public static ImageLoader2 getInstance() {
        return AppInitHelper.getImageLoader();
    }

    public static ImageLoader2 getImageLoader() {
        return AppInitHelper.getImageLoader();
    }

    private ImageLoader() {
    }
}
