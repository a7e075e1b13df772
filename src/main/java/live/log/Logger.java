/*
 * Gates Android logging behind one static switch; the three level methods write under the fixed
 * tag LiveRecord, and logDebugTagged takes its tag from the caller.
 */
package live.log;

import android.util.Log;

/****
 * logger handle
 *
 */
public final class Logger
{
	private static boolean s_enable = true;

	public static void setEnabled(boolean enable) {
		s_enable = enable;
	}

	public static void logError(String s) {
		if (s_enable)
			Log.e("LiveRecord", s);
	}

	public static void logInfo(String s) {
		if (s_enable)
			Log.i("LiveRecord", s);
	}

	public static void logDebug(String s) {
		if (s_enable)
			Log.d("LiveRecord", s);
	}

	public static void logDebugTagged(String tag, String s) {
		if (s_enable)
			Log.d(tag, s);
	}

}
