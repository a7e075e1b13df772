/*
 * Manages two JSON settings sets: server settings, cached in the app's files directory and updated
 * from the network, and bundled defaults read from assets. refresh loads both on the IO pool and
 * then marks the manager as loaded. flush and setIndex route their network request through
 * runWhenLoaded, so a request made before loading finishes runs right after it, and only the
 * latest such request is kept. A response is stored when its version is not older than the current
 * one, written to the cache file, and followed by refreshes of several other managers. The lock
 * guards serverSettings and the loaded and pending-task state.
 */
package app.settings;

import android.content.Context;
import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.FileUtils;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.task.TaskManager;
import com.ixvivel.android.modules.liveroom_game.entrance.EntranceConfigManager;
import com.ixvivel.android.modules.liveroom_game.match.LiveMatchManager;
import com.ixvivel.android.protocols.AppGlobalProtocol;

import app.analytics.AppLogger;
import app.download.ThreadPools;
import app.session.RoomVersionManager;
import app.util.CommonUtils;

import java.io.File;

import org.json.JSONObject;

public class SystemSettingsManager {
    private final Object lock = new Object();
    private JSONObject serverSettings = null;
    private JSONObject localSettings = null;
    /**
     * Counts responses, not failures. requestSettings stops requesting after 10 until 30 minutes
     * have passed since the last response, and flush resets it.
     */
    private int retryCount;
    /**
     * Time of the last response, measured against the 30 minute window.
     */
    private long lastRequestTime;
    /**
     * Set while a request is in flight, so overlapping calls are dropped rather than queued; both
     * callbacks clear it.
     */
    private volatile boolean requesting = false;
    /**
     * Set once refresh finishes a load and never reset, so reload does not make later tasks wait
     * again.
     */
    private boolean loaded = false;
    /**
     * Holds at most one task waiting for loading; a later task replaces an earlier one.
     */
    private Runnable pendingTask = null;
    /**
     * Sent as the first findConfigure argument: flush sets it to the current version, and setIndex
     * to the newer version it was given.
     */
    private int pendingVersion = 0;

    private void setServerSettings(JSONObject settings) {
        synchronized (lock) {
            serverSettings = settings;
        }
    }

    JSONObject getRemoteConfig() {
        synchronized (lock) {
            return serverSettings;
        }
    }

    /**
     * The server settings' version wins. A value of 0 there, from a missing key or no server
     * settings, falls back to the bundled file's version, and 0 if that is absent too.
     */
    public int getVersion() {
        int version = getSettingInt("version", 0);
        if (version == 0 && localSettings != null) {
            version = localSettings.optInt("version", 0);
        }
        return version;
    }

