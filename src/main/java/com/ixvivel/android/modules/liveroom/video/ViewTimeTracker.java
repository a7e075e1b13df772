/*
 * Adds up video viewing time across start/stop pairs in a single shared instance. Once the total
 * passes ten minutes it logs two analytics events, then ignores every later call.
 */
package com.ixvivel.android.modules.liveroom.video;

import com.facebook.appevents.AppEventsLogger;
import com.ixvivel.android.common.helper.image.AppInitHelper;

public class ViewTimeTracker
{
    private boolean finished = false;
    private long totalMillis = 0;
    private long startMillis = 0;

    /**
     * Holder idiom: the instance is created when the holder class is first used, and class
     * initialisation makes that creation thread-safe.
     */
    static class ViewTimeTrackerHolder{
        static final ViewTimeTracker instance = new ViewTimeTracker();
    }

    private ViewTimeTracker(){
    }

    public synchronized void start(){
        if(finished){
            return;
        }
        // A second start before stop overwrites the earlier start time.
        startMillis = System.currentTimeMillis();
    }

    public synchronized void stop(){
        if(finished){
            return;
        }
        // A stop without a preceding start adds nothing. Example: start at 1000 and stop at 61000
        // adds 60000 ms, and the total must exceed 600000 ms to finish.
        if(startMillis > 0){
            long current = System.currentTimeMillis();
            long currentMillis = current - startMillis;
            startMillis = 0;

            totalMillis += currentMillis;
            if((totalMillis > 10*60*1000) && !finished){
                AppEventsLogger.newLogger(AppInitHelper.getContext()).logEvent("VIDEO_VIEW_TEN_MINUTE");
                finished = true;
                AppInitHelper.trackEvent("AF_EVENT_VIDEO_VIEW_TEN_MINUTE", null);
            }
        }
    }
}
