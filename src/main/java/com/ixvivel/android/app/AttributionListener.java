/*
 * Receives AppsFlyer conversion callbacks for one AppsFlyerManager and forwards first-launch
 * conversion data to its handleConversionData. After a success callback with data it unregisters
 * the conversion listener, so later conversion data is not processed; the failure and app-open
 * callbacks do nothing.
 */
package com.ixvivel.android.app;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

class AttributionListener implements AppsFlyerConversionListener {

    final AppsFlyerManager manager;

    AttributionListener(AppsFlyerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        if (conversionData == null) {
            return;
        }

        boolean isFirstLaunch = false;
        if (conversionData.containsKey("is_first_launch")) {
            // A missing key counts as not a first launch.
            isFirstLaunch = (Boolean)conversionData.get("is_first_launch");
        }

        if (isFirstLaunch) {
            manager.handleConversionData(conversionData);
        }

        // Unregistered after any non-null data, whether or not it was a first launch.
        AppsFlyerLib.getInstance().unregisterConversionListener();
    }

    @Override
    public void onConversionDataFail(String s) {

    }

    @Override
    public void onAppOpenAttribution(Map<String, String> map) {

    }

    @Override
    public void onAttributionFailure(String s) {

    }
}
