/*
 * Map from string to string on top of a HashMap, with one shared instance kept in SingletonHolder.
 * put and remove ignore null keys; get returns "" for a null key but null for a key that was never
 * stored.
 */
package com.ixvivel.android.modules.webview;

import java.util.HashMap;
import java.util.Map;

public class ParamStore {
    private Map<String, String> map = new HashMap<>();

    static class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized, not when ParamStore is loaded.
         */
        static final ParamStore INSTANCE = new ParamStore();
    }

    public void put(String key, String value) {
        Map<String, String> map;
        if (key != null && (map = this.map) != null) {
            map.put(key, value);
        }
    }

    public void remove(String key) {
        Map<String, String> map;
        if (key != null && (map = this.map) != null) {
            map.remove(key);
        }
    }

    public String get(String key) {
        Map<String, String> map;
        if (key == null || (map = this.map) == null) {
            return "";
        }
        return map.get(key);
    }
}
