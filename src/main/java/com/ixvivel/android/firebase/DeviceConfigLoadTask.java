/*
 * Runs on a worker thread to restore the cached device configuration and then ask the server for a
 * fresh one. It reads the JSON string stored in settings prefs under device_custom_config and
 * parses it with Gson. A non-null result goes to the owning manager, and the manager's refresh is
 * called afterwards.
 */
package com.ixvivel.android.firebase;

import android.content.Context;

import com.google.gson.Gson;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.entity.DeviceCustomConfigEntity;

import app.prefs.PrefsProvider;
import app.util.CommonUtils;

class DeviceConfigLoadTask implements Runnable {

    final DeviceConfigManager owner;

    DeviceConfigLoadTask(DeviceConfigManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Context context = AppInitHelper.getContext();
        if (context != null) {
            String deviceConfigCache = (String) PrefsProvider.getSettingPrefs().get(context, "device_custom_config", "");
            if (CommonUtils.isNotEmpty(deviceConfigCache)) {
                try {
                    Gson gson = new Gson();
                    DeviceCustomConfigEntity entity = gson.fromJson(deviceConfigCache, DeviceCustomConfigEntity.class);
                    if (entity != null) {
                        owner.setConfig(entity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // This call also runs when the context is null, the cache is empty or parsing threw, so a
        // network fetch is always attempted.
        owner.refresh();
    }
}
