/*
 * Pushes a screen-capture live stream for mobile games. startLive turns the start-live entity and
 * the display size into a StreamConfig, picks QUIC or TCP, builds the push URL and starts a
 * PushEngine with the media projection grant. Open-connection results come back through
 * connectionCallback. A success starts statistics, orientation monitoring and keep-alive checks
 * and notifies the GameLiveService. A failure retries inside a 13000 ms ConnectTimer window before
 * giving up, and every teardown goes through releaseResources, which reports a reason code to the
 * listener.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.projection.MediaProjection;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import com.pribevel.android.R;
import com.pribevel.common.utils.CommonUtil;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.livepusher.pushdelegate.SpeedStatistics;
import com.ixvivel.android.modules.live_record.DeviceSupport;
import com.ixvivel.android.modules.live_record.media.RecordManager;
import com.ixvivel.android.livestream.recorder.RecorderHandle;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.LiveServerEntity;
import com.ixvivel.android.protocols.entity.StartLiveEntity;

import app.util.common.AppUtils;
import app.log.Logger;
import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.session.QuicPlayFailTracker;
import app.session.UserSession;
import app.settings.RemoteConfig;
import app.stream.callback.StreamCallback;
import app.stream.config.StreamConfig;
import app.live.sdk.push.engine.screen.PushEngine;
import app.camera.model.Dimension;
import app.live.sdk.push.params.CameraSizeChecker;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class GameLivePusher {
    private Context context;
    private LiveStateListener stateListener;
    /**
     * Built with the Looper of the thread that constructs this object, so retries posted through
     * it run on that thread.
     */
    Handler handler = new Handler();
    /**
     * Guards the check-and-create of connectTimer in connectTimeoutTask, the failure branch of
     * handleOpenResult and the cancel in releaseResources.
     */
    private final Object lock = new Object();
    private boolean connected = false;
    private boolean maskShown = false;
    private RecorderHandle recorder;
    /**
     * Stays -1 until the first startLive decides the transport, then holds 1 for QUIC or 0 for
     * TCP; later starts reuse it instead of deciding again.
     */
    private int streamMode = -1;
    /**
     * Filled from the entity's stream_server only while empty, so restarts in TCP mode keep the
     * first server seen.
     */
    private String streamServer = "";
    /**
     * Cached by getQuicProxyOrigin and, like streamServer, not refreshed once set.
     */
    private String quicProxyOrigin = "";
    private RecordManager liveRecorder = null;
    private OrientationMonitor statsReporter;
    private LiveStateChecker keepAlive;
    private boolean landscape = true;
    private PushEngine pusher;
    private SpeedStatistics pushDelegate;
    /**
     * Non-null from the first failed open or scheduled retry until a successful open or teardown;
     * its active flag decides between retrying and giving up.
     */
    private ConnectTimer connectTimer;
    /**
     * Set once a retry window has under 7000 ms left and cleared on a successful open.
     */
    private boolean timeoutWarned = false;

    public GameLivePusher(Context context) {
        this.context = context;
    }

    public boolean isPushing() {
        return pusher != null && pusher.isPushing();
    }

    public boolean isPreviewing() {
        return pusher != null && pusher.isPreviewing();
    }

    public boolean isConnected() {
        return connected;
    }

    public void stopRecording() {
        if (this.liveRecorder != null) {
            this.liveRecorder.startRecording();
        }
    }

    /**
     * Drops any pending timeout task and posts a new one at once; the task only opens a retry
     * window when no timer exists, so repeated calls during a window do not restart it.
     */
    public void scheduleReconnect() {
        synchronized (lock) {
            handler.removeCallbacks(connectTimeoutTask);
            handler.post(connectTimeoutTask);
        }
    }

    /**
     * Reason 0 marks a caller-requested stop, as opposed to the codes 101, 102 and 103 used by the
     * failure paths.
     */
    public void stop() {
        releaseResources(0);
    }

    /**
     * No-video mode is set on every call, but the mask bitmap is loaded and handed over only once
     * per engine; startLive resets maskShown so a new engine receives it again. Without an engine
     * nothing happens.
     */
    public void showNoVideoMask(boolean show) {
        if (pusher != null) {
            pusher.setNoVideoMode(show);
            if (show && !maskShown) {
                Bitmap bitmap = CommonUtil.loadBitmapResource(AppInitHelper.getApplication(), R.drawable.nn_game_live_no_video_mask);
                pusher.setMaskBitmap(bitmap);
                maskShown = true;
            }
        }
    }



    /**
     * Opens a 13000 ms retry window with 1000 ms ticks and forces a reconnect by closing the
     * current connection first. When a timer object already exists, whether active or finished, it
     * does nothing and leaves further retries to handleOpenResult.
     */
    private final Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            synchronized (lock) {
                if (connectTimer == null || !connectTimer.active) {
                    if (connectTimer == null) {
                        connectTimer = new ConnectTimer(13000, 1000);
                        connectTimer.start();
                        if (pusher != null) {
                            pusher.closeConnection();
                            pusher.reconnect();
                        }
                    }
                }
            }
        }
    };
    /**
     * Routes engine events: onProgress carries open-connection results, onSizeChanged with a
     * second argument of 100 requests a retry, onReady tears the push down, and onParamsChanged
     * applies a new bitrate.
     */
    private final StreamCallback connectionCallback = new StreamCallback() {
        // Retries the connection while the connect timer is still running
        final Runnable reconnectTask = new Runnable() {
            @Override
            public void run() {
                if (pusher != null) {
                    pusher.reconnect();
                }
            }
        };

        @Override
        public void onStateChanged(int state) {
            Logger.error("onCloseConnectionCallback:" + state);
        }

        @Override
        public void onSizeChanged(int param1, int param2) {
            if (pusher == null) return;
            // Only a second argument of 100 reaches the retry path; other values are ignored.
            if (param2 == 100) {
                Logger.error("onWriteError retry timetask start.....");
                scheduleReconnect();
            }
        }

        @Override
        public void onReady() {
            Logger.error("onNoKeyframeError");
            // Reason 103 lets the listener tell this teardown apart from the stop (0), retry
            // exhaustion (101) and engine error (102) paths.
            releaseResources(103);
        }

        @Override
        public void onParamsChanged(int newBitRate, boolean param2, int param3, float param4) {
            Logger.error("onChangeMediaCodeParamCallback newBitRate:" + newBitRate);
            if (pusher != null) {
                // Keeps the config's bufferSize in step with the bitrate given to the encoder, so
                // later reads of getConfig see the adapted value.
                pusher.getConfig().bufferSize = newBitRate;
                pusher.setBitrate(newBitRate);
            }
        }

        @Override
        public void onProgress(int resultCode) {
            // Any exception from result handling is shown as a toast instead of propagating back
            // into the engine's callback.
            try {
                handleOpenResult(resultCode);
            } catch (Exception e) {
                ToastUtils.showToast(context, "onOpenConnection error " + e);
            }
        }

        private void handleOpenResult(int resultCode) {
            if (pusher == null) return;
            Logger.error("onOpenConnectionResult:" + resultCode);
            // Only result code 0 counts as connected; any other value takes the retry path below.
            connected = (resultCode == 0);

            if (connected) {
                // A success ends the retry window, so the next failure opens a fresh 13000 ms
                // window instead of being judged against the old one.
                if (connectTimer != null) {
                    connectTimer.cancel();
                    connectTimer = null;
                }
                // In QUIC mode a success clears the failure count that recordStreamFailure builds
                // up.
                if (streamMode == 1) {
                    QuicPlayFailTracker.getInstance().resetStreamFailCount();
                }
                timeoutWarned = false;
                // Created once and kept across reconnects, so repeated successful opens do not
                // start a second monitor; releaseResources stops and clears it.
                if (statsReporter == null) {
                    statsReporter = new OrientationMonitor();
                    statsReporter.start(new RotationAdapter(GameLivePusher.this));
                }
                // The listener is cast to GameLiveService.GameLiveServiceCallback, so any other
                // LiveStateListener implementation fails here with a ClassCastException. The start
                // time and the zeroed orientation time are written on every successful open,
                // reconnects included.
                if (stateListener != null) {
                    GameLiveService.onConnected(((GameLiveService.GameLiveServiceCallback) stateListener).service);
                    GameLiveService.onStartLive(((GameLiveService.GameLiveServiceCallback) stateListener).service);
                    AppUtils.postEvent(16397, EventBus.getDefault());
                    CommonUtils.putPreference(((GameLiveService.GameLiveServiceCallback) stateListener).service.context,
                            "SP_START_LIVE_TIME", System.currentTimeMillis());
                    CommonUtils.putPreference(((GameLiveService.GameLiveServiceCallback) stateListener).service.context,
                            "ORIENTATION_CHANGED_TIME",
                            0L);
                }
                stopRecording();
                if (pushDelegate != null) {
                    pushDelegate.start();
                }
                if (keepAlive != null) {
                    keepAlive.startChecking();
                }
                return;
            }

            // With no timer, a new 13000 ms window opens and the connection is reopened. With an
            // active timer, a reconnect is scheduled 1500 ms later, replacing any pending one.
            // With a finished timer, the push ends with reason 101. Example: a failure at 0 s
            // opens the window, failures at 2 s and 5 s each retry 1.5 s later, and a failure
            // after 13 s ends the push.
            synchronized (lock) {
                if (connectTimer != null) {
                    if (connectTimer.active) {
                        // Flips once per window and only here; it does not change the retry delay.
                        if (!timeoutWarned && connectTimer.remainingMillis < 7000) {
                            timeoutWarned = true;
                        }
                        handler.removeCallbacks(reconnectTask);
                        handler.postDelayed(reconnectTask, 1500);
                    } else {
                        // The stream mode survives releaseResources, so the failure is still
                        // recorded against the right transport after teardown.
                        releaseResources(101);

                        if (streamMode == 1) {
                            QuicPlayFailTracker.getInstance().recordStreamFailure(resultCode);
                        } else if (streamMode == 0) {
                            AppLogger.reportEvent(AppInitHelper.getContext(), "tcp_log", null, null, null, "stream_fail", String.valueOf(resultCode));
                        }
                    }
                } else {
                    Logger.error("onWriteError retry timetask start.....");
                    connectTimer = new ConnectTimer(13000, 1000);
                    connectTimer.start();
                    if (pusher != null) {
                        pusher.closeConnection();
                        pusher.reconnect();
                    }
                }
            }
        }
    };

    /**
     * Stores the listener and landscape flag first and returns early when no Application is
     * available. data and resultCode are the screen-capture grant passed to PushEngine.start. The
     * engine, statistics and keep-alive helpers are created fresh on each call.
     */
    @TargetApi(21)
    public void startLive(Intent data, StartLiveEntity entity, int resultCode, int width, int height, boolean startLandscape, LiveStateListener listener) {
        stateListener = listener;
        landscape = startLandscape;
        Application application = AppInitHelper.getApplication();
        if (application == null) return;
        // Recording is enabled only when the entity does not set live_record_disable to 1 and
        // DeviceSupport reports support; a null settings block counts as not disabled.
        boolean recordingDisabled = true;
        if (entity.settings == null || entity.settings.live_record_settings == null || entity.settings.live_record_settings.live_record_disable != 1) {
            if (DeviceSupport.getInstance().getSupported()) {
                recordingDisabled = false;
            }
        }
        if (!recordingDisabled) {
            liveRecorder = new RecordManager(false, context);
            recorder = liveRecorder.getRecorder();
        }
        // Defaults that the entity's stream parameters later override; targetSize, camera index,
        // hardware encoding and mirroring are not touched again in this method.
        StreamConfig streamConfig = new StreamConfig();
        streamConfig.streamMode = 1;
        streamConfig.targetSize = new Dimension(960, 540);
        streamConfig.cameraIndex = 0;
        streamConfig.useHardwareEncoder = true;
        streamConfig.mirrorEnabled = false;
        if (entity.stream_params_v2 != null) {
            int streamHeight = entity.stream_params_v2.video_height;
            int tempWidth = entity.stream_params_v2.video_width;
            // The full-screen adjustment runs only when the server asks for it with a non-zero
            // width, which also guards the division by tempWidth below.
            if (entity.stream_params_v2.game_auto_fullscreen == 1 && tempWidth != 0) {
                WindowManager windowManager = (WindowManager) AppInitHelper.getContext().getSystemService(Context.WINDOW_SERVICE);
                Point portraitPoint = new Point();
                Point resultPoint = new Point();
                if (windowManager != null) {
                    windowManager.getDefaultDisplay().getRealSize(portraitPoint);
                    // getRealSize follows the current rotation, so the larger side is swapped into
                    // y to get portrait dimensions.
                    if (portraitPoint.x > portraitPoint.y) {
                        resultPoint.x = portraitPoint.y;
                        resultPoint.y = portraitPoint.x;
                    } else {
                        resultPoint = portraitPoint;
                    }
                }
                // Without a WindowManager the point stays 0x0 and the server height is kept.
                if (resultPoint.x == 0 || resultPoint.y == 0) {
                    Logger.error("VideoParams portraitPoint size is 0");
                } else {
                    Logger.debug("VideoParams portraitPoint x=" + resultPoint.x + ",y=" + resultPoint.y);
                    float orientationRatio = (resultPoint.y * 1.0f) / resultPoint.x;
                    float ratioMin = 384.0f / 216.0f;
                    // Screens taller than 16:9 whose ratio exceeds the stream's by at least 0.2
                    // get a height matched to the screen shape, rounded up to a multiple of 16 and
                    // capped at the screen height rounded down to 16. Example: a 1080x2340 screen
                    // (2.17) with a 540x960 stream (1.78) gives 2340*540/1080 = 1170, rounded up
                    // to 1184.
                    if (orientationRatio > ratioMin && orientationRatio - ((streamHeight * 1.0f) / tempWidth) >= 0.2f) {
                        streamHeight = ((resultPoint.y * tempWidth) / resultPoint.x + 15) / 16 * 16;
                        if (streamHeight > resultPoint.y) {
                            streamHeight = resultPoint.y - (resultPoint.y % 16);
                        }
                    }
                    Logger.debug("VideoParams getFullHeight height=" + streamHeight);
                }
            }

            // Width rounds up to a multiple of 16, so 540 becomes 544. If the size pair is not
            // supported, 360x640 is used, or 544x960 when that pair is supported.
            int alignedWidth = (((tempWidth + 15) / 16) * 16);
            if (!CameraSizeChecker.isSupportedSize(streamHeight, alignedWidth)) {
                alignedWidth = 360;
                streamHeight = 640;
                if (CameraSizeChecker.isSupportedSize(960, 544)) {
                    streamHeight = 960;
                    alignedWidth = 544;
                }
            }
            // Sizes are worked out in portrait terms and swapped for landscape, so the 544x1184
            // example becomes a video 1184 wide and 544 high; the preview copies the result.
            streamConfig.videoHeight = landscape ? alignedWidth : streamHeight;
            streamConfig.videoWidth = landscape ? streamHeight : alignedWidth;
            Logger.debug("VideoParams video width=" + alignedWidth + ", height=" + streamHeight);

            streamConfig.previewHeight = streamConfig.videoHeight;
            streamConfig.previewWidth = streamConfig.videoWidth;
            Logger.error(new StringBuilder("VideoParam preview h=").append(streamConfig.previewHeight)
                    .append(", w=").append(streamConfig.previewWidth).toString());
            streamConfig.maxBitrate = entity.stream_params_v2.max_bitrate;
            streamConfig.minBufferSize = entity.stream_params_v2.min_bitrate;
            streamConfig.bufferSize = entity.stream_params_v2.init_bitrate;
            // A zero init_bitrate falls back to 600000 and is then clamped into the min..max
            // range. The min check runs last, so min wins when it exceeds max. Example: init 0
            // with max 500000 gives 500000.
            if (streamConfig.bufferSize == 0) {
                streamConfig.bufferSize = 600000;
            }
            if (streamConfig.bufferSize > streamConfig.maxBitrate) {
                streamConfig.bufferSize = streamConfig.maxBitrate;
            }
            if (streamConfig.bufferSize < streamConfig.minBufferSize) {
                streamConfig.bufferSize = streamConfig.minBufferSize;
            }
            if (entity.stream_params_v2.disable_high_profile_level == 0) {
                streamConfig.highProfileEnabled = 1;
            } else {
                streamConfig.highProfileEnabled = 0;
            }
            streamConfig.sampleRateLimit = entity.stream_params_v2.video_fps;
            streamConfig.maxFps = streamConfig.sampleRateLimit;
            int overflowBufferTime = entity.stream_params_v2.overflow_buffer_time;
            // These entity values override the engine defaults only when positive; zero or
            // negative values leave the defaults in place.
            if (overflowBufferTime > 0) {
                streamConfig.overflowBufferTime = overflowBufferTime;
            }
            int trashingBufferTime = entity.stream_params_v2.trashing_buffer_time;
            if (trashingBufferTime > 0) {
                streamConfig.trashingBufferTime = trashingBufferTime;
            }
            int trashingCount = entity.stream_params_v2.trashing_count;
            if (trashingCount > 0) {
                streamConfig.gopSize = trashingCount;
            }
            int smoothingCount = entity.stream_params_v2.smothing_count;
            if (smoothingCount > 0) {
                streamConfig.bFrames = smoothingCount;
            }
        }
        // If any of these nine fields is still zero, including every field when stream_params_v2
        // is null, all nine are replaced together by a 720x1280 preview, a 540x960 video, a
        // 600000..1200000 bitrate range starting at 1000000, and 18 fps, regardless of landscape.
        // This keeps a partial server config from being mixed with defaults for these fields.
        if (streamConfig.previewHeight == 0 || streamConfig.previewWidth == 0 || streamConfig.videoHeight == 0 || streamConfig.videoWidth == 0 ||
                streamConfig.maxBitrate == 0 || streamConfig.minBufferSize == 0 || streamConfig.bufferSize == 0 ||
                streamConfig.sampleRateLimit == 0 || streamConfig.maxFps == 0) {
            streamConfig.previewHeight = 1280;
            streamConfig.previewWidth = 720;
            streamConfig.videoHeight = 960;
            streamConfig.videoWidth = 540;
            streamConfig.maxBitrate = 1200000;
            streamConfig.minBufferSize = 600000;
            streamConfig.bufferSize = 1000000;
            streamConfig.sampleRateLimit = 18;
            streamConfig.maxFps = 18;
        }
        // The transport is decided once: QUIC (1) when a proxy origin is known and RemoteConfig
        // enables QUIC for games, TCP (0) otherwise. Later starts keep the stored mode even if the
        // entity or the remote config has changed.
        if (this.streamMode >= 0) {
            streamConfig.frameCount = this.streamMode;
        } else {
            String origin = getQuicProxyOrigin(entity);
            boolean quicEnabled = !CommonUtils.isEmpty(origin) && RemoteConfig.getInstance().isQuicProtoForGameEnabled();
            this.streamMode = quicEnabled ? 1 : 0;
            streamConfig.frameCount = this.streamMode;
        }
        // In QUIC mode RemoteConfig values replace several fields, including overflowBufferTime,
        // trashingBufferTime and bFrames already set from the entity.
        if (streamConfig.frameCount == 1) {
            streamConfig.targetFps = RemoteConfig.getInstance().getConnIdleTimeout();
            streamConfig.minFpsLimit = RemoteConfig.getInstance().getCryptoMaxTime();
            streamConfig.captureFps = RemoteConfig.getInstance().getCryptoIdleTime();
            streamConfig.audioChannels = RemoteConfig.getInstance().getPingTimeout();
            streamConfig.audioBitsPerSample = RemoteConfig.getInstance().getPingReduceTimeout();
            streamConfig.audioBitrate = RemoteConfig.getInstance().getChunkSize();
            streamConfig.overflowBufferTime = RemoteConfig.getInstance().getOverflowBufferTime();
            streamConfig.trashingBufferTime = RemoteConfig.getInstance().getTrashingBufferTime();
            streamConfig.bFrames = RemoteConfig.getInstance().getSmoothingCount();
            Logger.info(new StringBuilder("quic_config:").append(streamConfig.overflowBufferTime).append(",").append(streamConfig.trashingBufferTime).append(",").append(streamConfig.bFrames).append(",").append(streamConfig.audioBitrate).toString());
        }
        String server;
        // QUIC pushes to the cached proxy origin; TCP keeps the first stream_server seen across
        // restarts.
        if (this.streamMode == 1) {
            server = getQuicProxyOrigin(entity);
        } else {
            if (TextUtils.isEmpty(this.streamServer)) {
                this.streamServer = entity.stream_server;
            }
            server = this.streamServer;
        }
        int maxBitrate = 0;
        if (entity.stream_params_v2 != null) {
            maxBitrate = entity.stream_params_v2.max_bitrate;
        }
        String streamKey = entity.stream_key;
        // The push URL is built from the server, the user id and these extras; max_bitrate is 0
        // when the entity has no stream parameters.
        HashMap<String, String> extras = new HashMap<>();
        extras.put("codec", "hard");
        extras.put("__push_type", "game");
        extras.put("max_bitrate", String.valueOf(maxBitrate));
        extras.put("stream_key", streamKey);
        extras.put("sdk", "NONO");
        String rtmpUrl = DispatcherUrls.buildRequestUrl(server, UserSession.getUserId(), extras);
        // When CommonUtils.isEmpty reports the key empty, a bare stream_key parameter is appended
        // to the built URL.
        if (CommonUtils.isEmpty(streamKey)) {
            rtmpUrl = rtmpUrl + "&stream_key=";
        }
        streamConfig.encoderName = rtmpUrl;
        Logger.error(new StringBuilder("game socket type:").append(this.streamMode).toString());
        // The push url carries the stream key, so only the server is logged
        Logger.error("game rtmp:" + server);
        // Reset so showNoVideoMask hands the mask bitmap to the new engine.
        maskShown = false;
        pusher = new PushEngine(true);
        // The projection callback only logs, so a stopped projection does not by itself tear the
        // push down here.
        pusher.start(streamConfig, recorder, null, data, new MediaProjection.Callback() {
            @Override
            public void onStop() {
                Logger.debug("MediaProjection onStop=====");
            }
        }, application, resultCode);
        // Created here but started only after a successful open in handleOpenResult.
        pushDelegate = new SpeedStatistics(pusher);
        keepAlive = new LiveStateChecker(GameLivePusher.this);
        pusher.setStreamCallback(connectionCallback);
        pusher.setErrorListener(new PushEngine.ErrorListener() {
            @Override
            public void onError(int event_id, String description) {
                // Only event 0 ends the push, with reason 102; events 1 and 12 are reported and
                // the push goes on.
                if (event_id == 0) {
                    releaseResources(102);
                } else if (event_id == 1) {
                    AppLogger.reportEvent(context, "live_stream_bad_high_profile", null, null, null,
                            null, "live-game not support high profile");
                } else if (event_id == 12) {
                    AppLogger.reportEvent(context, "live_stream_bad_audio_pts", null, null, null,
                            null, "live-game bad audio pts");
                }
            }
        });
        // 90 degrees for landscape and 0 for portrait, the same mapping refreshStream applies
        // later.
        int rotation = startLandscape ? 90 : 0;
        pusher.setRotation(rotation);
        StreamConfig config = pusher.getConfig();
        Context appContext = AppInitHelper.getContext();
        if (config != null && appContext != null) {
            AppLogger.logEvent(appContext, "start_push", null, null, null,
                    String.valueOf(config.videoWidth), String.valueOf(config.videoHeight), "1");
        }
    }

    /**
     * Shared teardown for stop() and every failure path; the listener hears the reason code last,
     * after the engine and helpers have stopped. Fields that are nulled here are skipped on a
     * second call.
     */
    private void releaseResources(int reason) {
        if (pushDelegate != null) {
            pushDelegate.stop();
        }
        if (liveRecorder != null) {
            liveRecorder.stopRecording();
            liveRecorder = null;
        }
        if (pusher != null) {
            pusher.stopPush();
            pusher.release();
            pusher = null;
            // connected is cleared only when an engine existed.
            connected = false;
        }
        if (statsReporter != null) {
            statsReporter.stop();
            statsReporter = null;
        }
        // Cancelled under the lock shared with the retry paths and cleared, so a later start
        // begins with no retry window.
        synchronized (lock) {
            if (connectTimer != null) {
                connectTimer.cancel();
                connectTimer = null;
            }
        }
        if (keepAlive != null) {
            keepAlive.stopChecking();
        }
        // As in handleOpenResult, the listener must be a GameLiveService.GameLiveServiceCallback
        // for this cast to succeed.
        if (stateListener != null) {
            ((GameLiveService.GameLiveServiceCallback) stateListener).onStopped(reason);
        }
    }

    /**
     * Returns the cached origin and fills it from extra_servers only while it is empty. With no
     * entity or no extra servers it returns the current field value unchanged.
     */
    private String getQuicProxyOrigin(StartLiveEntity entity) {
        if (TextUtils.isEmpty(this.quicProxyOrigin) && entity != null) {
            LiveServerEntity.ExtraServers servers = entity.extra_servers;
            if (servers != null) {
                this.quicProxyOrigin = servers.quic_proxy_origin;
            }
        }
        return this.quicProxyOrigin;
    }

    public void onPreviewReady() {
        // 钩子函数为空，无需实际操作
    }

    /**
     * Turns the engine to the current display orientation: 90 degrees in landscape, 0 in portrait.
     */
    public void refreshStream() {
        if (pusher == null) {
            return;
        }
        // Any orientation other than ORIENTATION_LANDSCAPE, including undefined, counts as
        // portrait.
        landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        pusher.setRotation(landscape ? 90 : 0);
    }

    public void setAudioMuted(boolean muted) {
        if (pusher != null) {
            pusher.setMute(muted);
        }
    }

    public interface LiveStateListener {
    }

    /**
     * Tracks the 13000 ms retry window. active is true from construction until onFinish, and
     * remainingMillis holds the time left at the latest tick, which is 0 before the first tick and
     * after the window ends.
     */
    private class ConnectTimer extends CountDownTimer {
        public boolean active = false;
        public long remainingMillis = 0;

        public ConnectTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            active = true;
            remainingMillis = 0;
        }

        @Override
        public void onFinish() {
            active = false;
            remainingMillis = 0;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainingMillis = millisUntilFinished;
        }
    }
}
