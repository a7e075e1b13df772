/*
 * Reads the gift list cached as JSON in the app files directory into the manager, then marks the
 * manager ready and runs the fetch queued while loading, if there is one. GiftResManager's
 * constructor starts it on the IO pool.
 */
package com.ixvivel.android.common.helper.giftres;

import android.content.Context;

import com.google.gson.Gson;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

class CacheLoadTask implements Runnable {

    final GiftResManager manager;

    CacheLoadTask(GiftResManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Context context = AppInitHelper.getContext();
        if (context != null && context.getFilesDir() != null) {
            String cacheFile = context.getFilesDir().getAbsolutePath() + "/GiftListCache.txt";
            String temp = FileUtils.readText(cacheFile);
            GiftResListEntity listEntity = null;
            try {
                listEntity = new Gson().fromJson(temp, GiftResListEntity.class);
            } catch (Exception e) {
                // Gson couldn't parse the file, so it is deleted and the manager keeps the empty
                // list it was built with.
                FileUtils.forceDelete(cacheFile);
                e.printStackTrace();
            }
            if (listEntity != null) {
                manager.listEntity = listEntity;
            }
        }
        // This is the monitor the manager's synchronized fetch methods hold, so a fetch request
        // either sees ready and runs at once or is stored here first and run now.
        synchronized (manager) {
            manager.ready = true;
            if (manager.pendingTask != null) {
                manager.pendingTask.run();
                manager.pendingTask = null;
            }
        }
    }
}
