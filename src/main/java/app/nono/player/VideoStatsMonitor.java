/*
 * Samples a player's network and output frame rates every five seconds on its own handler thread,
 * averages them, and reports the averages through AppLogger after twelve samples or when the pixel
 * count changes. setPlayer supplies the player and setRunning starts the loop; a sample is taken
 * only while both are set. Sums, counts and the handler are shared between callers and the stats
 * thread under objectLock. stop ends the thread.
 */
package app.nono.player;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.pribevel.common.utils.CommonUtil;

import app.analytics.AppLogger;
import app.log.Logger;

import java.math.BigDecimal;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class VideoStatsMonitor {

	private static final int MSG_START = 200;
	private static final int MSG_RESET = 201;
	/**
	 * Sampling period in ms: 12 periods make the 60000 ms report window. The first sample after
	 * setRunning waits MUM_DELAY instead.
	 */
	private static final int MUM_INTERVAL = 5000;
	private static final int MUM_DELAY = 5500;

	private Handler entityHandler = null;
	private IMediaPlayer iMediaPlayer = null;
	private boolean svmLooping = false;

	private final Object objectLock = new Object();
	private float upfsT = 0;
	private float upfsC = 0;
	private float nfpsT = 0;
	private float nfpsC = 0;
	private int intervals = 0;
	private int pixelCount = 0;
	private int playerType = 0;
	private Context context;

	 {
		// Instance initializer, so every instance starts its own thread before the constructor
		// body; the thread lives until stop quits its looper.
		HandlerThread thread = new HandlerThread("VideoStatsThread");
		thread.start();
		entityHandler = new Handler(thread.getLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case MSG_START:
						synchronized (objectLock) {
							if (iMediaPlayer != null) {
								if (svmLooping && entityHandler != null) {
									IjkMediaPlayer ijkMediaPlayer = null;
									if (iMediaPlayer != null && iMediaPlayer instanceof IjkMediaPlayer) {
										ijkMediaPlayer = (IjkMediaPlayer) iMediaPlayer;
									}
									if (ijkMediaPlayer != null) {
										float n = roundToTwoDecimals(ijkMediaPlayer.getVideoNetworkFramesPerSecond());
										float u = roundToTwoDecimals(ijkMediaPlayer.getVideoOutputFramesPerSecond());
										// A reading of -1 or below is left out of its average but
										// still counts toward intervals.
										if (u > -1) {
											upfsT += u;
											upfsC++;
										}
										if (n > -1) {
											nfpsT += n;
											nfpsC++;
										}
										intervals++;
										Logger.info("VideoStats upfs=" + getUpfs() + ",nfps=" + getNfps());

										// report once a minute of samples has been collected
										if (intervals * MUM_INTERVAL == 60000) {
											reportStats();
										}
									}
									// Rescheduled even when the player is not an IjkMediaPlayer.
									// The loop ends only when setRunning(false) fails the check
									// above or setPlayer(null) removes the message.
									entityHandler.sendEmptyMessageDelayed(MSG_START, MUM_INTERVAL);
								}
							}
						}
						break;
					case MSG_RESET:
						Logger.info("VideoStats reset samples");
						synchronized (objectLock) {
							// Reports samples taken at the old pixel count before taking the new
							// one from arg1, so each report covers one pixel count.
							reportStats();
							pixelCount = msg.arg1;
						}
						break;
					default:
				}
				return true;
			}
		});
	}

	private void resetSamples(){
		upfsT = 0;
		nfpsT = 0;
		upfsC = 0;
		nfpsC = 0;
		intervals = 0;
	}

	public void setRunning(boolean running) {
		synchronized (objectLock) {
			this.svmLooping = running;
			if (svmLooping && entityHandler != null) {
				entityHandler.removeMessages(MSG_START);
				entityHandler.sendEmptyMessageDelayed(MSG_START, MUM_DELAY);
			}
		}
	}

	public int getUpfs() {
		// Truncated integer average, e.g. samples 29.5 and 30.5 give 60 / 2 = 30; -1 when no
		// sample was counted.
		return upfsC > 0 ? (int) (upfsT / upfsC) : -1;
	}

	public int getNfps() {
		return nfpsC > 0 ? (int) (nfpsT / nfpsC) : -1;
	}

	public void stop() {
		if (entityHandler != null) {
			synchronized (objectLock) {
				entityHandler.removeCallbacksAndMessages(null);
				// quitSafely lets already due messages finish. The handler is set to null, so
				// later setRunning and setPixelCount calls do nothing.
				entityHandler.getLooper().quitSafely();
				entityHandler = null;
			}
		}
	}

	public void setPlayerType(int type) {
		this.playerType = type;
	}

	public void setPixelCount(int count) {
		synchronized (objectLock) {
			// Only a positive count that differs from the current one queues a reset. The field
			// changes later on the stats thread, so repeated calls before then can queue more than
			// one reset.
			if (entityHandler != null && count > 0 && pixelCount != count) {
				entityHandler.sendMessage(entityHandler.obtainMessage(MSG_RESET, count, 0));
			}
		}
	}

	public void setPlayer(IMediaPlayer iMediaPlayer) {
		synchronized (objectLock) {
			this.iMediaPlayer = iMediaPlayer;
			if (this.iMediaPlayer == null) {
				if (entityHandler != null) {
					entityHandler.removeMessages(MSG_START);
				}
				resetSamples();
			}
		}
	}

	private void reportStats() {

		// Does nothing before the first sample. Both handler cases call it with objectLock held,
		// and it clears the samples after reporting.
		if (intervals > 0) {
			Logger.error("VideoStats stats upfs====" + getUpfs() + ",nfps=" + getNfps() + ",pixel=" + pixelCount);
			AppLogger.logVideoStats(context, String.valueOf(playerType), String.valueOf(getUpfs()), String.valueOf(getNfps()), CommonUtil.getCurrentDateTime(), String.valueOf(pixelCount));
			resetSamples();
		}
	}

	/**
	 * Rounds half up to two places from the float's exact binary value, e.g. 29.996 becomes 30.00.
	 */
	private static float roundToTwoDecimals(float value) {
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		return bd.floatValue();
	}

	public VideoStatsMonitor(Context context) {
		this.context = context;
	}
}
