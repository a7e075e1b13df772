/*
 * Writes the manager's current gift list as JSON to the cache file that CacheLoadTask reads, on
 * the IO pool. Clearing the updating flag at the end lets the next list update schedule another
 * save.
 */
package com.ixvivel.android.common.helper.giftres;

import android.content.Context;

import com.google.gson.Gson;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

class CacheSaveTask implements Runnable {

    final GiftResManager manager;

    CacheSaveTask(GiftResManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Context context = AppInitHelper.getContext();
        if (context != null && context.getFilesDir() != null && manager.listEntity != null) {
            String cacheFile = context.getFilesDir().getAbsolutePath() + "/GiftListCache.txt";
            try {
                FileUtils.writeBytes(cacheFile, new Gson().toJson(manager.listEntity).getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        manager.updating = false;
    }
}
