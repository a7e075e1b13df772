/*
 * Writes the manager's current share-text list as JSON on an IO thread, or deletes the cache file
 * when the list is null, then clears the saving flag.
 */
package com.ixvivel.android.common.helper.share;

import android.content.Context;

import app.util.CommonUtils;

import com.google.gson.Gson;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

class ShareTextCacheWriter implements Runnable {

    final ShareTextManager manager;

    ShareTextCacheWriter(ShareTextManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Context context = AppInitHelper.getContext();
        if (context != null) {
            String path = null;
            // If getFilesDir throws, path stays null, and nothing is written or deleted.
            try {
                path = context.getFilesDir().getAbsolutePath() + "/ShareTextListCache.txt";
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (CommonUtils.isNotEmpty(path)) {
                // The list is read at run time, so the newest list set before this point is the
                // one written.
                if (manager.shareTextList != null) {
                    try {
                        FileUtils.writeBytes(path, new Gson().toJson(manager.shareTextList).getBytes());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    FileUtils.forceDelete(path);
                }
            }
        }
        manager.saving = false;
    }
}
