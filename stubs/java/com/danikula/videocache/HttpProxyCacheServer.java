// Stand-in for AndroidVideoCache's HttpProxyCacheServer (the library is not served). A plain stand-in:
// it runs no local proxy and caches nothing, so getProxyUrl hands the player the url it was given.
package com.danikula.videocache;

import android.content.Context;

import com.danikula.videocache.file.FileNameGenerator;

public class HttpProxyCacheServer {

    /** No proxy runs here, so the player reads the source url directly. */
    public String getProxyUrl(String url) {
        return url;
    }

    /** Takes the cache settings; with no cache behind it they change nothing. */
    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            return this;
        }

        public Builder maxCacheSize(long bytes) {
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
