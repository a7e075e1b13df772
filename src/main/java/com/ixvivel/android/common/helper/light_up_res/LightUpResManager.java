/*
 * Owns the process-wide light-up resource list. Building the singleton starts LoadCacheTask on the
 * IO pool to restore the list from a JSON file in the app's files directory, and refreshIfNewer
 * decides whether to launch FetchLightUpTask. A refreshIfNewer call made before the cache load
 * finishes is parked in pendingTask, only the latest one is kept, and LoadCacheTask runs it once
 * loaded is set. The fetch and save tasks write list, saving, fetchCount and lastFetchTime
 * directly through package access.
 */
package com.ixvivel.android.common.helper.light_up_res;

import android.content.Context;

import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.task.TaskManager;
import app.download.ThreadPools;
import app.util.common.AppUtils;

import java.io.File;
import java.util.List;

public class LightUpResManager {
    LightUpResList list;
    boolean loaded = false;
    Runnable pendingTask = null;
    boolean saving = false;

    long lastFetchTime;
    int fetchCount;

    /**
     * Creating the manager starts the cache load at once, so loaded stays false until the IO pool
     * has run LoadCacheTask.
     */
    LightUpResManager(LoadCacheTask ignore) {
        this.list = new LightUpResList();
        ThreadPools.getIoPool().execute(new LoadCacheTask(this));
    }

    public String readCacheFile() {
        Context context = AppInitHelper.getContext();
        String resultText = null;
        if (context != null && context.getFilesDir() != null) {
            String filePath = context.getFilesDir().getAbsolutePath() + "/LightUpListCache.txt";
            String value = FileUtils.readText(filePath);
            if (value != null) {
                resultText = value;
            }
        }
        return resultText;
    }

    public static LightUpResManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public int getVersion() {
        int version = 0;
        if (list != null) {
            version = list.version;
        }
        return version;
    }

    /**
     * Synchronised on the manager, the same monitor LoadCacheTask holds while setting loaded and
     * draining pendingTask, so a call cannot fall between those steps and be lost.
     */
    public synchronized void refreshIfNewer(final int version) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (version > getVersion()) {
                    boolean upLimit = false;
                    // 拉取满10次后不再拉取, 30分钟后重置计数
                    if (fetchCount >= 10) {
                        upLimit = true;
                        long nowTime = System.currentTimeMillis();
                        // 30 * 60 * 1000 is 1,800,000 ms. The reset does not clear upLimit, so the
                        // call that resets is still refused: after 10 fetches, a request 20
                        // minutes after the last is dropped, one at 31 minutes zeroes the count
                        // but is also dropped, and only the next request fetches.
                        if (nowTime - lastFetchTime >= 30 * 60 * 1000) {
                            fetchCount = 0;
                        }
                    }
                    if (!upLimit) {
                        TaskManager.getInstance().execute(new FetchLightUpTask(LightUpResManager.this, "LightUpRes"));
                    }
                }
            }
        };
        // Before the cache has loaded, the version comparison would run against the empty default
        // list, so the task waits, and a later call replaces an earlier pending one.
        if (loaded) {
            task.run();
        } else {
            pendingTask = task;
        }
    }

    public List<LightUpResEntity> getActiveResList() {
        List<LightUpResEntity> list = null;
        if (this.list != null) {
            list = this.list.getActiveLightUpRes();
        }
        return list;
    }

    /**
     * Memory is cleared first, so the in-memory list is emptied even when there is no context with
     * which to delete the file.
     */
    public void clearCache(Context context) {
        if (this.list != null) {
            this.list.resetDefault();
        }
        if (context == null || context.getFilesDir() == null) {
            return;
        }
        String filePath = AppUtils.appendFilesPath(context, new StringBuilder(), "/LightUpListCache.txt");
        File cacheFile = new File(filePath);
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
    }

    static class InstanceHolder {
        static final LightUpResManager INSTANCE = new LightUpResManager(null);
    }
}
