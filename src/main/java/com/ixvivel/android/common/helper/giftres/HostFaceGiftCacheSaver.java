/*
 * Runs on an IO thread and writes the manager's current gift list as JSON to the same cache file
 * the loader reads. It always clears the manager's saving flag at the end, so updateGifts can
 * queue the next save.
 */
package com.ixvivel.android.common.helper.giftres;

import android.content.Context;

import com.google.gson.Gson;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.util.common.AppUtils;

class HostFaceGiftCacheSaver implements Runnable {

    final HostFaceGiftManager owner;
    HostFaceGiftCacheSaver(HostFaceGiftManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Context context = AppInitHelper.getContext();
        if (context != null && context.getFilesDir() != null
                && owner.gifts != null) {
            final String file = AppUtils.appendFilesPath(context, new StringBuilder(), "/HostFaceGiftListCache.txt");
            try {
                Gson gson = new Gson();
                // Serialises the list as it stands when the task runs, which can be later than the
                // update that queued it.
                String gifts = gson.toJson(owner.gifts);
                FileUtils.writeBytes(file, gifts.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Placed after the try block so that a skipped or failed write still allows later saves.
        owner.saving = false;
    }
}
