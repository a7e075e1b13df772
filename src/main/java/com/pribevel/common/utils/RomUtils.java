/*
 * Detects the device's ROM and maker, either by reading system properties through a getprop shell
 * command or by checking the build manufacturer string, and checks whether any activity can handle
 * an intent. getSystemProperty is the shared helper behind getEmuiVersion and isFlyme, and it
 * returns null when the read fails.
 */
package com.pribevel.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {
    public static double getEmuiVersion() {
        try {
            String systemProperty = getSystemProperty("ro.build.version.emui");
            // Keeps the text after the first underscore, so "EmotionUI_5.0" parses as 5.0; with no
            // underscore, indexOf gives -1 and the whole string is parsed.
            return Double.parseDouble(systemProperty.substring(systemProperty.indexOf("_") + 1));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null or non-numeric property, falls back to 4.0.
            return 4.0d;
        }
    }

    public static boolean isHuawei() {
        // The match is case-sensitive, unlike isSamsung.
        return Build.MANUFACTURER.contains("HUAWEI");
    }

    public static boolean isFlyme() {
        String systemProperty = getSystemProperty("ro.build.display.id");
        if (TextUtils.isEmpty(systemProperty) || !systemProperty.toLowerCase().contains("flyme")) {
            return false;
        }
        return true;
    }

    public static boolean isSamsung() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = "";
        }
        return manufacturer.trim().toLowerCase().contains("samsung");
    }

    /**
     * Reads a system property through the getprop command; returns null if it cannot be read.
     */
    public static String getSystemProperty(String key) {
        BufferedReader bufferedReader = null;
        try {
            Process exec = Runtime.getRuntime().exec("getprop " + key);
            bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()), 1024);
            // Only the first output line is kept; readLine gives null if the command printed
            // nothing.
            String readLine = bufferedReader.readLine();
            bufferedReader.close();
            return readLine;
        } catch (IOException e) {
            Log.e("h", "Unable to read sysprop " + key, e);
            return null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Log.e("h", "Exception while closing InputStream", e);
                }
            }
        }
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        // 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only activities accepting the default
        // category count; a null intent returns false before the context is touched.
        if (intent == null || context.getPackageManager().queryIntentActivities(intent, 65536).size() <= 0) {
            return false;
        }
        return true;
    }
}
