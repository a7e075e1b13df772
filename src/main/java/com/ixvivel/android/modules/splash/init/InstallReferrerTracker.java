/*
 * Sends a single follow-up analytics event for a stored install referrer once its time is into the
 * next calendar day. start queues the check on the IO pool. The check fires the event to
 * AppInitHelper and AppLogger, then clears the stored time and referrer so later launches skip it.
 */
package com.ixvivel.android.modules.splash.init;

import android.content.Context;

import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.analytics.AppLogger;
import app.download.ThreadPools;
import app.prefs.PrefsProvider;
import app.util.CommonUtils;

import java.util.Calendar;

public class InstallReferrerTracker {

    private boolean referrerReported = false;

    private void reportAfterOneDay() {
        Context context = AppInitHelper.getContext();

        long referrerTime = (long) PrefsProvider.getNonoDebugPrefs().getValue(context, "GOOGLE_PLAY_INSTALL_REFERRER_TIME", 0L);
        String referrer = (String) PrefsProvider.getNonoDebugPrefs().getValue(context, "GOOGLE_PLAY_INSTALL_REFERRER", "");

        // Only a positive stored time and a referrer containing "af_tranid" qualify; the cleared
        // values 0 and "" fail here.
        if (referrerTime > 0 && CommonUtils.isNotEmpty(referrer) && referrer.contains("af_tranid")) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(referrerTime + 24 * 60 * 60 * 1000L);
            // The threshold is local midnight of the day after the stored time, with milliseconds
            // kept; a time of 15:30 makes the event due from just after 00:00 the next day.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            long startTime = calendar.getTimeInMillis();

            if (System.currentTimeMillis() > startTime) {
                AppInitHelper.trackEvent("AF_EVENT_START_AFTER_ONE_DAY", null);
                AppLogger.logEvent(context, null, "appsflyer", "appstart", "after_one_day", referrer, null);

                PrefsProvider.getNonoDebugPrefs().putValue(context, "GOOGLE_PLAY_INSTALL_REFERRER_TIME", 0L);
                PrefsProvider.getNonoDebugPrefs().putValue(context, "GOOGLE_PLAY_INSTALL_REFERRER", "");
            }
        }
    }

    /**
     * Server readiness is checked before the flag is set, so a call made while server info is not
     * ready can be repeated later; after that the flag allows one queued check per instance.
     */
    public void start() {
        // 配置无效，不做任何事
        if (!DispatcherUrls.isServerInfoReady()) {
            return;
        }
        // 已上报过，不做任何事
        if (referrerReported) {
            return;
        }
        referrerReported = true;

        ThreadPools.getIoPool().execute(this::reportAfterOneDay);
    }

}
