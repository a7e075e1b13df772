/*
 * Turns one window of frame timestamps into a frame rate. Gaps longer than a frame period count as
 * skipped frames, which are subtracted from the number of periods the window spans. While
 * collecting is on, each window's fps is kept, and getFpsDistribution buckets and clears that
 * history.
 */
package com.ixvivel.android.common.fpshelper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FrameStatistics {

	private int lastFps = DEFAULT_FPS;
	private List<Integer> fpsHistory = new ArrayList<>();
	private final Object lock = new Object();
	private boolean collecting = false;

	public void analyzeFrames(FPSConfig config, List<Long> frameTimes) {
		if (config == null || frameTimes == null) {
			return;
		}

		//异常的刷新间隔-两帧之间的间隔
		List<Integer> skippedFramesInfo = new ArrayList<>();
		long prevFrameTime = -1;
		for (Long frameTime : frameTimes) {
			if (prevFrameTime == -1) {
				prevFrameTime = frameTime;
			} else {
				int skippedCount = Calculation.countSkippedFrames(prevFrameTime, frameTime, config.deviceRefreshRateInMs);
				if (skippedCount > 0) {
					skippedFramesInfo.add(skippedCount);
				}
				prevFrameTime = frameTime;
			}
		}
		// Assumes at least one timestamp, which FrameSampler always supplies; a single timestamp
		// gives a span of 0 that the clamp below raises to one opportunity.
		Long totalSampleTimeNs = frameTimes.get(frameTimes.size() - 1) - frameTimes.get(0);
		float totalSampleTimeInMs = TimeUnit.MILLISECONDS.convert(totalSampleTimeNs, TimeUnit.NANOSECONDS);
		long totalFrameOpportunities = 0;
		if (config.deviceRefreshRateInMs > 0) {
			totalFrameOpportunities = Math.round(totalSampleTimeInMs/config.deviceRefreshRateInMs);
		}
		if (totalFrameOpportunities < 1) {
			totalFrameOpportunities = 1;
		}
		int framesSkippedWithJanky = 0;
		int framesSkippedWithAll = 0;
		for(Integer skippedCount : skippedFramesInfo) {
			framesSkippedWithAll += skippedCount;
			if (skippedCount >= 2) {
				framesSkippedWithJanky += skippedCount;
			}
		}
		// Example at 60 Hz: a 1000 ms window spans round(1000 / 16.67) = 60 periods, and one 50 ms
		// gap counts 50 / 17 = 2 skipped frames (countSkippedFrames rounds the period). So fps =
		// round(60 / 60 * 58) = 58, and the jank share is 2 / 60 ≈ 0.033, compared against the
		// config thresholds.
		int fps = Math.round(config.refreshRate/totalFrameOpportunities * (totalFrameOpportunities - framesSkippedWithAll));
		float jankPercentage = framesSkippedWithJanky/(float) totalFrameOpportunities;
		Calculation.Metric jankFlag;
		if (jankPercentage >= config.redFlagPercentage) {
			jankFlag = Calculation.Metric.BAD;
		} else if (jankPercentage >= config.yellowFlagPercentage) {
			jankFlag = Calculation.Metric.MEDIUM;
		} else {
			jankFlag = Calculation.Metric.GOOD;
		}
		Map.Entry<Calculation.Metric, Integer> frameInfo = new AbstractMap.SimpleEntry<>(jankFlag, fps);
		//对最终FPS进行采样
		lastFps = frameInfo.getValue();

		if (collecting) {
			synchronized (lock) {
				fpsHistory.add(lastFps);
			}
		}
	}

	public int[] getFpsDistribution() {
		synchronized (lock) {
			int[] distribution = new int[5];
			int total = fpsHistory.size();
			int num0to15 = 0;
			int num15to30 = 0;
			int num30to45 = 0;
			int num45up = 0;
			for (int i = 0; i < total; ++i) {
				int fps = fpsHistory.get(i);
				// Buckets are 45 and up, 30 to 44, 15 to 29 and below 15; for a history of [58,
				// 40, 12] the result is [1, 0, 1, 1, 3].
				if (fps >= 45) {
					++num45up;
				} else if (fps >= 30) {
					++num30to45;
				} else if (fps >= 15) {
					++num15to30;
				} else {
					++num0to15;
				}
			}
			distribution[0] = num0to15;
			distribution[1] = num15to30;
			distribution[2] = num30to45;
			distribution[3] = num45up;
			distribution[4] = total;
			// Clearing makes each call report only the windows gathered since the previous call or
			// since collecting was turned on.
			fpsHistory.clear();
			return distribution;
		}
	}

	public void setCollecting(boolean collecting) {
		synchronized (lock) {
			this.collecting = collecting;
			if (collecting) {
				fpsHistory.clear();
			}
		}
	}

	private static final int DEFAULT_FPS = 60;

	public void reset() {
	}
}
