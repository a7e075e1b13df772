/*
 * Keeps the last windowSize FPS samples and, once the window is full, tests whether the totals and
 * the current cached packet counts show the output falling behind. HlsStatsMonitor adds one sample
 * per tick and calls exceedsThreshold right after.
 */
package player.stats.hls;

import java.util.ArrayList;

import player.stats.FpsSample;

/**
 * 滑动窗口统计，用于判定是否超过阈值。
 */
public class SampleWindow {
    private ArrayList<FpsSample> samples = new ArrayList<>();
    /** 窗口大小（容量） */
    private int windowSize;
    /** 视频/音频缓存包数的比值阈值 */
    public float bufferRatio;
    /** 最后TS帧率与输出帧率的比值阈值 */
    public float fpsRatio;

    /**
     * 创建滑动窗口统计器。
     * @param windowSize 窗口大小（队列容量）
     * @param fpsRatio 最后TS帧率累计与输出帧率累计的比值阈值
     * @param bufferRatio 视频/音频缓存的比值阈值
     */
    public SampleWindow(int windowSize, float fpsRatio, float bufferRatio) {
        this.windowSize = windowSize;
        this.bufferRatio = bufferRatio;
        this.fpsRatio = fpsRatio;
    }

    /**
     * 添加一条样本到窗口。
     * @param sample 待加入窗口的样本
     */
    public void add(FpsSample sample) {
        // 达到容量时从队列头淘汰旧样本
        if (windowSize > 0) {
            // Evicts the oldest sample, so for a positive windowSize the window never grows past
            // it; with windowSize zero or below nothing is evicted.
            if (samples.size() == windowSize) {
                samples.remove(0);
            }
        }

        samples.add(sample);
    }

    /**
     * 清空窗口中的所有样本。
     */
    public void clear() {
        samples.clear();
    }

    /**
     * Returns false until the window is full, so no verdict comes from partial data.
     */
    public boolean exceedsThreshold(float videoCached, float audioCached) {
        if (samples.size() == windowSize) {
            float videoLastTsFpsTotal = 0.0f;
            float videoOutputFpsTotal = 0.0f;
            for (FpsSample sample : samples) {
                videoLastTsFpsTotal += sample.lastTsFps;
                videoOutputFpsTotal += sample.outputFps;
            }

            // == 判定阈值 ==
            // 窗口内最后TS帧率累计超过输出帧率累计的一定倍数，且视频缓存多于音频缓存
            final boolean exceedFps = fpsRatio > 0 && videoLastTsFpsTotal > fpsRatio * videoOutputFpsTotal && videoCached > audioCached;
            // 视频缓存超过音频缓存的一定倍数
            final boolean exceedBuffer = bufferRatio > 0 && videoCached > bufferRatio * audioCached;
            // Example: with fpsRatio 1.2, totals of 360 last-TS FPS and 250 output FPS exceed 300
            // as long as video packets outnumber audio packets; with bufferRatio 3, 400 video
            // packets against 100 audio packets exceed 300. A ratio of zero or below turns its
            // test off.
            return exceedFps || exceedBuffer;
        }
        return false;
    }
}
