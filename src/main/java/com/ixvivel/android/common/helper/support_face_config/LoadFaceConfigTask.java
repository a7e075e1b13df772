/*
 * Background loader for FaceSupportConfigManager. It reads a JSON cache file from the app files
 * directory into the manager's configList and deletes the file if Gson fails on it. Whether or not
 * a config was read, it then marks the manager loaded and runs any pending callback once.
 */
package com.ixvivel.android.common.helper.support_face_config;

import android.content.Context;

import com.google.gson.Gson;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

class LoadFaceConfigTask implements Runnable {
    final FaceSupportConfigManager manager;

    LoadFaceConfigTask(FaceSupportConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        final Context context = AppInitHelper.getContext();
        if (context != null && context.getFilesDir() != null) {
            String fileName = context.getFilesDir().getAbsolutePath() + "/FaceGiftSupportConfigCache.txt";

            String content = FileUtils.readText(fileName);
            FaceSupportConfigManager.ConfigListEntity config = null;
            try {
                Gson gson = new Gson();
                config = gson.fromJson(content, FaceSupportConfigManager.ConfigListEntity.class);
            } catch (Exception e) {
                // A file that fails to parse is removed, so the next load no longer finds it.
                FileUtils.forceDelete(fileName);
                e.printStackTrace();
            }
            if (config != null) {
                // Only a non-null result replaces the field, so a failed read keeps any earlier
                // value.
                manager.configList = config;
            }
        }

        // Set before the callback runs, so the callback already sees loaded as true.
        manager.loaded = true;
        if (manager.pendingCallback != null) {
            manager.pendingCallback.run();
            manager.pendingCallback = null;
        }
    }
}
