/*
 * Remembers the app's version code across launches in the default shared preferences, and parses
 * byte arrays that start with a text header. recordVersionCode must run first: it loads the
 * previously stored code, marks a first launch when none was stored, and then saves the current
 * code. isFirstLaunch and hasVersionChanged read the static fields it fills. The byte helpers read
 * a header of a 13-digit millisecond timestamp, a '-', a number of valid seconds and a space. They
 * can strip that header or tell whether its lifetime has passed.
 */
package com.ixvivel.android.common.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import app.log.Logger;

public class AppVersionHelper {

    /**
     * Code read from preferences at record time, or 0 when nothing was stored yet.
     */
    private static int oldVersionCode;
    private static int newVersionCode;
    private static boolean firstLaunch;

    /**
     * 记录当前版本号
     */
    public static void recordVersionCode(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        oldVersionCode = sp.getInt("Current_app_version_code", 0);
        // A missing key reads back as 0, so a stored code of 0 also counts as a first launch.
        firstLaunch = oldVersionCode == 0;

        int newVersion;
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            newVersion = packageInfo.versionCode;
        } catch (Exception e) {
            // If the package lookup fails, the current version is taken as 1 so the comparison
            // still has a value.
            newVersion = 1;
        }
        newVersionCode = newVersion;
        // Saved right away, so the next launch reads this code as its old version.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(
                "Current_app_version_code", newVersionCode).apply();
    }

    public static boolean hasVersionChanged() {
        boolean versionChanged = newVersionCode != oldVersionCode;
        Logger.debug("ooo newVersionCode: " + newVersionCode + " oldVersionCode: " + oldVersionCode);
        // Old is moved up to new, so only the first call after recordVersionCode can return true.
        oldVersionCode = newVersionCode;
        return versionChanged;
    }

    /**
     * 头部格式: 13位时间戳 + '-' + 有效秒数 + ' '
     */
    static boolean isValidHeader(byte[] header) {
        // Index 13 must be '-' and the first space must come after index 14, which leaves at least
        // one seconds digit between them.
        return header != null
                && header.length > 15
                && header[13] == '-'
                && indexOfByte(header, ' ') > 14;
    }

    /**
     * 去掉头部, 返回第一个空格之后的数据
     */
    static byte[] stripHeader(byte[] data) {
        // Returns the bytes after the first space. Input without a valid header comes back as the
        // same array.
        return isValidHeader(data) ? copyRange(data, indexOfByte(data, ' ') + 1, data.length) : data;
    }

    /**
     * 是否是第一次启动
     */
    public static boolean isFirstLaunch() {
        return firstLaunch;
    }

    /**
     * 根据头部的时间戳和有效秒数判断是否已过期
     */
    static boolean isExpired(byte[] data) {
        boolean expired = false;
        String[] parts;
        if (isValidHeader(data)) {
            // parts[0] is bytes 0 to 12 (the timestamp) and parts[1] is bytes 14 up to the first
            // space (the seconds).
            parts = new String[]{new String(copyRange(data, 0, 13)),
                    new String(copyRange(data, 14, indexOfByte(data, ' ')))};
        } else {
            parts = null;
        }
        if (parts != null && parts.length == 2) {
            String saveTime = parts[0];
            // Leading zeros are removed from the timestamp text before it is parsed.
            while (saveTime.startsWith("0")) {
                saveTime = saveTime.substring(1, saveTime.length());
            }
            long saveTimeMillis = Long.valueOf(saveTime);
            long validSeconds = Long.valueOf(parts[1]);
            // The data expires once now passes the save time plus validSeconds*1000; for example,
            // 60 valid seconds expire 60000 ms after the saved timestamp.
            if (System.currentTimeMillis() > validSeconds * 1000L + saveTimeMillis) {
                expired = true;
            }
        }
        return expired;
    }

    /**
     * Compares each byte with the char's numeric value and returns the first match, or -1 if there
     * is none.
     */
    static int indexOfByte(byte[] array, char c) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == c) {
                return i;
            }
        }
        return -1;
    }

    static byte[] copyRange(byte[] array, int start, int end) {
        int length = end - start;
        if (length < 0) {
            throw new IllegalArgumentException(start + " > " + end);
        }

        byte[] copy = new byte[length];
        // The copy is clamped to what the array holds past start, and any remainder stays zero;
        // for example, with length 10, start 8 and end 12 the result has 4 bytes, 2 copied and 2
        // zero.
        int copyLength = Math.min(array.length - start, length);
        System.arraycopy(array, start, copy, 0, copyLength);
        return copy;
    }
}
