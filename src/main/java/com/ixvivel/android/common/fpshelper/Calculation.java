package com.ixvivel.android.common.fpshelper;

import java.util.concurrent.TimeUnit;

/**
 * Frame-timing helpers shared by the sampler and the statistics code.
 */
public class Calculation {

    public enum Metric {
        GOOD, BAD, MEDIUM
    }

    /**
     *
     * @param previousNs Time of previous frame in nanosecond
     * @param currentNs Time of current frame in nanosecond
     * @param deviceRefreshRateInMs Device refresh rate in millisecond
     * @return count of skipped frames. Min = 0
     */
    public static int countSkippedFrames(long previousNs, long currentNs, float deviceRefreshRateInMs) {
        long differenceInMs = TimeUnit.MILLISECONDS.convert((currentNs - previousNs), TimeUnit.NANOSECONDS);
        long roundedFrameRateInMs = Math.round(deviceRefreshRateInMs);
        return differenceInMs > roundedFrameRateInMs && roundedFrameRateInMs > 0 ? (int) (differenceInMs / roundedFrameRateInMs) : 0;
    }
}
