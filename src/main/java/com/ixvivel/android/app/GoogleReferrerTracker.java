/*
 * Reads the Play install referrer and logs it as a new_gp_referrer event. The constructor opens
 * the referrer client connection; InstallReferrerListener calls reportReferrer when setup
 * succeeds, which fetches the details on the IO pool, logs them only while a preference flag is
 * unset, and then ends the connection.
 */
package com.ixvivel.android.app;

import android.content.Context;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import app.analytics.AppLogger;
import app.download.ThreadPools;
import app.prefs.PrefsProvider;

public class GoogleReferrerTracker {

    public Context context;
    private InstallReferrerClient referrerClient;

    public GoogleReferrerTracker(Context context) {
        this.context = context;

        referrerClient = InstallReferrerClient.newBuilder(this.context).build();
        // startConnection returns at once; the result arrives later in InstallReferrerListener.
        referrerClient.startConnection(new InstallReferrerListener(this));
    }

    final void reportReferrer() {
        ThreadPools.getIoPool().execute(() -> {
            try {
                // Skips when isReady() returns false.
                if (!referrerClient.isReady()) {
                    return;
                }

                if (context == null) {
                    return;
                }

                ReferrerDetails referrer = referrerClient.getInstallReferrer();
                // Format is "referrer:<referrer>|rfClickTime:<seconds>|instBeginTime:<seconds>";
                // it goes to logcat on every run, even when the event was already sent.
                String message = "referrer:" + referrer.getInstallReferrer() + "|rfClickTime:" + referrer.getReferrerClickTimestampSeconds() + "|instBeginTime:" + referrer.getInstallBeginTimestampSeconds();
                Log.e("GoogleReferrer", message);

                // The flag is set only after logEventDetail returns, so a failure before that
                // leaves it false and a later launch tries again.
                boolean hasSent = (Boolean) PrefsProvider.getAppPrefs().get(context, "HAS_SEND_GOOGLE_PLAY_REFERRER", Boolean.FALSE);
                if (hasSent) {
                    // skip if it was sent.
                    return;
                }

                AppLogger.logEventDetail(context, "new_gp_referrer", "", "", "", "",message);
                PrefsProvider.getAppPrefs().put(context, "HAS_SEND_GOOGLE_PLAY_REFERRER", Boolean.TRUE);
            } catch (Throwable ex) {
                ex.printStackTrace();
            } finally {
                // The connection is ended on every path, including the early returns and errors,
                // so each tracker fetches the referrer at most once.
                referrerClient.endConnection();
            }
        });
    }
}
