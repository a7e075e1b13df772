package com.ixvivel.android.modules.liveroom.video.laggy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A minute's lag report: lags of other minutes and short stalls stay out, the total stays within play time. */
public class MinuteStatisticsTest {

    /** A minute boundary (GMT+8 minutes start on whole UTC minutes). */
    private static final long T = 1_699_999_980_000L;

    private static LagPeriod lag(long start, long end) {
        LagPeriod period = new LagPeriod();
        period.startTime = start;
        period.endTime = end;
        return period;
    }

    @Test
    public void countsOnlyThisMinutesRealLagsWithinPlayTime() {
        MinuteStatistics minute = new MinuteStatistics();
        minute.startTime = T;
        minute.endTime = T + 42_700;
        minute.addLagPeriod(lag(T + 1_000, T + 2_500));
        minute.addLagPeriod(lag(T + 3_000, T + 3_200));
        minute.addLagPeriod(lag(T + 60_500, T + 62_500));

        assertEquals(42, minute.getLagSeconds());
        assertEquals(1_500, minute.getTotalLagMillis());
        assertEquals(1, minute.getLagCount());

        minute.endTime = T + 1_000;
        assertEquals(1_000, minute.getTotalLagMillis());
    }
}