    /**
     * Each source is loaded only while it is still null, so after a successful load a repeated
     * call only reruns the pending-task step.
     */
    public void refresh() {
        ThreadPools.getIoPool().execute(() -> {
            if (serverSettings == null) {
                JSONObject settings;
                try {
                    String json = readSettingsFile();
                    if (!TextUtils.isEmpty(json)) {
                        settings = new JSONObject(json);
                    } else {
                        settings = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    settings = null;
                }
                // A missing, empty or unparsable cache file leaves the server settings null, so
                // getVersion falls back to the bundled version.
                setServerSettings(settings);
            }
            if (localSettings == null) {
                JSONObject settings;
                try {
                    String json = FileUtils.readAssetText(AppInitHelper.getContext(), "system_settings.json");
                    if (!TextUtils.isEmpty(json)) {
                        settings = new JSONObject(json);
                    } else {
                        settings = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    settings = null;
                }
                localSettings = settings;
            }
            // Setting loaded and taking the pending task share one lock hold. A runWhenLoaded call
            // therefore either queued its task before this point and runs here, or sees loaded and
            // runs the task itself.
            Runnable task;
            synchronized (lock) {
                loaded = true;
                task = pendingTask;
                pendingTask = null;
            }
            if (task != null) {
                // The pending task runs on this IO pool thread.
                task.run();
            }
        });
    }

    /**
     * Any read failure is printed and returns null. Bytes are decoded with the platform default
     * charset.
     */
    String readSettingsFile() {
        String json = null;
        try {
            String path = AppInitHelper.getContext().getFilesDir().getAbsolutePath()
                    + File.separator + "system_settings.json";
            byte[] bytes = FileUtils.readFileBytes(path);
            json = new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Resets the response counter first, so a flush gets past the 10-response limit, and sends the
     * current version as pendingVersion.
     */
    public void flush() {
        Runnable task = () -> {
            retryCount = 0;
            pendingVersion = getVersion();
            requestSettings(false);
        };
        runWhenLoaded(task);
    }

    /** Runs the task now once loading has finished; before that it becomes the single pending task. */
    private void runWhenLoaded(Runnable task) {
        boolean ready;
        synchronized (lock) {
            ready = loaded;
            if (!ready) {
                pendingTask = task;
            }
        }
        if (ready) {
            task.run();
        }
    }

    /**
     * Returns the "datas" object of the bundled settings, or null before they load or when the key
     * is absent.
     */
    JSONObject getDefaultConfig() {
        JSONObject datas = null;
        if (localSettings != null) {
            datas = localSettings.optJSONObject("datas");
        }
        return datas;
    }

    /**
     * Clears the in-memory server settings at once and deletes the cache file. A later refresh
     * then finds no cached settings, so getVersion falls back to the bundled version until a
     * response arrives.
     */
    public void reload() {
        setServerSettings(null);
        try {
            String path = AppInitHelper.getContext().getFilesDir().getAbsolutePath()
                    + File.separator + "system_settings.json";
            new File(path).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests only when the given version is newer than the one in use. For example, with current
     * version 5, setIndex(6) requests with pendingVersion 6, while setIndex(5) does nothing.
     * Passing true makes the response also log the device's effects limit.
     */
    void setIndex(int version) {
        Runnable task = () -> {
            if (version > getVersion()) {
                pendingVersion = version;
                requestSettings(true);
            }
        };
        runWhenLoaded(task);
    }

    /** The server settings as text, for the debug screen; "" when there are none. */
    String getConfigSnapshot() {
        JSONObject settings = getRemoteConfig();
        return settings != null ? settings.toString() : "";
    }

    /** The version of the settings in use, which changes with each accepted update. */
    int getLastUpdateTime() {
        return getVersion();
    }

    /**
     * Falls back to defaultValue when no server settings are held; optInt also returns it when the
     * key is missing or not a number.
     */
    private int getSettingInt(String key, int defaultValue) {
        synchronized (lock) {
            if (serverSettings != null) {
                return serverSettings.optInt(key, defaultValue);
            }
            return defaultValue;
        }
    }

    private void requestSettings(boolean logEffects) {
        // Returns without requesting while a request is in flight.
        if (requesting) return;
        final int MAX_RETRY = 10;
        final long RETRY_INTERVAL = 30 * 60 * 1000L;
        // once the limit is reached, only reset the counter after the interval; this call is skipped either way
        if (retryCount >= MAX_RETRY) {
            if (System.currentTimeMillis() - lastRequestTime >= RETRY_INTERVAL) {
                retryCount = 0;
            }
            return;
        }
        // Set before the call, so a second caller in the meantime is turned away.
        requesting = true;
        AppGlobalProtocol protocol = new AppGlobalProtocol();
        int version = getVersion();
        // Sends pendingVersion and the current version along with the keys from
        // RemoteConfig.configKeys.
        protocol.findConfigure(pendingVersion, version, RemoteConfig.configKeys, new RequestCallback() {
            @Override
            public void onFail(FailEntity entity) {
                // A failure only clears the flag; it neither counts toward the limit nor updates
                // lastRequestTime.
                requesting = false;
            }

            @Override
            public void onResult(ResultEntity entity) {
                // Every response counts toward the limit of 10, whether or not saveSettings
                // accepts it.
                retryCount++;
                lastRequestTime = System.currentTimeMillis();
                saveSettings(entity);
                Context context = AppInitHelper.getContext();
                if (logEffects) {
                    if (DevicePerformance.isLowEnd(context)) {
                        AppLogger.logBmLimit(context, "effects", "1", DevicePerformance.getLevelReason());
                    } else {
                        AppLogger.logBmLimit(context, "effects", "0", null);
                    }
                }
                TaskManager.getInstance().refresh();
                RoomVersionManager.getInstance().refreshServerVersions();
                LiveMatchManager.getInstance().refresh();
                EntranceConfigManager.getInstance().refreshConfig();
                // Cleared last, so no new request can start until the refresh calls above have
                // returned.
                requesting = false;
            }
        });
    }

    /**
     * Accepts a body only when its version is at least the one in use, so an equal version still
     * replaces the settings. For example, with current version 5, versions 5 and 6 are accepted
     * and 4 is ignored.
     */
    private void saveSettings(ResultEntity entity) {
        int version = entity.getSettingVersion();
        String body = entity.getBody();
        if (version >= getVersion() && CommonUtils.isNotEmpty(body)) {
            try {
                JSONObject json = new JSONObject(body);
                // The version is written into the JSON so that getVersion reads it back from the
                // server settings.
                json.put("version", version);
                setServerSettings(json);
                // The in-memory set is replaced first; the cache file is written afterwards on the
                // IO pool, and write errors are only printed.
                ThreadPools.getIoPool().execute(() -> {
                    try {
                        String path = AppInitHelper.getContext().getFilesDir().getAbsolutePath()
                                + File.separator + "system_settings.json";
                        FileUtils.writeBytes(path, json.toString().getBytes());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) {
                // An unparsable body is printed and dropped, keeping the previous settings.
                e.printStackTrace();
            }
        }
    }
}
