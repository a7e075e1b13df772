/*
 * Wraps a VideoPlayer for live streams and sends its frames either through an off-screen
 * VideoRender or straight to a SurfaceHolder. The constructor picks the mode from device
 * performance, a remote player config and a debug preference. A URL given to startPlay waits in
 * pendingUrl until an output exists: in off-screen mode the renderer builds a Surface and hands it
 * over through onSurfaceReady, otherwise setDisplay supplies the holder, and the data source is
 * then set on the main thread. Render errors reported to onRenderError can turn off-screen mode
 * off and replay the pending or current URL on the holder. Most URL and surface state changes
 * under lock.
 */
package app.nono.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.TableLayout;

import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.firebase.DeviceConfigManager;
import com.ixvivel.android.modules.live_record.media.RecordConfig;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.protocols.entity.DeviceCustomConfigEntity;

import app.analytics.AppLogger;
import app.log.Logger;
import app.prefs.PrefsProvider;
import app.util.common.AppUtils;

import player.stats.FpsStatsMonitor;
import player.stats.hls.HlsStatsMonitor;

import video.render.VideoRender;

import app.nono.decode.DecodeSettings;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.bandwith.v2.Hls;
import tv.danmaku.ijk.media.player.bean.DynamicBufferInfo;

public class NonoLivePlayer implements VideoRender.RenderListener {

	/**
	 * Render error codes handled in onRenderError: 20 falls back to direct playback and can
	 * restart the stream, and 32 updates the stored green-screen value.
	 */
	private static final int CODE_ONLY_USE_H264 = 20;
	private static final int CODE_BRUSH_BACK = 32;
	/**
	 * Static, so setSoundEnabled on any instance, or a code 21 render error, changes the value
	 * every instance sees.
	 */
	private static boolean soundEnabled = true;

	private int rotation;
	private final Object lock = new Object();
	private CropRectListener cropListener;
	private PositionListener positionListener;
	private VideoRender offScreenRenderer;
	private VideoPlayer mediaPlayer;
	private Context context;
	private Handler mainHandler;
	private SurfaceHolder surfaceHolder;
	private Surface surface = null;
	private String pendingUrl = null;
	private String currentUrl = null;
	/**
	 * Written from render callbacks and from callers, not always under lock, so it is volatile to
	 * keep writes visible across threads.
	 */
	private volatile boolean offScreenEnabled = true;
	private volatile boolean released = false;
	private NonoLivePlayer.PlaybackStartListener playbackStartListener;

