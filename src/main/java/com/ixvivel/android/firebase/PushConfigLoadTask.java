/*
 * Worker task that restores the current user's push settings from settings prefs and then asks the
 * owning manager for fresh ones. The cache key depends on the user id, and a non-null parsed
 * entity is set and logged. Parse errors are printed and otherwise ignored.
 */
package com.ixvivel.android.firebase;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.entity.PushConfigEntity;

import app.log.Logger;
import app.prefs.PrefsProvider;
import app.util.CommonUtils;

class PushConfigLoadTask implements Runnable {

    final PushConfigManager owner;

    PushConfigLoadTask(PushConfigManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Context context = AppInitHelper.getContext();
        if (context != null) {
            // The key includes the user id, so a different login reads a different cached entry.
            String cacheKey = owner.getCacheKey();
            String msgPushConfigCache = (String) PrefsProvider.getSettingPrefs().get(context, cacheKey, "");
            if (CommonUtils.isNotEmpty(msgPushConfigCache)) {
                try {
                    Gson gson = new Gson();
                    PushConfigEntity entity = gson.fromJson(msgPushConfigCache, PushConfigEntity.class);
                    if (entity != null) {
                        owner.setConfig(entity);
                        Logger.info("loadPushConfigFromFile PushConfigEntity=" + entity.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The refresh runs whether or not a cached copy was found or parsed.
        owner.refresh();
    }
}
