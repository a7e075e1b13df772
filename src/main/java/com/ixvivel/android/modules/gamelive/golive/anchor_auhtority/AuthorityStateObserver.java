/*
 * Routes result codes posted to the shared view model to the activity: 0 hides the
 * unavailable-feature fragment, 1 opens the tapped feature carried as data, and 2 dismisses the
 * finished dialog.
 */
package com.ixvivel.android.modules.gamelive.golive.anchor_auhtority;

import androidx.lifecycle.Observer;

import app.core.util.result.AsyncResult;

class AuthorityStateObserver implements Observer {
    final AnchorAuthorityActivity activity;

    AuthorityStateObserver(AnchorAuthorityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object value) {
        AsyncResult src = (AsyncResult) value;
        switch (src.getCode()) {
            case 0:
                activity.hideUnAvailableFragment();
                break;
            case 1:
                activity.onFeatureClick((AnchorFeature) src.getData());
                break;
            case 2:
                activity.dismissFinishedDialog();
                break;
            // Any other code is ignored.
            default:
                break;
        }
    }
}
