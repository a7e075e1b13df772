/*
 * Writes the manager's whole filter list as JSON to FilterListCache.txt, the file that
 * LoadFilterListTask reads, and then lets applyFilterList schedule another save.
 */
package com.ixvivel.android.modules.livepusher.videofilter.filter_res;

import android.content.Context;

import com.google.gson.Gson;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.util.common.AppUtils;

class SaveFilterListTask implements Runnable {

    final FilterResManager manager;

    SaveFilterListTask(FilterResManager entity) {
        manager = entity;
    }

    @Override
    public void run() {
        Context context = AppInitHelper.getContext();
        if (context != null && context.getFilesDir() != null && manager.filterListEntity != null) {
            String filePath = AppUtils.appendFilesPath(context, new StringBuilder(), "/FilterListCache.txt") ;

            try {
                // getBytes uses the platform default charset; write failures are only printed.
                FileUtils.writeBytes(filePath, new Gson().toJson(manager.filterListEntity).getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reset outside the condition, so a skipped or failed save does not block later saves.
        manager.saveScheduled = false;
    }

}
