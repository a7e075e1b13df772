package com.ixvivel.android.app;

import d.b.a.a.c_2;

/**
 * Passes a successful setup to the tracker. A disconnect is ignored.
 */
class InstallReferrerListener implements c_2 {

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
