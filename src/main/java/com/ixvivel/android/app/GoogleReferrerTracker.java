package com.ixvivel.android.app;

import android.content.Context;
import android.util.Log;

import d.b.a.a.a;
import d.b.a.a.d_2;
import app.analytics.AppLogger;
import app.download.ThreadPools;
import app.prefs.PrefsProvider;

/**
 * Connects the referrer client on construction and logs the referrer once, guarded by a stored
 * prefs flag.
 */
public class GoogleReferrerTracker {

    public Context context;
    private a referrerClient;

    public GoogleReferrerTracker(Context context) {
        this.context = context;

        referrerClient = a.a(this.context).a();
        referrerClient.a(new InstallReferrerListener(this));
    }

    final void reportReferrer() {
        ThreadPools.getIoPool().execute(() -> {
            try {
                // Skips when c() returns false.
                if (!referrerClient.c()) {
                    return;
                }

                if (context == null) {
                    return;
                }

                d_2 referrer = referrerClient.b();
                String message = "referrer:" + referrer.c() + "|rfClickTime:" + referrer.d() + "|instBeginTime:" + referrer.b();
                // Logged on every call, even when the event was already sent.
                Log.e("GoogleReferrer", message);

                boolean hasSent = (Boolean) PrefsProvider.getAppPrefs().get(context, "HAS_SEND_GOOGLE_PLAY_REFERRER", Boolean.FALSE);
                if (hasSent) {
                    // skip if it was sent.
                    return;
                }

                AppLogger.logEventDetail(context, "new_gp_referrer", "", "", "", "",message);
                // Set only after logEventDetail returns. If logging throws, the flag stays false
                // and a later call retries.
                PrefsProvider.getAppPrefs().put(context, "HAS_SEND_GOOGLE_PLAY_REFERRER", Boolean.TRUE);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        });
    }
}
