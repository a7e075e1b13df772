/*
 * Keeps a versioned list of room ids, loaded from app preferences when the singleton is built and
 * refetched when the remote config version is higher. The constructor's IO-pool task fills
 * currentVersion and roomIds, then sets initialized under the instance lock. Until then, refresh
 * parks its check in pendingTask instead of running it. A RoomIdsCallback writes the fetched ids
 * and version back into the shared fields and calls persist. containsRoomId only reads roomIds.
 */
package com.ixvivel.android.modules.liveroom_game.match;

import app.download.ThreadPools;
import app.prefs.PrefsProvider;
import app.settings.RemoteConfig;
import app.util.CommonUtils;

import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.LiveMatchProtocol;

import org.json.JSONArray;

public class LiveMatchManager {

    /**
     * By JVM class-initialization rules, INSTANCE is created on the first getInstance call.
     */
    private static class Holder {
        private static final LiveMatchManager INSTANCE = new LiveMatchManager(null);
    }

    private boolean initialized = false;
    /**
     * Holds at most one deferred refresh, so a second refresh before loading ends replaces the
     * first.
     */
    private Runnable pendingTask = null;

    /**
     * This is 1 until the cached version is read. refresh fetches only when the remote version is
     * strictly greater: remote 3 against 1 fetches with (3, 1), and 1 against 1 does nothing.
     */
    int currentVersion = 1;
    JSONArray roomIds;

    LiveMatchManager(RoomIdsCallback cb) {
        // Load the cached version and room ids, then run a refresh that was requested meanwhile
        ThreadPools.getIoPool().execute(() -> {
            currentVersion = (int)PrefsProvider.getAppPrefs().getPreference(AppInitHelper.getContext(), "live_effc_cmpt_ids_ver", 1);
            String jsonArr = (String) PrefsProvider.getAppPrefs().getPreference(AppInitHelper.getContext(), "live_effc_cmpt_ids_json", "");
            // An empty stored string leaves roomIds null, and a parse failure is caught and also
            // leaves it null.
            if (CommonUtils.isNotEmpty(jsonArr)) {
                try {
                    roomIds = new JSONArray(jsonArr);
                } catch (Exception ex) {

                }
            }

            synchronized (LiveMatchManager.this) {
                initialized = true;
                // The deferred refresh runs on this IO thread while the instance lock is held.
                if (pendingTask != null) {
                    pendingTask.run();
                    pendingTask = null;
                }
            }
        });
    }

    final void persist() {
        ThreadPools.getIoPool().execute(() -> {
           // Storage
            int ver = RemoteConfig.getInstance().getEffcCmptIdsVer();
            PrefsProvider.getAppPrefs().putPreference(AppInitHelper.getContext(), "live_effc_cmpt_ids_ver", ver);

            // A null list is stored as an empty string, which the constructor's load reads back as
            // no list.
            String jsonStr = "";
            if (roomIds != null) {
                jsonStr = roomIds.toString();
            }

            PrefsProvider.getAppPrefs().putPreference(AppInitHelper.getContext(), "live_effc_cmpt_ids_json", jsonStr);
        });
    }

    public static LiveMatchManager getInstance() {
        return Holder.INSTANCE;
    }

    public void reset() {
        currentVersion = 1;
        roomIds = null;

        // These writes run on the calling thread, unlike the IO-pool writes in persist.
        PrefsProvider.getAppPrefs().putPreference(AppInitHelper.getContext(), "live_effc_cmpt_ids_ver", currentVersion);
        PrefsProvider.getAppPrefs().putPreference(AppInitHelper.getContext(), "live_effc_cmpt_ids_json", "");
    }

    public void refresh() {
        Runnable task = () -> {
            int newVersion = RemoteConfig.getInstance().getEffcCmptIdsVer();
            boolean needRequest = newVersion > currentVersion;
            if (needRequest) {
                LiveMatchProtocol protocol = new LiveMatchProtocol();
                protocol.fetchEffectiveRoomIds(newVersion, currentVersion,
                        new RoomIdsCallback(this));
            }
        };

        synchronized (this) {
            if (initialized && task != null) {
                task.run();
            } else {
                pendingTask = task;
            }
        }
    }

    public boolean containsRoomId(int roomId) {
        if (roomIds != null) {
            for (int i=0; i < roomIds.length(); i++) {
                if (roomIds.optInt(i) == roomId) {
                    return true;
                }
            }

            return false;
        }

        return false;
    }
}
