/*
 * Serialises the manager's current list to JSON with Gson and writes it to the cache file that
 * LoadCacheTask reads. saving is cleared at the end in every case, including when no context is
 * available or the write throws, so FetchLightUpTask can queue the next save.
 */
package com.ixvivel.android.common.helper.light_up_res;

import android.content.Context;

import com.google.gson.Gson;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import app.util.common.AppUtils;

class SaveCacheTask implements Runnable {
    final LightUpResManager manager;

    SaveCacheTask(LightUpResManager handle) {
        this.manager = handle;
    }

    @Override
    public void run() {
        Context context = AppInitHelper.getContext();
        if (context != null && context.getFilesDir() != null && manager.list != null) {
            String filePath = AppUtils.appendFilesPath(context, new StringBuilder(), "/LightUpListCache.txt");
            try {
                String data = new Gson().toJson(manager.list);
                FileUtils.writeBytes(filePath, data.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        manager.saving = false;
    }
}
