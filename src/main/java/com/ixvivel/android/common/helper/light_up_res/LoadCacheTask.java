/*
 * Restores the manager's list from the JSON cache file on the IO pool, then marks the manager
 * loaded and runs any refresh request that arrived meanwhile. A file that Gson cannot parse is
 * deleted; a missing or empty one leaves the default empty list in place.
 */
package com.ixvivel.android.common.helper.light_up_res;

import android.content.Context;

import com.google.gson.Gson;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import app.util.common.AppUtils;

class LoadCacheTask implements Runnable {
    final LightUpResManager manager;

    LoadCacheTask(LightUpResManager handle) {
        this.manager = handle;
    }

    @Override
    public void run() {
        Context context = AppInitHelper.getContext();
        if (context != null && context.getFilesDir() != null) {
            String filePath = AppUtils.appendFilesPath(context, new StringBuilder(), "/LightUpListCache.txt");
            String cacheData = FileUtils.readText(filePath);
            LightUpResList cache = null;
            try {
                cache = new Gson().fromJson(cacheData, LightUpResList.class);
            } catch (Exception e) {
                FileUtils.forceDelete(filePath);
                e.printStackTrace();
            }
            if (cache != null) {
                manager.list = cache;
            }
        }
        // Because refreshIfNewer holds the same monitor, a request is either parked before this
        // block and run here or sees loaded as true and runs itself.
        synchronized (manager) {
            manager.loaded = true;
            if (manager.pendingTask != null) {
                manager.pendingTask.run();
                manager.pendingTask = null;
            }
        }
    }
}
