/*
 * Creates one process-wide HttpProxyCacheServer on first use, held by a holder-class singleton,
 * and returns that server to every caller.
 */
package com.ixvivel.android.modules.main.shortvideo.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.ixvivel.android.modules.video.momentdetail.PathFileNameGenerator;

public class ProxyCacheManager {

    private HttpProxyCacheServer proxyServer;

    ProxyCacheManager() {

    }

    public static HttpProxyCacheServer getProxyCacheServer(Context context) {
        ProxyCacheManager manager = InstanceHolder.INSTANCE;
        if (null == manager.proxyServer) {
            try {
                // Using the application context keeps the long-lived server from holding a
                // reference to an activity passed in by a caller.
                context = context.getApplicationContext();
                // The cache is capped at 200 MiB (200 × 1024 × 1024 bytes) and three files, named
                // by PathFileNameGenerator. If the build throws, the error is printed, null is
                // returned, and the next call tries again.
                manager.proxyServer = new HttpProxyCacheServer.Builder(context)
                        .fileNameGenerator(new PathFileNameGenerator())
                        .maxCacheSize(200 * 1024 * 1024L)
                        .maxCacheFilesCount(3)
                        .build();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return manager.proxyServer;
    }

    private static class InstanceHolder {
        private static final ProxyCacheManager INSTANCE = new ProxyCacheManager();
    }
}
