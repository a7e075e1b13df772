/*
 * Sends one-time analytics events once the lifetime watch total passes fixed thresholds from 10
 * seconds to 100 hours, and stores in preferences which events have been sent. It also logs
 * view-time events per host and per category. The milestone list is static, so each new instance
 * clears it and rebuilds it from preferences.
 */
package com.ixvivel.android.modules.liveroom.video.statistics_local;

import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.prefs.PrefsProvider;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WatchTimeMilestones {
    private static class Milestone {
        public long thresholdSeconds;
        public String eventName;
        public String spKey;
        /**
         * Read from preferences on construction, so an event sent in an earlier session is not
         * sent again.
         */
        public boolean sent;

        public Milestone(long thresholdSeconds, String eventName, String spKey) {
            this.thresholdSeconds = thresholdSeconds;
            this.eventName = eventName;
            this.spKey = spKey;
            this.sent = (boolean) PrefsProvider.getLiveRoomPrefs().get(AppInitHelper.getContext(), this.spKey, false);
        }
    }

    private static final ArrayList<Milestone> milestones = new ArrayList<>();

    public WatchTimeMilestones() {
        milestones.clear();
        milestones.add(new Milestone(10, "10sec_viewed_user", "SP_KEY_HAS_SEND_EVENT_10_SEC"));
        milestones.add(new Milestone(30, "30sec_viewed_user", "SP_KEY_HAS_SEND_EVENT_30_SEC"));
        milestones.add(new Milestone(1 * 60, "1min_viewed_user", "SP_KEY_HAS_SEND_EVENT_1_MIN"));
        milestones.add(new Milestone(10 * 60, "10min_viewed_user", "SP_KEY_HAS_SEND_EVENT_10_MIN"));
        milestones.add(new Milestone(30 * 60, "30min_viewed_user", "SP_KEY_HAS_SEND_EVENT_30_MIN"));
        milestones.add(new Milestone(60 * 60, "1h_viewed_user", "SP_KEY_HAS_SEND_EVENT_1_H"));
        milestones.add(new Milestone(3 * 60 * 60, "3h_viewed_user", "SP_KEY_HAS_SEND_EVENT_3_H"));
        milestones.add(new Milestone(10 * 60 * 60, "10h_viewed_user", "SP_KEY_HAS_SEND_EVENT_10_H"));
        milestones.add(new Milestone(30 * 60 * 60, "30h_viewed_user", "SP_KEY_HAS_SEND_EVENT_30_H"));
        milestones.add(new Milestone(100 * 60 * 60, "100h_viewed_user", "SP_KEY_HAS_SEND_EVENT_100_H"));
    }

    public void checkMilestones(long totalWatchTime) {
        for (Milestone milestone : milestones) {
            // The total must be strictly greater: 10 seconds does not pass the 10-second
            // milestone, 11 does. One call can send several events; a total of 700 seconds sends
            // the 10 s, 30 s, 1 min and 10 min events if none were sent before.
            if (totalWatchTime > milestone.thresholdSeconds && !milestone.sent) {
                milestone.sent = true;
                AppInitHelper.logAppsFlyerEvent(milestone.eventName, null);
                PrefsProvider.getLiveRoomPrefs().put(AppInitHelper.getContext(), milestone.spKey, true);
            }
        }
    }

    /**
     * The host event is sent on every call; the category event is sent only when categoryId is set
     * and then clears it, so it goes once per value set.
     */
    public void reportViewTime(int hostId, long viewTime) {
        Map<String, Object> host = new HashMap<>();
        host.put("host_id", hostId);
        host.put("view_time", viewTime);
        AppInitHelper.logAppsFlyerEvent("view_time_distributor", host);

        if (CommonUtils.isNotEmpty(categoryId)) {
            Map<String, Object> category = new HashMap<>();
            category.put("category_id", categoryId);
            category.put("view_time", viewTime);
            AppInitHelper.logAppsFlyerEvent("view_time_category", category);
            categoryId = null;
        }
    }

    /**
     * Set by other classes and used up by the next reportViewTime.
     */
    public static String categoryId;
}
