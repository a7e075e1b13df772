/*
 * Restores the manager's ad list from a JSON cache file in the app's files directory. It then
 * marks the manager ready and runs any action queued while loading.
 */
package com.ixvivel.android.modules.main.ad;

import android.content.Context;

import app.util.common.AppUtils;

import com.google.gson.Gson;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

class CacheLoadRunnable implements Runnable {
    final AdvertiseManager owner;

    @Override
    public void run() {
        Context context = AppInitHelper.getContext();
        String cacheFile;
        String cacheText;
        AdvertiseResList advertiseResList = null;
        if (context != null && context.getFilesDir() != null) {
            cacheFile = AppUtils.appendFilesPath(context, new StringBuilder(), "/AdvertisementListCache.txt");
            cacheText = FileUtils.readText(cacheFile);
            try {
                // On a parse failure the cache file is deleted and the manager keeps its current
                // list.
                advertiseResList = (new Gson()).fromJson(cacheText, AdvertiseResList.class);
            } catch (Exception ex) {
                FileUtils.forceDelete(cacheFile);
                ex.printStackTrace();
                advertiseResList = null;
            }

            if (advertiseResList != null) {
                this.owner.advertiseResList = advertiseResList;
            }
        }

        // Ready is set even when there is no context or files directory, so a queued action still
        // runs, and it is cleared afterwards.
        this.owner.ready = true;
        if (this.owner.pendingRunnable != null) {
            this.owner.pendingRunnable.run();
            this.owner.pendingRunnable = null;
        }
    }

    CacheLoadRunnable(AdvertiseManager owner) {
        this.owner = owner;
    }
}
