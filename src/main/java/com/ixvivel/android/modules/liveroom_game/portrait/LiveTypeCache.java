/*
 * Keeps a bounded, access-ordered map from user id to live room type and mirrors it to a JSON file
 * in the app's files directory. Loading and saving run on the IO thread pool under the same lock
 * as lookups and puts. Lookups return -1 until a background load has finished and the map has
 * entries, and puts reach the file only through saveInBackground.
 */
package com.ixvivel.android.modules.liveroom_game.portrait;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.pribevel.common.utils.FileUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.download.ThreadPools;
import app.util.common.AppUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class LiveTypeCache {

    private static class SingletonHolder {
        private static final LiveTypeCache instance = new LiveTypeCache(200);
    }

    public static LiveTypeCache getInstance() {
        return SingletonHolder.instance;
    }

    class Snapshot {
        // stored under the key "a" in the cache file
        @SerializedName("a")
        public LinkedHashMap<Integer, Integer> types;

        public Snapshot(LinkedHashMap<Integer, Integer> types) {
            this.types = types;
        }
    }


    private LinkedHashMap<Integer, Integer> cache;
    private boolean loaded = false;
    private final Gson gson = new Gson();


    LiveTypeCache(final int maxCapacity) {
        loaded = false;
        // access-ordered map that drops the least recently used entry once full
        cache = new LinkedHashMap<Integer, Integer>(maxCapacity, 0.75f, true) {

            @Override
            protected boolean removeEldestEntry(Map.Entry<Integer, Integer> eldest) {
                // Checked after each insert: with maxCapacity 200, the put that makes size 200
                // evicts the least recently used entry, so at most 199 remain.
                return maxCapacity <= size();
            }
        };
    }

    private String getCacheFilePath() {
        Context context = AppInitHelper.getContext();
        String filePath = null;
        if (context != null && context.getFilesDir() != null) {
            StringBuilder sb = new StringBuilder();
            filePath = AppUtils.appendFilesPath(context, sb, "/liveType.txt");
        }
        return filePath;
    }

    private synchronized void loadFromFile() {
        try {
            String id = null;
            if (AppInitHelper.getContext() != null) {
                id = FileUtils.readText(getCacheFilePath());
            }
            if (!TextUtils.isEmpty(id)) {
                Snapshot snapshot = gson.fromJson(id, Snapshot.class);
                if (snapshot != null && snapshot.types != null && cache != null) {
                    // The loaded entries are merged into the bounded in-memory map; entries put in
                    // the meantime are added last, so they win and stay most recently used.
                    LinkedHashMap<Integer, Integer> pending = new LinkedHashMap<>(cache);
                    cache.clear();
                    cache.putAll(snapshot.types);
                    cache.putAll(pending);
                }
            }
        } catch (Exception e) {
            // Any read or parse failure deletes the file; loaded is still set, so lookups no
            // longer wait on it.
            FileUtils.forceDelete(getCacheFilePath());
        }
        loaded = true;
    }

    private synchronized void saveToFile() {
        final String cacheFilePath = getCacheFilePath();

        try {
            // The snapshot wraps the live map, not a copy, and is serialized under this lock so
            // puts cannot change it midway.
            Snapshot snapshot = new Snapshot(cache);
            FileUtils.writeBytes(cacheFilePath, gson.toJson(snapshot).getBytes());
        } catch (Exception ignore) {
        }
    }

    public synchronized int getRoomType(int uid) {
        // Until a load has finished and the map is non-empty, this schedules a load and returns -1
        // without a lookup, so the first call always misses.
        if (!loaded || (cache != null && cache.size() == 0)) {
            ensureLoaded();
            return -1;
        }

        if (cache != null) {
            // In access order, get moves the entry to the most recently used end, so even a read
            // changes the map.
            Integer type = cache.get(uid);
            if (type != null) {
                return type.intValue();
            }
        }
        return -1;
    }

    public void saveInBackground() {
        // An empty map is never written, so it cannot overwrite a saved file.
        if (cache == null || cache.size() == 0) {
            return;
        }

        ThreadPools.getIoPool().execute(() -> saveToFile());
    }

    public synchronized void putRoomType(int uid, int roomType) {
        if (cache != null) {
            cache.put(uid, roomType);
        }
    }

    public synchronized void ensureLoaded() {
        if (loaded && cache != null && cache.size() > 0) {
            return;
        }
        ThreadPools.getIoPool().execute(() -> loadFromFile());
    }
}
