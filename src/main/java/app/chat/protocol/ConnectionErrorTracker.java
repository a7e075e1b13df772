/*
 * Counts connection errors for each of four channels (im, mc, pm, wx) in a lazily created
 * singleton, and logs one socket_conn_error analytics event per channel on its first counted
 * error. Only errors on wss URIs count. The canRetry methods return true only while a channel has
 * no counted error, and only the im count can be reset.
 */
package app.chat.protocol;

import app.analytics.AppLogger;

import com.ixvivel.android.common.helper.image.AppInitHelper;

import java.net.URI;

public class ConnectionErrorTracker {

    private int imErrorCount = 0;
    private int mcErrorCount = 0;
    private int pmErrorCount = 0;
    private int wxErrorCount = 0;

    private static class ConnectionErrorTrackerHolder {

        private static final ConnectionErrorTracker INSTANCE = new ConnectionErrorTracker();
    }

    public static ConnectionErrorTracker getInstance() {
        return ConnectionErrorTrackerHolder.INSTANCE;
    }

    /**
     * A null URI, or any scheme other than exactly "wss", is ignored, so a ws error leaves the
     * count and canRetryIm unchanged. The first wss error sets the count to 1, logs the event and
     * makes canRetryIm false. Later errors only raise the count.
     */
    public void onImError(URI uri) {
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        if (!"wss".equals(scheme)) {
            return;
        }
        imErrorCount++;
        if (imErrorCount == 1) {
            AppLogger.logEvent4(AppInitHelper.getContext(), "socket_conn_error", "im", null, null, null, null);
        }
    }

    public void onMcError(URI uri) {
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        if (!"wss".equals(scheme)) {
            return;
        }
        mcErrorCount++;
        if (mcErrorCount == 1) {
            AppLogger.logEvent4(AppInitHelper.getContext(), "socket_conn_error", "mc", null, null, null, null);
        }
    }

    public void onPmError(URI uri) {
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        if (!"wss".equals(scheme)) {
            return;
        }
        pmErrorCount++;
        if (pmErrorCount == 1) {
            AppLogger.logEvent4(AppInitHelper.getContext(), "socket_conn_error", "pm", null, null, null, null);
        }
    }

    public void onWxError(URI uri) {
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        if (!"wss".equals(scheme)) {
            return;
        }
        wxErrorCount++;
        if (wxErrorCount == 1) {
            AppLogger.logEvent4(AppInitHelper.getContext(), "socket_conn_error", "wx", null, null, null, null);
        }
    }

    /**
     * Sets the im count back to 0, so canRetryIm is true again and the next wss error logs another
     * event.
     */
    public void resetImErrors() {
        imErrorCount = 0;
    }

    public boolean canRetryIm() {
        return imErrorCount < 1;
    }

    public boolean canRetryMc() {
        return mcErrorCount < 1;
    }

    public boolean canRetryPm() {
        return pmErrorCount < 1;
    }

    public boolean canRetryWx() {
        return wxErrorCount < 1;
    }

}
