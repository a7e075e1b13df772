/*
 * Bridges the install-referrer client's setup callback to GoogleReferrerTracker, asking it to
 * report the referrer only when the connection was set up; any other response code and a
 * disconnect are ignored, with no retry.
 */
package com.ixvivel.android.app;

import com.android.installreferrer.api.InstallReferrerStateListener;

class InstallReferrerListener implements InstallReferrerStateListener {

    final GoogleReferrerTracker helper;

    InstallReferrerListener(GoogleReferrerTracker helper) {
        this.helper = helper;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // 0: the referrer service connection was set up successfully
        if (responseCode == 0) {
            helper.reportReferrer();
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {

    }
}
