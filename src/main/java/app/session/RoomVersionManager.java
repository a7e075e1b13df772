/*
 * Keeps the last applied RTMP and HLS live server versions. When remote config offers a newer
 * version for the active player type, it clears the cached lines and requests servers again.
 * Stored versions load on the IO pool at construction, and refreshServerVersions calls made before
 * that finishes are deferred.
 */
package app.session;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;

import app.download.ThreadPools;
import app.prefs.PrefsProvider;
import app.settings.RemoteConfig;

public class RoomVersionManager {

    int rtmpVersion = 1;
    int hlsVersion = 1;

    boolean ready = false;
    /**
     * Holds only the latest deferred refresh; an earlier one is replaced.
     */
    Runnable pendingAction = null;

    RoomVersionManager() {
        ThreadPools.getIoPool().execute(new ServerVersionLoader(this));
    }

    public static RoomVersionManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final RoomVersionManager instance = new RoomVersionManager();
    }

    public void refreshServerVersions() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                boolean needRefresh;
                if (RemoteConfig.getInstance().isHlsPlayer()) {
                    // Example: a remote HLS version of 3 against a stored 2 triggers a refresh;
                    // equal values do not.
                    needRefresh = RemoteConfig.getInstance().getLiveServerHlsVer() > hlsVersion;
                } else {
                    needRefresh = RemoteConfig.getInstance().getLiveServerRtmpVer() > rtmpVersion;
                }

                if (needRefresh) {
                    LiveUrlFetcher.clearLines();
                    LiveUrlFetcher.requestServers(AppInitHelper.getContext(), UserSession.getUserId(), "540p", 540, new LiveUrlFetcher.LiveUrlCallback() {
                        @Override
                        public void onUrl(String url) {
                            // Both versions are adopted and persisted only once a URL arrives.
                            // onFail changes nothing, so a later call retries.
                            hlsVersion = RemoteConfig.getInstance().getLiveServerHlsVer();
                            rtmpVersion = RemoteConfig.getInstance().getLiveServerRtmpVer();
                            PrefsProvider.getAppPrefs().putValue(AppInitHelper.getContext(), "live_server_rtmp_ver", Integer.valueOf(rtmpVersion));
                            PrefsProvider.getAppPrefs().putValue(AppInitHelper.getContext(), "live_server_hls_ver", Integer.valueOf(hlsVersion));
                        }

                        @Override
                        public void onFail(FailEntity entity) {
                        }
                    });
                }
            }
        };

        if (ready) {
            // A ready manager runs the refresh on the caller's thread. A deferred one later runs
            // on the loader's IO thread.
            runnable.run();
        } else {
            pendingAction = runnable;
        }
    }

}
