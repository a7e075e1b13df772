/*
 * Measures lag within one timed window: the window runs from construction to stop(), LagPeriod
 * segments are added meanwhile, and getLagTime() sums their positive durations, capped by the
 * given maximum and by the elapsed time.
 */
package com.ixvivel.android.modules.liveroom.video.resolution;

import com.ixvivel.android.modules.liveroom.video.laggy.LagPeriod;

import java.util.ArrayList;

public class LaggyTimeCounter {
    public long startTime;
    public long stopTime;
    private long maxLagMillis = 5 * 1000;
    private ArrayList<LagPeriod> segments = new ArrayList<>();

    public LaggyTimeCounter(long lagMillis) {
        startTime = System.currentTimeMillis();
        maxLagMillis = lagMillis;
    }

    public void addSegment(LagPeriod period) {
        segments.add(period);
    }

    public void stop() {
        stopTime = System.currentTimeMillis();
    }

    /**
     * Sum of the recorded lag segments, capped by the maximum and by the
     * elapsed time rounded down to whole seconds.
     */
    public long getLagTime() {
        long lag = 0;
        long maxTime = 0;
        if (stopTime > startTime) {
            long duration = stopTime - startTime;
            if (duration > maxLagMillis)
                duration = maxLagMillis;
            else if (duration < 0)
                duration = 0;
            // Elapsed time is clamped to the maximum and cut to whole seconds: 4700 ms elapsed
            // with a 5000 ms cap gives 4000, so 4300 ms of lag returns 4000; with no later stop
            // the cap stays 0.
            maxTime = duration / 1000;
            maxTime *= 1000;
        }
        for (LagPeriod period : segments) {
            long durationS = period.getLagDuration();
            if (durationS > 0)
                lag += durationS;
        }
        if (lag > maxLagMillis)
            lag = maxLagMillis;
        else if (lag < 0)
            lag = 0;
        lag = (lag < maxTime) ? lag : maxTime;
        return lag;
    }
}
