/*
 * Background job that stores a non-empty referrer string under GOOGLE_PLAY_INSTALL_REFERRER,
 * together with the current time in milliseconds under GOOGLE_PLAY_INSTALL_REFERRER_TIME; an empty
 * referrer writes nothing.
 */
package com.ixvivel.android.common.helper.channel;

import android.content.Context;

import app.prefs.PrefsProvider;
import app.util.CommonUtils;

class InstallReferrerTask implements Runnable {
    final String referrer;
    final Context context;

    InstallReferrerTask(MultipleInstallBroadcastReceiver receiver, String referrer, Context context) {
        this.referrer = referrer;
        this.context = context;
    }

    @Override
    public void run() {
        if (CommonUtils.isNotEmpty(this.referrer)) {
            PrefsProvider.getInstance().put(this.context, "GOOGLE_PLAY_INSTALL_REFERRER", this.referrer);
            PrefsProvider.getInstance().put(this.context, "GOOGLE_PLAY_INSTALL_REFERRER_TIME", System.currentTimeMillis());
        }

    }
}
