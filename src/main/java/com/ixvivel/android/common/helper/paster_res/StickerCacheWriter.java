/*
 * Serializes the sticker manager's resource list to JSON with Gson and writes it to a cache file
 * in the app's files directory on a worker thread, then clears the manager's saving flag.
 */
package com.ixvivel.android.common.helper.paster_res;

import android.content.Context;

import com.google.gson.Gson;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

class StickerCacheWriter implements Runnable {

    final StickerResManager manager;

    StickerCacheWriter(StickerResManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Context context = AppInitHelper.getContext();
        if (context != null && context.getFilesDir() != null && manager.resList != null) {
            String path = context.getFilesDir().getAbsolutePath() + "/ShortVideoStickerListCache.txt";
            try {
                FileUtils.writeBytes(path, new Gson().toJson(manager.resList).getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared on every path, including skipped or failed writes, so that a later fetch can
        // schedule a write again.
        manager.saving = false;
    }
}
