package com.ixvivel.android.common.fpshelper;

import java.util.concurrent.TimeUnit;

/**
 * Settings of the frame-rate monitor: the display's rate (60 Hz until FpsMonitor reads the real
 * one), how long a sample runs, the share of missed frames that counts as bad (red) or poor
 * (yellow), and who is told of each frame.
 */
public class FPSConfig {
    public float refreshRate = 60f;
    public float deviceRefreshRateInMs = 1000f / 60f;
    public float redFlagPercentage = 0.2f;
    public float yellowFlagPercentage = 0.05f;
    public long sampleTimeInMs = 736;
    public FrameDataCallback frameDataCallback;

    public long getSampleTimeInNs() {
        return TimeUnit.MILLISECONDS.toNanos(sampleTimeInMs);
    }
}
