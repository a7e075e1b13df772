/*
 * Writes the owner's current gesture list as JSON to the same cache file that CacheLoadTask reads,
 * on a background thread.
 */
package com.ixvivel.android.modules.livepusher.magic_heart;

import android.content.Context;

import com.google.gson.Gson;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.util.common.AppUtils;

class CacheSaveTask implements Runnable {
    final GestureManager owner;

    CacheSaveTask(GestureManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Context context = AppInitHelper.getContext();
        if (context != null && context.getFilesDir() != null && owner.gestureList != null) {
            String cachePath = AppUtils.appendFilesPath(context, new StringBuilder(), "/GestureListCache.txt");
            try {
                Gson gson = new Gson();
                FileUtils.writeBytes(cachePath, gson.toJson(owner.gestureList).getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared after the write attempt, including a failed one, so the next fetched list can
        // schedule a new save.
        owner.saving = false;
    }
}
