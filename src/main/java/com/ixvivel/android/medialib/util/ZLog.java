/*
 * Static logging wrappers over android.util.Log under the tag "LiveSDK". They print only after
 * setDebugEnable(true), because debug output is off by default.
 */
package com.ixvivel.android.medialib.util;

import android.util.Log;

public class ZLog {

	private static final String TAG = "LiveSDK";
	private static boolean isDebug = false;
	
	public static void e(String message) {
		if (isDebug) {
			Log.e(TAG, message);
		}
	}
	
	public static void i(String message) {
		if (isDebug) {
			Log.i(TAG, message);
		}
	}
	
	public static void d(String message) {
		if (isDebug) {
			Log.d(TAG, message);
		}
	}
	
	/**
	 * Appends only the throwable's message after a colon, not its stack trace.
	 */
	public static void e(String message, Throwable throwable) {
		if (isDebug) {
			if (throwable != null) {
				Log.e(TAG, new StringBuilder().append(message).append(":").append(throwable.getMessage()).toString());
			} else {
				Log.e(TAG, message);
			}
		}
	}

	/**
	 * This overload logs under the caller's tag instead of the shared one.
	 */
	public static void d(String TAG, String message) {
		if (isDebug) {
			Log.d(TAG, message);
		}
	}
	
	public static void setDebugEnable(boolean isDebug) {
		ZLog.isDebug = isDebug;
	}
}
