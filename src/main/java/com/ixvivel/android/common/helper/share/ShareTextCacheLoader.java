/*
 * Reads the cached share-text JSON from the files directory, parses it with Gson and deletes the
 * file if parsing throws. The parsed list is installed only if the manager has none yet. Then,
 * under the manager's lock, it marks loading as done and runs any check that was waiting for it.
 */
package com.ixvivel.android.common.helper.share;

import android.content.Context;

import com.google.gson.Gson;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.entity.ShareTextList;

class ShareTextCacheLoader implements Runnable {

    final ShareTextManager manager;

    ShareTextCacheLoader(ShareTextManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Context context = AppInitHelper.getContext();
        ShareTextList list = null;
        if (context != null && context.getFilesDir() != null) {
            String path = context.getFilesDir().getAbsolutePath() + "/ShareTextListCache.txt";
            String json = FileUtils.readText(path);
            try {
                list = new Gson().fromJson(json, ShareTextList.class);
            } catch (Exception e) {
                FileUtils.forceDelete(path);
                e.printStackTrace();
            }

            // Any list already set stays in place, for example one that arrived from the server
            // first.
            if (list != null && manager.shareTextList == null) {
                manager.shareTextList = list;
            }
        }
        // refreshIfOutdated takes the same lock, so its task is either stored before this block
        // and run here, or sees loaded set and runs itself; loaded is set even when no context was
        // available.
        synchronized (manager) {
            manager.loaded = true;
            if (manager.pendingTask != null) {
                manager.pendingTask.run();
                manager.pendingTask = null;
            }
        }
    }
}
