/*
 * Process-wide holder of Google Analytics trackers. initialize creates the single instance,
 * getInstance hands it out, and getTracker builds each Target's tracker on first request and
 * caches it in a map. The static methods lock the class and getTracker locks the instance, so two
 * concurrent first requests for one target still build only one tracker.
 */
package com.ixvivel.android.common.helper.statistics.google;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Used to access the Google Analytics trackers throughout the app.
 */
public final class AnalyticsTrackers {

    /**
     * APP is the only target. Adding another needs a matching case in getTracker, or the default
     * branch throws.
     */
    public enum Target {
        APP,
    }

    private static AnalyticsTrackers instance;


    /**
     * Must run once before getInstance; a second call throws. Only the application context is
     * kept.
     */
    public static synchronized void initialize(Context context) {
        if (instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }

        instance = new AnalyticsTrackers(context);
    }

    /**
     * Throws until initialize has run.
     */
    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }

        return instance;
    }

    private final Context appContext;
    /**
     * One tracker per Target, filled lazily by getTracker and kept for the life of the instance.
     */
    private final Map<Target, Tracker> trackers = new HashMap<Target, Tracker>();

    private AnalyticsTrackers(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public synchronized Tracker getTracker(Target target) {
        if (!trackers.containsKey(target)) {
            switch (target) {
                case APP: {
                    String testk = "UA-XXXXXXXX-X";
                    // Built once with the fixed tracking id above. Later calls return the cached
                    // tracker.
                    Tracker tracker = GoogleAnalytics.getInstance(appContext).newTracker(testk);
                    trackers.put(target, tracker);
                    break;
                }

                default: {
                    // Reached only for an enum constant with no case above.
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
                }
            }
        }

        return trackers.get(target);
    }
}
