package com.ixvivel.android.common.helper.cache;

import com.ixvivel.android.common.helper.image.AppInitHelper;

import java.io.File;

/**
 * The app's cache folder: what was fetched and kept for later (lists, images, downloads). The
 * debug screen clears it when it points the app at other servers.
 */
public class CacheHelper {
    private static final CacheHelper INSTANCE = new CacheHelper();

    public static CacheHelper getInstance() {
        return INSTANCE;
    }

    /** Deletes everything under the cache folder; the folder itself stays. */
    public void clear() {
        File dir = AppInitHelper.getContext() != null ? AppInitHelper.getContext().getCacheDir() : null;
        File[] children = dir != null ? dir.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
