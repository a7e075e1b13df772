/*
 * Base for one named preference file: subclasses supply only getFileName, and every read and write
 * opens that file in private mode. Types are chosen at runtime. getValue picks the platform getter
 * from the default's class, and putValue picks the setter from the value's class, for String,
 * Integer, Boolean, Float and Long. The other methods forward to these or to removeKey.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public abstract class SharedPrefs {

    public abstract String getFileName();

    public Object getValue(Context context, String key, Object defaultValue) {
        // A null context, an empty key or a null default returns the default without reading, so a
        // null default always gives null.
        if (context == null || TextUtils.isEmpty(key) || defaultValue == null)
            return defaultValue;

        SharedPreferences sp = context.getSharedPreferences(getFileName(), Context.MODE_PRIVATE);
        Object value;
        // The default's class decides the read: 0 reads with getInt and 0L with getLong. A key
        // stored under another type makes the platform getter throw ClassCastException.
        if (defaultValue instanceof String) {
            value = sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else
            value = defaultValue;

        // For other default classes, such as Double, the default comes back unread.
        return value;
    }

    public void putValue(Context context, String key, Object value) {
        // A null value is ignored rather than removing the key; removeKey does removal.
        if (context == null || TextUtils.isEmpty(key) || value == null) return;

        SharedPreferences sp = context.getSharedPreferences(getFileName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else editor.putString(key, value.toString());

        // apply updates the in-memory values at once and writes the file in the background, so the
        // write's success is not reported here.
        editor.apply();
    }

    /** getValue under the name most callers use. */
    public Object get(Context context, String key, Object defaultValue) {
        return getValue(context, key, defaultValue);
    }

    /** putValue under the name most callers use. */
    public void put(Context context, String key, Object value) {
        putValue(context, key, value);
    }

    /**
     * getPreference, putPreference and putString simply forward to getValue and putValue.
     */
    public Object getPreference(Context context, String key, Object defaultValue) {
        return getValue(context, key, defaultValue);
    }

    public void putPreference(Context context, String key, Object value) {
        putValue(context, key, value);
    }

    public void putString(Context context, String key, String value) {
        putValue(context, key, value);
    }

    public void removePreference(Context context, String key) {
        removeKey(context, key);
    }

    public boolean hasKey(Context context, String key) {
        // Returns false for a null context or an empty key instead of throwing.
        return context != null && !TextUtils.isEmpty(key) && context.getSharedPreferences(getFileName(), Context.MODE_PRIVATE).contains(key);
    }

    public void removeKey(Context context, String key) {
        if (context != null && !TextUtils.isEmpty(key)) {
            // Null context or empty key makes this a no-op.
            SharedPreferences sp = context.getSharedPreferences(getFileName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key).apply();
        }
    }
}
