/*
 * Loads the gesture list cached as JSON in the app files directory into its GestureManager on a
 * background thread. It then marks the manager ready and runs any checkVersion task queued while
 * loading, so that task compares against the cached version.
 */
package com.ixvivel.android.modules.livepusher.magic_heart;

import android.content.Context;

import com.google.gson.Gson;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.live.GestureListEntity;

import app.util.common.AppUtils;

class CacheLoadTask implements Runnable {
    final GestureManager owner;
    CacheLoadTask(GestureManager owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        Context context = AppInitHelper.getContext();
        GestureListEntity gestureListHistory = null;
        // Without a context or files directory the load is skipped, but the ready step below still
        // runs so a queued task is not stranded.
        if (context != null && context.getFilesDir() != null) {
            String cachePath = AppUtils.appendFilesPath(context, new StringBuilder(), "/GestureListCache.txt");
            String jsonStr = FileUtils.readText(cachePath);
            try {
                Gson gson = new Gson();
                // Gson returns null for a missing or empty file, which leaves the held list
                // untouched.
                gestureListHistory = gson.fromJson(jsonStr, GestureListEntity.class);
            } catch (Exception e) {
                // A cache that fails to parse is deleted so later loads do not hit it again.
                FileUtils.forceDelete(cachePath);
                e.printStackTrace();
            }
            if (gestureListHistory != null) {
                owner.gestureList = gestureListHistory;
                owner.applyGestureList();
            }
        }
        synchronized (owner) {
            owner.ready = true;
            final Runnable task = owner.pendingTask;
            if (null != task) {
                task.run();
                owner.pendingTask = null;
            }
        }
    }
}
