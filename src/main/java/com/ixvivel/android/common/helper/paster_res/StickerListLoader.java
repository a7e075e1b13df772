package com.ixvivel.android.common.helper.paster_res;

import android.content.Context;

import com.google.gson.Gson;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.util.common.AppUtils;

/**
 * Runs on a background thread and fills the manager's resList from the cache file.
 */
class StickerListLoader implements Runnable {
    final StickerResManager manager;

    StickerListLoader(StickerResManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Context context = AppInitHelper.getContext();
        if (context != null && context.getFilesDir() != null) {
            String filePath = AppUtils.appendFilesPath(context, new StringBuilder(), "/ShortVideoStickerListCache.txt");

            String pasterListCache = FileUtils.readText(filePath);

            // 解析失败时删除缓存文件，等待下次请求再缓存
            StickerResList tmp = null;
            try {
                // If the cache fails to parse, the file is deleted so that the next request writes
                // a fresh cache.
                tmp = new Gson().fromJson(pasterListCache, StickerResList.class);
            } catch (Exception e) {
                FileUtils.forceDelete(filePath);
                e.printStackTrace();
            }

            // A null result keeps the current resList.
            if (tmp != null) {
                manager.resList = tmp;
            }
        }

        // loaded is set and pendingTask runs even when there is no context. The task runs on this
        // thread, once, and is then cleared, under the manager's lock that refresh holds.
        synchronized (manager) {
            manager.loaded = true;
            if (manager.pendingTask != null) {
                manager.pendingTask.run();
                manager.pendingTask = null;
            }
        }
    }
}
