/*
 * Background task that restores a manager's sticker list from a JSON cache file in the app files
 * directory, then marks the manager loaded and runs its waiting callback. A file that fails to
 * parse is deleted. A cache that is empty or parses to null leaves the manager's list as it was.
 */
package com.ixvivel.android.common.helper.paster_res;

import android.content.Context;

import com.google.gson.Gson;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.util.common.AppUtils;

class PasterListLoader implements Runnable {
    final PasterResManager manager;

    PasterListLoader(PasterResManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Context context = AppInitHelper.getContext();
        if (context != null && context.getFilesDir() != null) {
            String filePath = AppUtils.appendFilesPath(context, new StringBuilder(), "/PasterListCache.txt");

            String pasterListCache = FileUtils.readText(filePath);

            // 解析失败时删除缓存文件，等待下次请求再缓存
            PasterResList tmp = null;
            try {
                tmp = new Gson().fromJson(pasterListCache, PasterResList.class);
            } catch (Exception e) {
                FileUtils.forceDelete(filePath);
                e.printStackTrace();
            }

            if (tmp != null) {
                manager.list = tmp;
            }
        }

        // Runs even without a context, so a waiter is released whether or not the cache was read.
        // The callback runs once on this worker thread and is then cleared.
        manager.loaded = true;
        if (manager.pendingCallback != null) {
            manager.pendingCallback.run();
            manager.pendingCallback = null;
        }
    }
}
