/*
 * Routes Android logging through one static switch: each method logs only while isDebug is true,
 * and the switch also picks the WebRTC log severity.
 */
package org.webrtc.ext.utils;

import android.util.Log;

import org.webrtc.Logging;

public class RTCLog {

    private static final String TAG = "NonoRTC";
    /**
     * Starts true, so logging is on until setDebugEnable(false) is called.
     */
    public static boolean isDebug = true;

    public static void setDebugEnable(boolean enable) {
        isDebug = enable;
    }
    
    public static void d(String msg) {
        if(isDebug) Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if(isDebug) Log.d(tag, msg);
    }
    public static void e(String msg) {
        if(isDebug) Log.e(TAG, msg);
    }

    public static void e(String tag, String msg){
        if (isDebug) Log.e(tag, msg);
    }

    public static void i(String msg) {
        if(isDebug) Log.i(TAG, msg);
    }

    public static void i(String tag, String msg){
        if (isDebug) Log.i(tag, msg);
    }

    /**
     * Here tag becomes a message prefix under the fixed TAG; for example tag "init" and message
     * "boom" log "init:boom", and a null throwable logs tag alone.
     */
    public static void e(String tag, Throwable throwable){
        if (isDebug) {
            if (throwable != null){
                final StringBuilder sb = new StringBuilder();
                sb.append(tag);
                sb.append(":");
                sb.append(throwable.getMessage());
                Log.e(TAG, sb.toString());
            }else{
                Log.e(TAG, tag);
            }
        }
    }

    /**
     * Maps the switch to WebRTC severity: verbose while debugging, none otherwise.
     */
    public static Logging.Severity getWebRTCLogLevel() {
        if (isDebug) {
            return Logging.Severity.LS_VERBOSE;
        }
        return Logging.Severity.LS_NONE;
    }

}
