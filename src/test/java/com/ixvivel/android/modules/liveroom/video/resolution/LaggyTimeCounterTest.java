/*
 * Checks LaggyTimeCounter built with 5000. The window runs 10000 to 13750, which is 3750 ms or 3
 * whole seconds, so lag is capped at 3000. A 250 ms stall drops out, leaving 1200. Adding a 2900
 * ms stall makes 4100, which is capped to 3000. A window with no stop time counts no lag.
 */
package com.ixvivel.android.modules.liveroom.video.resolution;

import static org.junit.Assert.assertEquals;

import com.ixvivel.android.modules.liveroom.video.laggy.LagPeriod;

import org.junit.Test;

/** The lag of a window: short stalls drop out, and the total is capped by the window's whole seconds. */
public class LaggyTimeCounterTest {

    private static LagPeriod period(long start, long end) {
        LagPeriod period = new LagPeriod();
        period.startTime = start;
        period.endTime = end;
        return period;
    }

    @Test
    public void shortStallsDropAndWholeSecondsOfTheWindowCap() {
        LaggyTimeCounter counter = new LaggyTimeCounter(5000);
        counter.startTime = 10_000;
        counter.stopTime = 13_750;
        counter.addSegment(period(0, 250));
        counter.addSegment(period(0, 1_200));
        assertEquals(1_200, counter.getLagTime());

        counter.addSegment(period(0, 2_900));
        assertEquals(3_000, counter.getLagTime());
    }

    @Test
    public void unstoppedWindowCountsNoLag() {
        // No startTime or stopTime is set, so the 2000 ms segment must count for nothing.
        LaggyTimeCounter counter = new LaggyTimeCounter(5000);
        counter.addSegment(period(0, 2_000));
        assertEquals(0, counter.getLagTime());
    }
}
