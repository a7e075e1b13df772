/*
 * Measures frame rate by hooking a FrameSampler into the Choreographer. start builds a fresh
 * FPSConfig from the default display's refresh rate and wires a new FrameStatistics to a sampler
 * that reposts itself each frame. While collecting is on, the statistics keep one fps value per
 * sample window, which getFpsDistribution buckets and drains. Public methods synchronize on the
 * monitor, so they do not interleave.
 */
package com.ixvivel.android.common.fpshelper;

import android.content.Context;
import android.view.Choreographer;
import android.view.Display;
import android.view.WindowManager;

import app.log.Logger;
import com.ixvivel.android.common.helper.image.AppInitHelper;

public class FpsMonitor {
    private FPSConfig config;
    private FrameSampler frameSampler;
    private FrameStatistics statistics;

    private void readRefreshRate(Context context) {
        if (config != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // A non-positive rate is skipped to avoid division by zero. At 60 Hz the period is
            // 1000 / 60 ≈ 16.67 ms.
            if (display.getRefreshRate() > 0) {
                //计算出设备刷新率
                config.deviceRefreshRateInMs = 1000f / display.getRefreshRate();
                config.refreshRate = display.getRefreshRate();
                Logger.info("refreshRate = " +
                        config.refreshRate +
                        ",deviceRefreshRateInMs=" +
                        config.deviceRefreshRateInMs);
            }
        }
    }

    /***
     * 获取fps分布
     * @return int array of length 5. 0代表0-15 1代表15-30 2代表30-45 3代表45以上 4代表总数
     */
    public synchronized int[] getFpsDistribution() {
        if (statistics != null) {
            return statistics.getFpsDistribution();
        }
        return null;
    }

    public synchronized void start() {
        // Disables a sampler left from an earlier start, so only the new one keeps reposting
        // itself.
        if (frameSampler != null) {
            frameSampler.setEnabled(false);
        }
        //init constants
        config = new FPSConfig();
        //init refresh rate
        readRefreshRate(AppInitHelper.getContext());
        statistics = new FrameStatistics();
        frameSampler = new FrameSampler(config, statistics);
        // start must run on a thread with a Looper, since Choreographer.getInstance needs one.
        Choreographer.getInstance().postFrameCallback(frameSampler);
    }

    public synchronized void stop() {
        if (frameSampler != null) {
            frameSampler.setEnabled(false);
        }
        if (statistics != null) {
            statistics.reset();
        }
        config = null;
        statistics = null;
        frameSampler = null;
        config = null;
    }

    public synchronized void setCollecting(boolean collecting) {
        if (statistics != null) {
            statistics.setCollecting(collecting);
        }
    }
}
