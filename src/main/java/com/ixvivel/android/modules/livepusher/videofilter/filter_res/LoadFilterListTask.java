/*
 * Runs on the IO pool from the FilterResManager constructor. It reads the cached list JSON,
 * replaces the manager's list with it and starts its auto-downloads. It then marks the cache as
 * loaded and runs any server load requested in the meantime.
 */
package com.ixvivel.android.modules.livepusher.videofilter.filter_res;

import android.content.Context;

import com.google.gson.Gson;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.log.Logger;
import app.util.common.AppUtils;

class LoadFilterListTask implements Runnable {

    final FilterResManager manager;

    LoadFilterListTask(FilterResManager entity) {
        manager = entity;
    }

    @Override
    public void run() {
        Context context = AppInitHelper.getContext();
        if (context != null && context.getFilesDir() != null) {

            String filePath = AppUtils.appendFilesPath(context, new StringBuilder(), "/FilterListCache.txt");

            String json = FileUtils.readText(filePath);

            FilterResListEntity fileEntity = null ;
            try {
                // Malformed JSON throws here, and the cache file is then deleted; text that parses
                // to null leads to the null branch below instead.
                fileEntity = (new Gson()).fromJson(json, FilterResListEntity.class);
            } catch (Exception e) {
                FileUtils.forceDelete(filePath); //错误资源
                e.printStackTrace();
            }
            if (fileEntity != null) {
                manager.filterListEntity = fileEntity;
                manager.downloadAutoDownloadRes();
                Logger.debug("FilterResManager", "loadFromFile -> updateFilterList", null);
            } else {
                Logger.debug("FilterResManager", "loadFromFile  null", null);
            }
        }
        // Set even when no context was available, so a deferred server load still runs.
        manager.fileLoaded = true;

        if (manager.pendingLoadTask != null) {
            manager.pendingLoadTask.run();
            // Cleared after running; a request stored between the run and this line is dropped
            // here, but it sees fileLoaded as true and runs itself.
            manager.pendingLoadTask = null;
        }
    }
}
