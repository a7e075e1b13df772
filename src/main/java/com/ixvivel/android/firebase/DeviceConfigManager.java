/*
 * Holds the app-wide device configuration as a lazily created singleton and serves its sections,
 * with built-in defaults when nothing is loaded. loadCacheAndRefresh schedules
 * DeviceConfigLoadTask on the IO pool. That task restores the copy stored in settings prefs and
 * then calls refresh. A successful fetch replaces the field and writes it back as JSON under the
 * same key, so a later start has a cache to read. loadFromCache performs only the restore step.
 * Readers never lock; they see whatever the volatile field holds at that moment.
 */
package com.ixvivel.android.firebase;

import android.content.Context;

import com.google.gson.Gson;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.global.entity.HlsPlayerConfig;
import com.ixvivel.android.protocols.AppGlobalProtocol;
import com.ixvivel.android.protocols.entity.DeviceCustomConfigEntity;

import app.download.ThreadPools;
import app.log.Logger;
import app.prefs.PrefsProvider;
import app.util.CommonUtils;
import app.util.common.AppUtils;

public class DeviceConfigManager {

    /**
     * Volatile so getters on any thread see the latest value written by setConfig; null until a
     * cache load or server fetch succeeds.
     */
    private volatile DeviceCustomConfigEntity config;

    private DeviceConfigManager() { }
    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class DeviceConfigHolder {
        private static final DeviceConfigManager instance = new DeviceConfigManager();
    }

    public static DeviceConfigManager getInstance() {
        return DeviceConfigHolder.instance;
    }

    /**
     * Package-private so DeviceConfigLoadTask can trigger it after the cache read; on failure
     * nothing happens and the current config stays.
     */
    final void refresh() {
        new AppGlobalProtocol().fetchDeviceConfig(new AppGlobalProtocol.DeviceConfigCallback() {
            @Override
            public void onSuccess(DeviceCustomConfigEntity config) {
                setConfig(config);
                // Checks the field rather than the argument: a null response clears the field
                // through setConfig and then nothing is persisted.
                if (DeviceConfigManager.this.config != null) {
                    try {
                        Gson gson = new Gson();
                        String deviceCfg = gson.toJson(DeviceConfigManager.this.config);
                        if (CommonUtils.isNotEmpty(deviceCfg)) {
                            Context context = AppInitHelper.getContext();
                            PrefsProvider.getSettingPrefs().put(context, "device_custom_config", deviceCfg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(FailEntity failEntity) {

            }
        });
    }

    /**
     * Reads the field once into a local, so the null checks and the return use the same object
     * even if another thread swaps it meanwhile.
     */
    public DeviceCustomConfigEntity.NetConfig getNetConfig() {
        DeviceCustomConfigEntity current = config;
        if (current != null && current.net_config != null) {
            return current.net_config;
        }
        return DeviceCustomConfigEntity.NetConfig.applyDefault();
    }

    public DeviceCustomConfigEntity.PlayerCommonConfig getPlayerCommonConfig() {
        DeviceCustomConfigEntity current = config;
        if (current != null && current.player_common_config != null) {
            return current.player_common_config;
        }
        return DeviceCustomConfigEntity.PlayerCommonConfig.applyDefault();
    }

    public DeviceCustomConfigEntity.QuicConfig getQuicConfig() {
        DeviceCustomConfigEntity current = config;
        if (current != null && current.quic_config != null) {
            Logger.debug(AppUtils.newBuilderString("getQuicConfig player version=").append(current.quic_config.android_player_quic_version).toString(), new Object[0]);
            return current.quic_config;
        }
        return DeviceCustomConfigEntity.QuicConfig.applyDefault();
    }

    /**
     * Cache first, then network, both off the calling thread; getters return defaults until one of
     * them sets a value.
     */
    public void loadCacheAndRefresh() {
        ThreadPools.getIoPool().execute(new DeviceConfigLoadTask(this));
    }

    /**
     * Same restore logic as DeviceConfigLoadTask, but with no refresh afterwards.
     */
    public void loadFromCache() {
        ThreadPools.getIoPool().execute(new Runnable() {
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
                                setConfig(entity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Only writes take the lock; reads go through the volatile field without it.
     */
    public synchronized void setConfig(DeviceCustomConfigEntity config) {
        this.config = config;
    }

    public HlsPlayerConfig getHlsPlayerConfig() {
        DeviceCustomConfigEntity current = config;
        if (current != null && current.hls_player_config != null) {
            return current.hls_player_config;
        }
        // When no server value exists, a new default object is built on every call.
        return new HlsPlayerConfig().applyDefault();
    }
}
