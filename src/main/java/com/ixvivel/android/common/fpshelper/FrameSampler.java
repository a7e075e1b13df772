/*
 * Choreographer frame callback that timestamps every frame. It reports each frame-to-frame gap,
 * with its dropped-frame count, to the config's callback. Once a sample window has passed, it
 * hands that window's timestamps to FrameStatistics and starts a new window.
 */
package com.ixvivel.android.common.fpshelper;

import android.view.Choreographer;

import java.util.ArrayList;
import java.util.List;

public class FrameSampler implements Choreographer.FrameCallback {
	private List<Long> frameTimes;
	private long lastSampleTimeNs = 0;
	private FPSConfig config;
	private FrameStatistics callback;
	private boolean enabled = true;
	private final Object lock = new Object();

	public FrameSampler(FPSConfig config, FrameStatistics callback) {
		this.config = config;
		this.callback = callback;
		frameTimes = new ArrayList<>();
	}

	public void setEnabled(boolean enabled) {
		synchronized (lock){
			this.enabled = enabled;
		}
	}

	@Override
	public void doFrame(long currentNs) {
		if (enabled) {
			synchronized (lock){
				if (lastSampleTimeNs == 0) {
					//初始化时间戳
					lastSampleTimeNs = currentNs;
				} else if (config != null && config.frameDataCallback != null) {
					//返回一帧的数据
					long previousNs = frameTimes.get(frameTimes.size() - 1);
					int droppedFrames = Calculation.countSkippedFrames(previousNs, currentNs, config.deviceRefreshRateInMs);
					config.frameDataCallback.onFrameData(previousNs, currentNs, droppedFrames);
				}
				if (config != null && currentNs - lastSampleTimeNs > config.getSampleTimeInNs()) {
					//分析采样
					List<Long> frameTimesCopy = new ArrayList<>();
					frameTimesCopy.addAll(frameTimes);
					if (callback != null) {
						callback.analyzeFrames(config, frameTimesCopy);
					}
					//重置值
					frameTimes.clear();
					lastSampleTimeNs = currentNs;
				}
				frameTimes.add(currentNs);
				// Reposting keeps sampling going; once disabled, the else branch drops config and
				// callback and posts no further callback.
				Choreographer.getInstance().postFrameCallback(this);
			}
		} else {
			reset();
		}
	}

	private void reset() {
		synchronized (lock){
			frameTimes.clear();
			config = null;
			callback = null;
		}
	}
}
