package com.ixvivel.android.common.helper.image;

import com.ixvivel.android.common.imageloader.BaseImageLoader;

/**
 * Where screens get the app's image loader (the one AppInitHelper makes).
 */
public final class ImageLoader {

    public static BaseImageLoader getInstance() {
        return AppInitHelper.getImageLoader();
    }

    public static BaseImageLoader getImageLoader() {
        return AppInitHelper.getImageLoader();
    }

    private ImageLoader() {
    }
}