	/**
	 * Registered on the player in the constructor and removed in reset. Only size changes are
	 * used, and they reach the renderer only while off-screen mode is on.
	 */
	private VideoPlayer.PlayerListener videoSizeListener = new VideoPlayer.PlayerListener() {
		@Override
		public void onPrepared(IMediaPlayer iMediaPlayer) {
		}

		@Override
		public void onCompletion(IMediaPlayer iMediaPlayer) {
		}

		@Override
		public void onInfo(IMediaPlayer iMediaPlayer, int what, int extra, Object o) {
		}

		@Override
		public void onError(IMediaPlayer iMediaPlayer, int what, int extra) {

		}

		@Override
		public void onBufferingUpdate(int percent) {
		}

		@Override
		public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
			if (offScreenEnabled) {
				offScreenRenderer.setVideoSize(width, height);
			}
		}
	};

	public NonoLivePlayer(Context context, RecordConfig config, final FpsStatsMonitor.FpsStatsListener fpsStatsListener, HlsStatsMonitor.HlsStatsListener hlsStatsListener, Hls hls) {
		this.context = context.getApplicationContext();
		mainHandler = new Handler(Looper.getMainLooper());
		// Created in every mode, so stop, reset and startOffScreen call it without a null check.
		// The second argument is false only when the stored green-screen value is 1, and rotation
		// is still 0 here.
		offScreenRenderer = new VideoRender(this, getGreenScreenDevice(this.context) != 1, rotation);

		if (DevicePerformance.isLowEnd(this.context)) {
			offScreenEnabled = false;
		} else {
			DeviceCustomConfigEntity.PlayerCommonConfig playerConfig = DeviceConfigManager.getInstance().getPlayerCommonConfig();
			// A remote green_screen_device of 1 or the debug switch keeps frames off the
			// off-screen path. The off-screen environment is initialised only when neither holds.
			if ((playerConfig != null && playerConfig.green_screen_device == 1) || (boolean) PrefsProvider.getDebugPrefs().get(this.context, "CLOSE_OFF_SCREEN_CONFIG_ON", false)) {
				offScreenEnabled = false;
			} else {
				offScreenEnabled = true;
				offScreenRenderer.initOffscreen();
			}
		}
		mediaPlayer = new VideoPlayer(this.context,config, fpsStatsListener,hlsStatsListener,hls);
		mediaPlayer.addListener(videoSizeListener);
	}


	public String getCurrentUrl() {
		return currentUrl;
	}

	/**
	 * Angles of 360 or more are ignored, so callers must pass a normalised angle. The field
	 * changes only when a renderer exists.
	 */
	public void setRotation(int rotation) {
		if (rotation >= 360) return;
		if (offScreenRenderer != null) {
			offScreenRenderer.setRotation(rotation);
			this.rotation = rotation;
		}
	}

	/**
	 * True for 90 and 270, e.g. 270 % 180 = 90, and false for 0 and 180.
	 */
	public boolean isRotated() {
		return rotation % 180 != 0;
	}

	/**
	 * Steps a quarter turn and wraps 270 back to 0: 270 + 90 = 360, and 360 % 360 = 0.
	 */
	public void setRotation() {
		if (offScreenRenderer != null) {
			rotation += 90;
			rotation %= 360;
			offScreenRenderer.setRotation(rotation);
		}
	}

	/**
	 * Unlike stop, this also forgets both URLs, so no later surface or error callback can replay
	 * the stream. Queued main-thread tasks, such as posted setDataSource calls, are dropped before
	 * the player is reset.
	 */
	public void stopAndReset() {
		synchronized (lock) {
			pendingUrl = null;
			currentUrl = null;
			surface = null;
			mainHandler.removeCallbacksAndMessages(null);
			mediaPlayer.reset();
			offScreenRenderer.destroySurface();
		}
	}

	/**
	 * Keeps pendingUrl and currentUrl, so a later onSurfaceReady or an error fallback can still
	 * start the last stream.
	 */
	public void stop() {
		synchronized (lock) {
			surface = null;
			mainHandler.removeCallbacksAndMessages(null);
			mediaPlayer.reset();
			offScreenRenderer.destroySurface();
		}
	}

	public long getCurrentPosition() {
		synchronized (lock) {
			return this.mediaPlayer.getAudioCachedPackets();
		}
	}

	public long getBufferedPosition() {
		if (mediaPlayer != null) {
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	public long getDuration() {
		if (mediaPlayer != null) {
			return mediaPlayer.getDuration();
		}
		return 0;
	}

	public DynamicBufferInfo getBufferInfo() {
		synchronized (lock) {
			return mediaPlayer.getBufferInfo();
		}
	}

	public int getVideoWidth() {
		synchronized (lock) {
			return this.mediaPlayer.getVideoDecoderType();
		}
	}

	public int getVideoHeight() {
		synchronized (lock) {
			return this.mediaPlayer.getVideoFps();
		}
	}

	public Rect getVideoRect() {
		if (offScreenRenderer != null) {
			return offScreenRenderer.getCoverRect();
		}
		return null;
	}

	public long getTcpSpeed() {
		synchronized (lock) {
			return mediaPlayer.getVideoCachedPackets();
		}
	}

	public boolean isPrepared() {
		synchronized (lock) {
			return mediaPlayer.isRenderStarted();
		}
	}

	public boolean isLooping() {
		if (mediaPlayer != null) {
			return mediaPlayer.isLastTsReadDone();
		}
		return false;
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.initRecording();
	}

	public boolean isBuffering() {
		return mediaPlayer != null && mediaPlayer.startRecording();
	}

	public boolean isPlayingOffScreen() {
		synchronized (lock) {
			return this.mediaPlayer.isPlaying();
		}
	}

	public float getSpeed() {
		if (mediaPlayer != null) {
			return this.mediaPlayer.getPlaybackSpeed();
		}
		return 1f;
	}

	public void setSpeed(float v) {
		if (mediaPlayer != null) {
			mediaPlayer.setSpeed(v);
		}
	}

	public boolean isOffScreenEnabled() {
		return offScreenEnabled;
	}

	/**
	 * The enhancement (turbo) pass and rotation are both done by the off-screen renderer, so they
	 * are offered only while it is in use.
	 */
	public boolean supportsVideoEnhance() {
		return isOffScreenEnabled();
	}

	public boolean isTurboSupported() {
		return isOffScreenEnabled();
	}

	public boolean isRotationSupported() {
		return isOffScreenEnabled();
	}

	public boolean canRotate() {
		return isOffScreenEnabled();
	}

	public boolean isBufferingPaused() {
		return isBuffering() && !isPlaying();
	}

	/**
	 * True once reset() has released the player and the renderer.
	 */
	public boolean isReleased() {
		return released;
	}

	public void setPlayWhenReady(boolean playWhenReady) {
		if (playWhenReady) {
			resume();
		} else {
			pause();
		}
	}

	public void startOffScreen() {
		offScreenRenderer.releaseEglEnv();
	}

	public void pauseOffScreen() {
		if (offScreenRenderer != null) {
			offScreenRenderer.setScaleMode(2);
		}
	}

	public void resumeOffScreen() {
		if (offScreenRenderer != null) {
			offScreenRenderer.setScaleMode(1);
		}
	}

	public void enableOffScreen() {
		DecodeSettings.sEnabled = true;
	}

	/**
	 * Releases the player and renderer rather than resetting them, detaches the size listener and
	 * sets released. Nothing here rebuilds them, so later calls reach the released objects.
	 */
	public void reset() {
		synchronized (lock) {
			pendingUrl = null;
			currentUrl = null;
			surfaceHolder = null;
			mainHandler.removeCallbacksAndMessages(null);
			mediaPlayer.release();
			offScreenRenderer.release();
			mediaPlayer.removeListener(videoSizeListener);
			released = true;
		}
	}

	public void pause() {
		if (mediaPlayer != null) {
			this.mediaPlayer.resetRecording();
		}
	}

	public void resume() {
		if (mediaPlayer != null) {
			this.mediaPlayer.stopRecording();
		}

	}

	/**
	 * Returns 0 when there is no context or no stored value. onRenderError stores 2 for code 31,
	 * and stores 1 for code 32 unless the value is already 2.
	 */
	private static int getGreenScreenDevice(Context context) {
		return context == null ? 0 : (int) PrefsProvider.getLiveRoomPrefs().get(context, "GREEN_SCREEN_DEVICE_V3", 0);
	}

	/**
	 * Only the value 2, written after render error 31, counts here; 1 does not.
	 */
	public static boolean isGreenScreenDevice(Context context) {
		return getGreenScreenDevice(context.getApplicationContext()) == 2;
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	/**
	 * Writes the static field, so the change applies to every instance.
	 */
	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	/**
	 * Makes sure the native libraries are loaded, then starts preconnection only for a positive
	 * buffer size and a non-empty file path.
	 */
	public static void initPreconnect(int connBuffersize, String preconnFile) {
		IjkMediaPlayer.loadLibrariesOnce(null);
		if (connBuffersize > 0 && !TextUtils.isEmpty(preconnFile))
			IjkMediaPlayer.initPreconn(connBuffersize, preconnFile);
	}

	public int getAudioSessionId() {
		if (mediaPlayer != null) {
			return mediaPlayer.getRecordedMedia();
		}
		return -1;
	}

	public void setVolume(float left, float right) {
		if (mediaPlayer != null) {
			mediaPlayer.setVolume(left, right);
		}
	}

	public void setSpeedLevel(int level) {
		if (mediaPlayer != null) {
			mediaPlayer.setBufferLimit(level);
		}
	}

	public void setMute(boolean mute) {
		if (mediaPlayer != null) {
			mediaPlayer.setMute(mute);
		}
	}

	/**
	 * In off-screen mode the holder is only stored, for a later fallback. In direct mode it goes
	 * to the player at once, and a URL waiting for it is started. A null holder still reaches the
	 * player but never starts playback.
	 */
	public void setDisplay(SurfaceHolder surfaceHolder) {
		synchronized (lock) {
			this.surfaceHolder = surfaceHolder;
			if (!offScreenEnabled) {
				mediaPlayer.setDisplay(this.surfaceHolder);
				if (!TextUtils.isEmpty(pendingUrl) && surfaceHolder != null) {
					tryChangeToNoOffScreenPlay();
				}
			}
		}
	}

	public void setOption(boolean hardCodec, int highWaterMarkLevel) {
		mediaPlayer.setConnPool(hardCodec, highWaterMarkLevel);
	}

	public void setPlayerListener(VideoPlayer.PlayerListener playerListener) {
		mediaPlayer.addListener(playerListener);
	}

	public void removePlayerListener(VideoPlayer.PlayerListener playerListener) {
		mediaPlayer.removeListener(playerListener);
	}

	/**
	 * Ignored while off-screen mode is off, so the view's texture reaches the renderer only in
	 * that mode.
	 */
	public void setSurfaceTexture(SurfaceTexture surfaceTexture, int width, int height) {
		if (offScreenEnabled) {
			offScreenRenderer.setSurfaceTexture(surfaceTexture, width, height);
		}
	}

	public void setSurfaceSize(Surface surface, int width, int height) {
		if (offScreenEnabled) {
			offScreenRenderer.setSurface(surface, width, height);
		}
	}

	public void setVideoSize(int width, int height) {
		if (offScreenEnabled) {
			offScreenRenderer.setFrameSize(width, height);
		}
	}

	public void setTableLayout(TableLayout tableLayout) {
		mediaPlayer.setStatsView(tableLayout);
	}

	public int getPlayerProperty(String key) {
		synchronized (lock) {
			return mediaPlayer.switchUrl(key);
		}
	}

	public void setPositionListener(NonoLivePlayer.PositionListener positionListener) {
		this.positionListener = positionListener;
	}

	public void setCropRectListener(NonoLivePlayer.CropRectListener cropListener) {
		this.cropListener = cropListener;
	}

	/**
	 * Empty URLs are ignored. currentUrl is always updated, so error handling can restart the
	 * stream. In off-screen mode the URL waits in pendingUrl until onSurfaceReady; in direct mode
	 * it plays at once if a holder is set, otherwise it waits for setDisplay.
	 */
	public void startPlay(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		FloatWindowManager.getInstance().setForceRestart(false);
		FloatWindowManager.getInstance().setAudioOnly(false);
		synchronized (lock) {
			this.pendingUrl = null;
			this.currentUrl = url;
			if (offScreenEnabled) {
				Logger.debug("xk nonoliveplayer startPlay url=");
				pendingUrl = url;
				offScreenRenderer.createSurface();
			} else if (surfaceHolder != null) {
				mediaPlayer.setDataSource(url, surfaceHolder);
			} else {
				pendingUrl = url;
			}
		}
	}

	public void setLooping(boolean recordingPauseSwitch) {
		synchronized (lock) {
			mediaPlayer.setRecordingPaused(recordingPauseSwitch);
		}
	}

	public void setPlaybackStartListener(NonoLivePlayer.PlaybackStartListener listener) {
		this.playbackStartListener = listener;
	}

	@Override
	public void onAdaptScale(float ratioX, float ratioY) {
		if (positionListener != null) {
			positionListener.onPosition(ratioX, ratioY);
		}
	}

	/**
	 * Posted to the main thread, so the start listener runs there whatever thread the renderer
	 * reports from.
	 */
	@Override
	public void onFirstFrame() {
		this.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (playbackStartListener != null) {
					playbackStartListener.onPlaybackStart();
				}
			}
		});
	}

	@Override
	public void onCoverRect(Rect rect) {
		if (cropListener != null && rect != null) {
			cropListener.onCropRect(rect);
		}
	}

	/**
	 * Sets offScreenEnabled back to true even if an error had cleared it, then plays the pending
	 * URL on the new surface. The posted task reads pendingUrl when it runs, and stop, reset and
	 * stopAndReset drop it via removeCallbacksAndMessages if they run first.
	 */
	@Override
	public void onSurfaceReady(Surface surface) {
		synchronized (lock) {
			this.surface = surface;
			offScreenEnabled = true;
			if (!TextUtils.isEmpty(pendingUrl)) {
				this.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						Logger.error("NonoLivePlayer onPlayerSurfaceCreated, mPendingUrl2=" + pendingUrl);
						mediaPlayer.setDataSource(pendingUrl, NonoLivePlayer.this.surface);
						pendingUrl = null;
					}
				});
			}
		}
	}

	@Override
	public void onCapture(Bitmap bitmap) {

	}

	@Override
	public void onRenderError(final int i, final String s) {
		// Every code is logged; codes without a case below are only logged.
		Logger.error("NonoLivePlayer onGLError code=" + i + ",msg=" + s);
		switch (i) {
			// Off-screen rendering is unsupported here. With a holder and a waiting URL, that URL
			// switches to direct play. With a holder but nothing waiting, the current stream is
			// stopped and restarted on the main thread, and startPlay takes the direct branch
			// because the flag is now false. Without a holder nothing is replayed.
			case CODE_ONLY_USE_H264:
				offScreenEnabled = false;
				if (surfaceHolder != null) {
					if (!TextUtils.isEmpty(pendingUrl)) {
						tryChangeToNoOffScreenPlay();
					} else {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								if (!TextUtils.isEmpty(currentUrl)) {
									final String url = currentUrl;
									stopAndReset();
									startPlay(url);
								}
							}
						});
					}
				}
				AppLogger.logEvent(context, "video_not_support_off_screen", null, null, null, null, s + ", code=" + i);
				break;
			// Stores 2 so later sessions see a green-screen device. The current URL moves back
			// into pendingUrl, so it plays directly now if a holder exists, or later when
			// setDisplay supplies one.
			case 31:
				offScreenEnabled = false;
				if (!TextUtils.isEmpty(currentUrl)) {
					pendingUrl = currentUrl;
					tryChangeToNoOffScreenPlay();
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						PrefsProvider.getLiveRoomPrefs().put(context, "GREEN_SCREEN_DEVICE_V3", 2);
					}
				});
				AppLogger.logEvent(context, "test_video_green_screen_device", null, null, null, null, s);
				break;
			// A stored 2 is kept and only logged. Any other value becomes 1, which makes the next
			// constructor pass false as the renderer's second argument.
			case CODE_BRUSH_BACK:
				if (getGreenScreenDevice(context) == 2) {
					AppLogger.logEvent(context, "test_video_green_screen_greentonormal", null, null, null, null, "green screen before");
				} else {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							PrefsProvider.getLiveRoomPrefs().put(context, "GREEN_SCREEN_DEVICE_V3", 1);
						}
					});
				}
				break;
			// Turns sound off for every instance and posts event 8233 on the default bus.
			case 21:
				soundEnabled = false;
				AppUtils.postEvent(8233, EventBus.getDefault());
				break;
			// Same fallback as code 20, but only for a waiting URL; a stream already playing is
			// not restarted here.
			case 10:
			case 11:
				offScreenEnabled = false;
				if (!TextUtils.isEmpty(pendingUrl) && surfaceHolder != null) {
					tryChangeToNoOffScreenPlay();
				}
				AppLogger.logEvent(context, "video_not_support_off_screen", null, null, null, null, s + ", code=" + i);
				break;
		}
	}

	/**
	 * Runs on the main thread under lock and checks both conditions again, because stopAndReset
	 * may have cleared pendingUrl, or reset or setDisplay may have cleared the holder, before the
	 * task runs. The EGL environment is released before the player takes the holder.
	 */
	private void tryChangeToNoOffScreenPlay() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					if (!TextUtils.isEmpty(pendingUrl) && surfaceHolder != null) {
						offScreenRenderer.releaseEglEnv();
						Logger.error("NonoLivePlayer tryChangeToNoOffScreenPlay");
						mediaPlayer.setDataSource(pendingUrl, surfaceHolder);
						pendingUrl = null;
					}
				}
			}
		});
	}

	public void seekTo(long position) {
		mediaPlayer.seekTo(position);
	}


	public interface CropRectListener {
		void onCropRect(Rect r);
	}

	public interface PlaybackStartListener {
		void onPlaybackStart();
	}

	public interface PositionListener {
		void onPosition(float ratioX, float ratioY);
	}
}
