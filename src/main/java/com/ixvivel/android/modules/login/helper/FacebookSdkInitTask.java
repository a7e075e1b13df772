/*
 * Runs on the IO pool to set the Facebook SDK's app id and name, initialize it with the
 * application context and turn on debug logging. It then posts the helper's initRunnable through
 * the helper's handler, so callbacks are registered only after init.
 */
package com.ixvivel.android.modules.login.helper;

import com.facebook.FacebookSdk;
import com.ixvivel.android.common.helper.image.AppInitHelper;

class FacebookSdkInitTask implements Runnable {
    final FacebookHelper helper;

    FacebookSdkInitTask(FacebookHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
        FacebookSdk.setApplicationName("streamapp");
        FacebookSdk.sdkInitialize(AppInitHelper.getContext());
        FacebookSdk.setIsDebugEnabled(true);
        // Removing any pending post first keeps at most one registration queued.
        helper.handler.removeCallbacks(helper.initRunnable);
        helper.handler.post(helper.initRunnable);
    }
}
