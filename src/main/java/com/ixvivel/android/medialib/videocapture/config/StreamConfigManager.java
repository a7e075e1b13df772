/*
 * Process-wide holder of the current VideoConfig, created lazily through the holder class. Each
 * init discards the previous VideoConfig and builds a new one for the given orientation, so
 * settings applied earlier are lost. The Context overload also keeps the application context, and
 * getAppContext returns null until that overload has run.
 */
package com.ixvivel.android.medialib.videocapture.config;

import android.content.Context;

public class StreamConfigManager {
    private VideoConfig videoConfig;

    public static StreamConfigManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    private StreamConfigManager() {
        resetConfig();
    }

    private static final class SingleHolder {
        private static final StreamConfigManager INSTANCE = new StreamConfigManager();
    }

    private void resetConfig() {
        videoConfig = new VideoConfig();
    }

    private Context context;
    public Context getAppContext() {
        return context;
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }

    public void init(Context context, int orientation) {
        this.context = context.getApplicationContext();
        resetConfig();
        videoConfig.init(orientation);
    }

    public void init(int orientation) {
        resetConfig();
        videoConfig.init(orientation);
    }
}
