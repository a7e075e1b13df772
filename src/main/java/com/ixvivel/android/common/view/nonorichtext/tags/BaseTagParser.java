package com.ixvivel.android.common.view.nonorichtext.tags;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * base tag parser,some sub classes must extend here
 */
public abstract class BaseTagParser {
    /**
     * Splits a style string like "color:#dddd;font-size:8" into key/value pairs.
     * Entries that do not split into exactly one key and one value are skipped.
     */
    protected static Map<String, String> parseStyle(String styleStr) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(styleStr)) {
            // Empty or null input skips the split and returns an empty map, never null.
            String[] splits = styleStr.split(";");
            if (splits != null) {
                for (String s : splits) {
                    String[] kv = s.split(":");
                    // Keys and values are not trimmed, so "width: 40" stores " 40", and "a:b:c" is
                    // dropped. A repeated key keeps its last value.
                    if (kv != null && kv.length == 2) {
                        map.put(kv[0], kv[1]);
                        Log.d("NonoRichTextView", "fetched style kv:" + kv[0] + "--" + kv[1]);
                    }
                }
            }
        }
        return map;
    }
}
