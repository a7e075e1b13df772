package com.pribevel.common.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Where the app keeps its files: the app's own folders on external storage when it is mounted,
 * else its internal ones. The static paths are fixed when the class is first used.
 */
public class StorageUtils {

    /** The app's root folder. */
    public static final String rootPath = rootOf(AppGlobals.getContext());
    public static final String rootDirPath = rootPath;
    /** The app's cache folder. */
    public static final String cacheDir = cacheOf(AppGlobals.getContext());
    public static final String CACHE_DIR = cacheDir;

    private static boolean externalUsable(Context context, boolean preferExternal) {
        return preferExternal && context != null && FileUtils.isExternalStorageMounted() && context.getExternalFilesDir(null) != null;
    }

    private static String rootOf(Context context) {
        if (context == null) return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.pribevel.android/files";
        return getStorageDir(context, true).getAbsolutePath();
    }

    private static String cacheOf(Context context) {
        if (context == null) return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.pribevel.android/cache";
        return getCacheDirectory(context, true).getAbsolutePath();
    }

    /** The files folder, external when preferExternal and mounted. */
    public static File getStorageDir(Context context, boolean preferExternal) {
        File dir = externalUsable(context, preferExternal) ? context.getExternalFilesDir(null) : context.getFilesDir();
        dir.mkdirs();
        return dir;
    }

    public static String getStoragePath(Context context, boolean preferExternal) {
        return getStorageDir(context, preferExternal).getAbsolutePath();
    }

    public static String getRootDir(Context context, boolean preferExternal) {
        return getStoragePath(context, preferExternal);
    }

    public static String getRootDir() {
        return rootPath;
    }

    public static String getRootPath() {
        return rootPath;
    }

    /** The cache folder, external when preferExternal and mounted. */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File dir = externalUsable(context, preferExternal) && context.getExternalCacheDir() != null
                ? context.getExternalCacheDir() : context.getCacheDir();
        dir.mkdirs();
        return dir;
    }

    /** A new file in the cache for a camera picture, shared through the app's FileProvider. */
    public static Uri createCaptureUri(Context context, String authority) {
        File file = new File(getCacheDirectory(context, true), "capture_" + System.currentTimeMillis() + ".jpg");
        try {
            return FileProvider.getUriForFile(context, authority, file);
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                e.printStackTrace();
                return null;
            }
            return Uri.fromFile(file);
        }
    }
}
