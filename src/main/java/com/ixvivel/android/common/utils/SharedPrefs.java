/*
 * Wraps named private SharedPreferences taken from the app context. Each one is cached by name
 * behind a SoftReference, so repeat lookups reuse it until memory pressure clears it.
 */
package com.ixvivel.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvivel.android.common.helper.AppHelper;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class SharedPrefs {

    private static Map<String, SoftReference<SharedPreferences>> instanceCache = new HashMap<>();
    private SharedPreferences prefs;

    private SharedPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SharedPrefs get(String name) {
        SharedPreferences prefs = null;
        // A cached entry may hold a cleared reference; a null result falls through to a fresh
        // fetch, which replaces the entry.
        if (instanceCache.containsKey(name)) {
            prefs = instanceCache.get(name).get();
        }

        if (prefs == null) {
            prefs = AppHelper.AppInitHelper.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
            instanceCache.put(name, new SoftReference<SharedPreferences>(prefs));
        }

        // Each call returns a new wrapper, even when the underlying preferences came from the
        // cache.
        return new SharedPrefs(prefs);
    }

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    public String getString(String key) {
        // A missing key gives null here and false in getBoolean.
        return prefs.getString(key, null);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

}
