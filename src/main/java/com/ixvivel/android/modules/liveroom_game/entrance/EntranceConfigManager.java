/*
 * Holds the live-room entrance configuration as a singleton. Creating it starts a job on the IO
 * pool that reads the cached JSON from app prefs, parses it and records its version. Until that
 * job finishes, refreshConfig only parks its work as a pending task, and the job runs that task
 * once it marks itself initialized. A refresh asks the server only when the remote setting's
 * version is newer than the cached one. ConfigRequestCallback then writes config, configVersion
 * and the cache back. config and configVersion are volatile because the IO job and the request
 * callback write them off the calling thread.
 */
package com.ixvivel.android.modules.liveroom_game.entrance;

import android.text.TextUtils;

import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom_game.entrance.entity.EntranceConfig;
import com.ixvivel.android.protocols.LiveRoomProtocol;

import app.prefs.PrefsProvider;
import app.download.ThreadPools;
import app.util.CommonUtils;
import app.settings.RemoteConfig;

@SuppressWarnings("WeakerAccess")
public class EntranceConfigManager {

    String configKey = "ENTRANCE_CONFIG_KEY";
    private boolean initialized = false;
    /**
     * Holds at most one deferred refresh, so a second refreshConfig before initialization replaces
     * the first; it is read and cleared only under the instance lock.
     */
    private Runnable pendingTask = null;
    volatile int configVersion = 0;
    volatile EntranceConfig config = null;

    public static EntranceConfigManager getInstance() {
        return EntranceConfigManager.SingletonHolder.instance;
    }

    public EntranceConfig getConfig() {
        return config;
    }

    EntranceConfigManager() {
        ThreadPools.getIoPool().execute(() -> {
            String json = (String) PrefsProvider.getAppPrefs().get(AppInitHelper.getContext(), configKey, "");
            // An empty cache, such as the empty string that clearConfig writes, skips parsing and
            // leaves config null and configVersion 0.
            if (!TextUtils.isEmpty(json)) {
                try {
                    config = CommonUtils.fromJson(json, EntranceConfig.class);
                    if (config != null) {
                        configVersion = config.room_activity_entrance_version;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 读取缓存完毕初始化完成
            Runnable toRun;
            // Setting initialized and taking pendingTask under the same lock that refreshConfig
            // uses means a refresh either sees initialized and runs itself or is queued and picked
            // up here, never neither.
            synchronized (this) {
                initialized = true;
                toRun = pendingTask;
                pendingTask = null;
            }
            if (toRun != null) {
                // The deferred refresh runs on the IO thread, outside the lock.
                toRun.run();
            }
        });
    }

    public void clearConfig() {
        config = null;
        configVersion = 0;
        // Storing an empty string rather than deleting the entry makes the startup loader skip
        // parsing next time.
        PrefsProvider.getAppPrefs().put(AppInitHelper.getContext(), configKey, "");
    }

    public void refreshConfig() {
        Runnable task = () -> {
            int clientCurrentVersion = RemoteConfig.getInstance().getRoomActivityEntranceVersion();
            // Example: remote version 5 against cached 3 sends a request that carries both
            // versions, while remote 3 against cached 3 sends nothing; after clearConfig the
            // cached version is 0, so any positive remote version triggers a request.
            if (clientCurrentVersion > configVersion) {
                try {
                    LiveRoomProtocol protocol = new LiveRoomProtocol();
                    protocol.loadRoomActivityEntrance(clientCurrentVersion, configVersion, new ConfigRequestCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        boolean runNow;
        synchronized (this) {
            // Before the cache load completes, the task is stored instead of run.
            runNow = initialized && task != null;
            if (!runNow) {
                pendingTask = task;
            }
        }
        if (runNow) {
            task.run();
        }
    }

    /**
     * The instance, and with it the cache-loading job, is created the first time instance is
     * accessed.
     */
    static class SingletonHolder {
        static final EntranceConfigManager instance = new EntranceConfigManager();
    }
}
