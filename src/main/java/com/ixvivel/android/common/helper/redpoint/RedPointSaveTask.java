/*
 * Runnable queued by RedPointManager.postUpdate that serializes the manager's treeRoot to JSON
 * with Gson and stores it under RED_POINT_TREE_JSON, then clears saveScheduled so the next change
 * can queue another save.
 */
package com.ixvivel.android.common.helper.redpoint;

import com.google.gson.Gson;
import app.util.CommonUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

class RedPointSaveTask implements Runnable {
    final RedPointManager manager;

    RedPointSaveTask(RedPointManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Nothing is written while treeRoot is null; the flag is still cleared below.
        if (manager.treeRoot != null) {
            try {
                Gson gson = new Gson();
                String jsonStr = gson.toJson(manager.treeRoot);
                CommonUtils.putPreference(AppInitHelper.getContext(), "RED_POINT_TREE_JSON", jsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared even when serialization fails, so a later change can queue another attempt.
        manager.saveScheduled = false;
    }
}
