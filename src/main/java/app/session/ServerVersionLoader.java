/*
 * Loads the persisted RTMP and HLS server versions into a RoomVersionManager, each defaulting to
 * 1, then marks it ready and runs any deferred refresh. The manager's constructor submits it to
 * the IO pool, and it writes the manager's package-private fields directly.
 */
package app.session;

import app.prefs.PrefsProvider;
import com.ixvivel.android.common.helper.image.AppInitHelper;

class ServerVersionLoader implements Runnable {
    final RoomVersionManager manager;

    ServerVersionLoader(RoomVersionManager roomVersionManager) {
        manager = roomVersionManager;
    }

    @Override
    public void run() {
        manager.rtmpVersion = (Integer) (PrefsProvider.getAppPrefs().getValue(AppInitHelper.getContext(), "live_server_rtmp_ver", 1));
        manager.hlsVersion = (Integer) (PrefsProvider.getAppPrefs().getValue(AppInitHelper.getContext(), "live_server_hls_ver", 1));
        manager.ready = true;
        if (manager.pendingAction != null) {
            manager.pendingAction.run();
            manager.pendingAction = null;
        }
    }
}
