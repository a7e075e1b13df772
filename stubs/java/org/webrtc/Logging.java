// Stand-in for the WebRTC Android library (org.webrtc), a native media engine no registry serves:
// its log, written to android.util.Log from the severity the app enables on.
package org.webrtc;

import android.util.Log;

public class Logging {
    public enum Severity { LS_SENSITIVE, LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

    private static Severity minSeverity = Severity.LS_NONE;

    public static synchronized void enableLogToDebugOutput(Severity severity) {
        minSeverity = severity;
    }

    private static boolean enabled(Severity severity) {
        return minSeverity != Severity.LS_NONE && severity.ordinal() >= minSeverity.ordinal();
    }

    public static void d(String tag, String message) {
        if (enabled(Severity.LS_INFO)) Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        if (enabled(Severity.LS_WARNING)) Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        if (enabled(Severity.LS_ERROR)) Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable e) {
        if (enabled(Severity.LS_ERROR)) Log.e(tag, message, e);
    }
}
