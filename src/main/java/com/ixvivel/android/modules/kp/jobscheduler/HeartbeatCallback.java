/*
 * Handles the server's reply to the heartbeat that NonoCoreService.sendHeartbeat sends. A JSON
 * reply with retcode 0 records the heartbeat time and stores the server's on/off flag and rate in
 * preferences. When the flag is off, it calls cancelKeepAliveJob on the owning service.
 * sendHeartbeat reads the stored time for its 12-minute gap and the stored flag for its on/off
 * check, and both services' disconnect handlers also read the flag.
 */
package com.ixvivel.android.modules.kp.jobscheduler;

import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.analytics.AppLogSender;
import app.util.CommonUtils;
import app.keeplive.KeepLiveManager;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONObject;

class HeartbeatCallback implements AppLogSender.SendListener {
    /**
     * The service that sent the heartbeat; it receives the time preference and, when hb is 0, the
     * cancel call.
     */
    final NonoCoreService service;

    HeartbeatCallback(NonoCoreService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(String responseString) {
        try {
            // An empty or null reply changes nothing, so LAST_KEEP_LIVE_HEARTBEAT_TIME stays old
            // and sendHeartbeat's 12-minute check still passes.
            if (CommonUtils.isNotEmpty(responseString)) {
                KeepLiveManager.log(new StringBuilder().append("NonoCoreService statistics responseString: ").append(responseString).toString());
                // Malformed JSON throws here and is caught below, leaving every preference
                // unchanged.
                JSONObject jsonObject = new JSONObject(responseString);
                if (jsonObject.has("retcode")) {
                    int retcode = jsonObject.optInt("retcode");
                    // Only retcode 0 counts as success; a retcode that is not a number also reads
                    // as 0 through optInt.
                    if (retcode == 0) {
                        boolean isConfigOn;
                        int rate;
                        // Stamped before hb is read, so even a reply that turns keep-live off
                        // counts as a fresh heartbeat.
                        CommonUtils.putPreference(service, "LAST_KEEP_LIVE_HEARTBEAT_TIME", System.currentTimeMillis());
                        if (jsonObject.has("hb")) {
                            // Any non-zero hb means on, e.g. 1 stores true and 0 stores false; a
                            // non-numeric hb reads as 0 and turns it off.
                            isConfigOn = jsonObject.optInt("hb") != 0;
                            CommonUtils.putPreference(AppInitHelper.getContext(), "IS_KEEP_LIVE_CONFIG_ON", isConfigOn);
                            if (!isConfigOn) {
                                // The false flag stored just above also stops both services'
                                // disconnect handlers from restarting each other.
                                service.cancelKeepAliveJob();
                            }
                        }
                        if (jsonObject.has("ga_rate")) {
                            rate = jsonObject.optInt("ga_rate");
                            CommonUtils.putPreference(AppInitHelper.getContext(), "KEEP_LIVE_GOOGLE_ANALYTICS_RATE", rate);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Network failures are ignored, so all preferences keep their previous values.
     */
    @Override
    public void onFailure(Call call, IOException e) {
    }
}
