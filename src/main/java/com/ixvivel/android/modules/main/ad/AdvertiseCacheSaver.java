/*
 * Serializes the manager's current advertisement list to a JSON file in the app's internal files
 * directory when it runs on the IO pool, or deletes that file when the list is null. Every run
 * clears the manager's cacheSaving flag at the end, even with no context, so processAdvertiseList
 * can schedule the next save.
 */
package com.ixvivel.android.modules.main.ad;

import android.content.Context;

import com.google.gson.Gson;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.util.CommonUtils;

class AdvertiseCacheSaver implements Runnable {
    final AdvertiseManager manager;

    AdvertiseCacheSaver(AdvertiseManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Context context = AppInitHelper.getContext();
        if (context != null) {
            String partCacheDir = null;
            try {
                partCacheDir = context.getFilesDir().getAbsolutePath();
                // The list file sits directly in the files directory; clearCache in
                // AdvertiseManager builds this same path to delete it.
                partCacheDir += "/" + "AdvertisementListCache.txt";
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (CommonUtils.isNotEmpty(partCacheDir)) {
                if (manager.advertiseResList != null) {
                    try {
                        Gson gson = new Gson();
                        byte[] data = gson.toJson(manager.advertiseResList).getBytes();
                        FileUtils.writeBytes(partCacheDir, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    FileUtils.forceDelete(partCacheDir);
                }
            }
        }
        manager.cacheSaving = false;
    }
}
