/*
 * Base for caches kept as one file under the app's files directory, with the file and directory
 * names supplied by subclasses. loadFile reads the file on the IO pool, hands its text to
 * onLoaded, then marks the cache loaded and runs any callback left by runWhenLoaded. Both the
 * loaded flag and the pending callback are guarded by the instance lock, so a callback registered
 * during loading either runs at once or is picked up when loading ends.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;

import com.pribevel.common.utils.FileUtils;

import app.core.AppContext;
import app.download.ThreadPools;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 文件缓存基类
 */
public abstract class FileCache {

    protected int cacheVersion;
    protected boolean loaded = false;
    /**
     * Holds one callback only; a second runWhenLoaded call before loading finishes replaces the
     * first.
     */
    protected Runnable pendingCallback = null;
    private String cachePath = null;

    public abstract String getDirName();

    public abstract String getFileName();

    public abstract void onLoaded(String contents, String filePath);

    public FileCache() {
        Collections.synchronizedList(new ArrayList<String>());
    }

    /**
     * Joins the files directory with getFileName, while getCachePath joins it with getDirName, so
     * the two can name different places.
     */
    private String buildCachePath() {
        Context context = AppContext.getContext();
        if (context == null || context.getFilesDir() == null) {
            return null;
        }
        return context.getFilesDir().getAbsolutePath() + "/" + getFileName();
    }

    public String getCachePath() {
        // Computed once and reused; without a context it returns the current value, which stays
        // null until a context is available.
        if (TextUtils.isEmpty(cachePath)) {
            Context context = AppContext.getContext();
            if (context == null || context.getFilesDir() == null) {
                return cachePath;
            }
            cachePath = context.getFilesDir().getAbsolutePath() + "/" + getDirName();
        }
        return cachePath;
    }

    /**
     * 读文件
     */
    public void loadFile() {
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                Context context = AppContext.getContext();
                if (context != null) {
                    String filePath = buildCachePath();
                    String contents = FileUtils.readText(filePath);
                    // onLoaded runs on the IO thread outside the lock, before loaded is set, so a
                    // runWhenLoaded call made meanwhile still waits for this block.
                    onLoaded(contents, filePath);
                    synchronized (FileCache.this) {
                        loaded = true;
                        if (pendingCallback != null) {
                            pendingCallback.run();
                            pendingCallback = null;
                        }
                    }
                }
            }
        });
    }

    /**
     * The context argument is only checked for null; the path itself comes from the application
     * context.
     */
    protected void clearCache(Context context) {
        if (context == null) {
            return;
        }
        String cachePath = buildCachePath();
        File cacheFile = new File(cachePath);
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
    }

    /**
     * When loaded, a non-null callback runs on the caller's thread; otherwise it is stored, and a
     * null callback clears any stored one.
     */
    protected synchronized void runWhenLoaded(Runnable callback) {
        if (loaded && callback != null) {
            callback.run();
        } else {
            this.pendingCallback = callback;
        }
    }
}
