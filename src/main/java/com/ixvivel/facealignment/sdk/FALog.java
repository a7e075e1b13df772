/*
 * Wraps android.util.Log so that every level and overload forwards a message only while the static
 * logable flag is true. The flag starts false, so nothing is written until setLogable(true) is
 * called, and the one flag is shared by all callers in the process.
 */
package com.ixvivel.facealignment.sdk;

import android.util.Log;

class FALog {
    /**
     * This is one switch for the whole class, so setting it false again silences all later calls
     * at every level.
     */
    private static boolean logable = false;

    public static void setLogable(boolean l) {
        logable = l;
    }

    public static boolean getLogable() {
        return logable;
    }

    public static void d(String tag, String msg) {
        if (logable)
            Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (logable)
            Log.d(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        if (logable)
            Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (logable)
            Log.e(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        if (logable)
            Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (logable)
            Log.i(tag, msg, tr);
    }

    public static void v(String tag, String msg) {
        if (logable)
            Log.v(tag, msg);
    }
    
    public static void v(String tag, String msg, Throwable tr) {
        if (logable)
            Log.v(tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        if (logable)
            Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (logable)
            Log.w(tag, msg, tr);
    }
}
