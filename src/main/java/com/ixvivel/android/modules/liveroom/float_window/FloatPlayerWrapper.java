/*
 * Holds the one float-window player for the process, along with the attached callback, the current
 * surface, the last video size and an idle/active flag. A caller first hands in the player with
 * setPlayer, and attach then installs the event listener and marks the wrapper active. detach
 * later stops the player and clears all of it. The nested listener turns player events into
 * watch-time updates, controller calls and line statistics. The surface callback gives each new
 * texture to the player and falls back to off-screen playback when the texture is destroyed.
 */
package com.ixvivel.android.modules.liveroom.float_window;

import android.graphics.SurfaceTexture;
import android.util.Log;

import com.pribevel.base.protocol.entity.UserEntity;
import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;
import com.ixvivel.android.modules.liveroom.multi_guest.MultiGuestLiveDelegate;
import com.ixvivel.android.modules.liveroom.video.statistics.StatisticsReporter;
import com.ixvivel.android.modules.liveroom.video.statistics.WatchTimeStatistics;
import com.ixvivel.android.modules.liveroom_game.audioonly.AudioOnlyState;
import com.ixvivel.android.protocols.entity.LiveServerEntity;

import app.nono.player.NonoLivePlayer;
import app.nono.player.VideoPlayer;
import app.util.common.AppUtils;
import app.log.Logger;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.nono.widget.VideoTextureRenderView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Process-wide wrapper around the single float-window NonoLivePlayer; state 1 means idle and 2 means
 * active.
 */
public class FloatPlayerWrapper {
    /**
     * Only isFullyReady and isPlaybackAllowed lock on this object, while the synchronized methods
     * lock on the instance, so the two groups do not exclude each other.
     */
    private final Object lock = new Object();

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and class
     * initialization makes that thread-safe.
     */
    static class InstanceHolder {
        static final FloatPlayerWrapper INSTANCE = new FloatPlayerWrapper();
    }

    /**
     * Reaches the wrapper only through a WeakReference, and each handler except onBufferingUpdate
     * does nothing once the reference is gone.
     */
    private static class PlayerListener implements VideoPlayer.PlayerListener {
        private WeakReference<FloatPlayerWrapper> ownerRef;

        public PlayerListener(FloatPlayerWrapper window) {
            this.ownerRef = new WeakReference<>(window);
        }

        private FloatPlayerWrapper getOwner() {
            if (this.ownerRef != null) {
                return this.ownerRef.get();
            }
            return null;
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }

        @Override
        public void onCompletion(IMediaPlayer player) {
            // A completed stream is treated as the live having ended; see reportStartStats.
            if (getOwner() != null) {
                getOwner().reportStartStats();
            }
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
            // The controller is resized only when its float view exists, it is showing and the
            // width is non-zero.
            FloatPlayerWrapper window = getOwner();
            if (window != null) {
                if (window.callback != null) {
                    // The callback names the window controller that shows this player.
                    FloatWindowViewManager controller = window.callback.getController();
                    if (controller.floatView != null && controller.isShowing && width != 0) {
                        controller.onVideoSizeChanged(width, height);
                    }
                }
                // The size is stored even when it is zero, and getVideoWidth and getVideoHeight
                // then fall back to their defaults.
                FloatPlayerWrapper.getInstance().setVideoSize(width, height);
            }
        }

        @Override
        public void onError(IMediaPlayer player, int what, int extra) {
            // The error codes go on to reportVideoSize, where what picks the controller's retry.
            if (getOwner() != null) {
                getOwner().reportVideoSize(what, extra);
            }
        }

        @Override
        public void onInfo(IMediaPlayer player, int what, int extra, Object media) {
            if (getOwner() != null) {
                getOwner().onPlayerInfo(player, what, extra, media);
            }
        }

        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            if (getOwner() != null) {
                FloatPlayerWrapper window = getOwner();
                if (window.surfaceRef != null) {
                    window.surfaceRef.get();
                }
                NonoLivePlayer player = window.playerView;
                // A success record is filed only when a callback is attached and LiveUrlFetcher
                // has a current line.
                if (window.callback != null) {
                    FloatWindowViewManager controller = window.callback.getController();
                    String streamUrl = FloatWindowManager.getInstance().getStreamUrl();
                    UserEntity hostUser = FloatWindowManager.getInstance().getAnchor();
                    String liveSubtype;
                    String liveType;
                    // With no known anchor, both type strings go to the report as null.
                    if (hostUser != null) {
                        liveType = String.valueOf(hostUser.live_type);
                        liveSubtype = String.valueOf(hostUser.live_subtype);
                    } else {
                        liveType = null;
                        liveSubtype = null;
                    }
                    LiveServerEntity.LineEntity line = LiveUrlFetcher.getCurrentLine();
                    if (line != null) {
                        StatisticsReporter.reportSuccess(FloatWindowManager.InstanceHolder.INSTANCE.getRoomId(), streamUrl,
                                liveType, liveSubtype, String.valueOf(line.line_index), line.group_id, line.line_url,
                                line.protocol);
                    }
                }
            }
        }
    }

    /**
     * The float window's side: player info codes go to onPlayerInfo, and the window controller
     * that shows this player is reached through getController.
     */
    public interface PlayerEventCallback {
        void onPlayerInfo(IMediaPlayer mp, int what, int extra, Object data);

        FloatWindowViewManager getController();
    }

    private int height;
    private boolean hidden;
    /**
     * Cleared on attach and when the surface is destroyed, so each new surface has to report its
     * first frame again.
     */
    private volatile boolean firstFrameDrawn;
    private PlayerEventCallback callback = null;
    /**
     * Read only by detach: when false, detach also releases the FloatWindowManager.
     */
    private boolean keepAlive;
    private boolean landscape;
    private NonoLivePlayer playerView;
    private VideoPlayer.PlayerListener playerListener = null;
    /**
     * Overwritten on every isPlaybackAllowed call, whatever that call returns.
     */
    public boolean backgroundPlay;
    private volatile int state;
    /**
     * Held weakly so the wrapper does not keep the texture alive.
     */
    private WeakReference<SurfaceTexture> surfaceRef;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Read only when a surface becomes available, so a change takes effect on the next surface.
     */
    private int renderMode;
    private int width;
    private FloatViewParams viewParams;

    /**
     * Handed to the render view through getSurfaceListener; available and size-changed events do
     * nothing while no player is set.
     */
    private final VideoTextureRenderView.SurfaceCallback surfaceListener = new VideoTextureRenderView.SurfaceCallback() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            if (playerView != null) {
                surfaceRef = new WeakReference<>(surfaceTexture);
                surfaceWidth = width;
                surfaceHeight = height;
                // renderMode 1, the constructor's default, resumes off-screen rendering, and any
                // other value pauses it.
                if (renderMode == 1) {
                    playerView.resumeOffScreen();
                } else {
                    playerView.pauseOffScreen();
                }
                // Texture, size and full volume on both channels are applied again on each new
                // surface.
                playerView.setSurfaceTexture(surfaceTexture, width, height);
                playerView.setVolume(1.0F, 1.0F);
                Logger.debug("dq-fw float window startPreview=" + surfaceTexture);
            }
        }

        @Override
        public void onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Clears the texture and first-frame state whether or not a player is set; stopPreview
            // then moves playback off-screen, but only while active.
            surfaceRef = null;
            firstFrameDrawn = false;
            stopPreview();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            if (playerView != null) {
                surfaceRef = new WeakReference<>(surfaceTexture);
                surfaceWidth = width;
                surfaceHeight = height;
                // The surface dimensions go to the player's setVideoSize, not to the wrapper's
                // stored video size.
                playerView.setVideoSize(width, height);
            }
        }
    };

    /**
     * Starts idle and keeps keepAlive true, so by default detach does not release the manager.
     */
    private FloatPlayerWrapper() {
        this.state = 1;
        this.hidden = false;
        this.renderMode = 1;
        this.width = 0;
        this.height = 0;
        this.viewParams = null;
        this.keepAlive = true;
        this.firstFrameDrawn = false;
        this.landscape = false;
        this.backgroundPlay = false;
        this.surfaceRef = null;
        this.surfaceWidth = 0;
        this.surfaceHeight = 0;
    }

    /**
     * Run on stream completion. It stops the watch timer and clears its host, resets the
     * controller's retry count to 0 and tells it the live ended. It then files an offline-failure
     * report for the current line. Without a callback, only the timer steps run.
     */
    private void reportStartStats() {
        WatchTimeStatistics.getInstance().stopWatch();
        WatchTimeStatistics.getInstance().setHost(null, null);
        if (this.callback != null) {
            FloatWindowViewManager controller = this.callback.getController();
            controller.retryCount = 0;
            controller.onLiveEnded();
            String streamUrl = FloatWindowManager.getInstance().getStreamUrl();
            UserEntity hostUser = FloatWindowManager.getInstance().getAnchor();
            String liveSubtype;
            String liveType;
            if (hostUser != null) {
                liveType = String.valueOf(hostUser.live_type);
                liveSubtype = String.valueOf(hostUser.live_subtype);
            } else {
                liveType = null;
                liveSubtype = null;
            }
            LiveServerEntity.LineEntity line = LiveUrlFetcher.getCurrentLine();
            if (line != null) {
                StatisticsReporter.reportFailOffline(FloatWindowManager.InstanceHolder.INSTANCE.getRoomId(), streamUrl,
                        liveType, liveSubtype, String.valueOf(line.line_index), line.group_id, line.line_url,
                        line.protocol);
            }
        }
    }

    public static FloatPlayerWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public FloatViewParams getViewParams() {
        return viewParams;
    }

    public NonoLivePlayer getPlayer() {
        return playerView;
    }

    /**
     * Going inactive also clears hidden, so the next session starts visible.
     */
    public synchronized void setActive(boolean active) {
        if (active) {
            this.state = 2;
        } else {
            this.state = 1;
            this.hidden = false;
        }
    }

    /**
     * The axes swap with orientation: landscape returns the stored width and portrait the stored
     * height. For example, a stored 720x1280 in portrait gives 1280 here and 720 from
     * getVideoHeight. A value of zero or less falls back to 360 in landscape or 640 in portrait.
     */
    public int getVideoWidth() {
        if (landscape) {
            int w = width;
            return w <= 0 ? 360 : w;
        }
        int h = height;
        return h <= 0 ? 640 : h;
    }

    /**
     * Mirror of getVideoWidth: landscape returns the stored height, defaulting to 640, and
     * portrait the stored width, defaulting to 360.
     */
    public int getVideoHeight() {
        if (landscape) {
            int h = height;
            return h <= 0 ? 640 : h;
        }
        int w = width;
        return w <= 0 ? 360 : w;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isFirstFrameDrawn() {
        return firstFrameDrawn;
    }

    public synchronized boolean isIdle() {
        return state == 1;
    }

    public void onStateChanged(int state) {
    }

    public boolean isPlayerReady() {
        return playerView != null && playerView.isPrepared();
    }

    public boolean isLandscape() {
        return landscape;
    }

    public synchronized boolean isActive() {
        return state == 2;
    }

    /**
     * True only with a player whose off-screen and sound flags are both on, read under lock.
     */
    public boolean isFullyReady() {
        synchronized (lock) {
            if (playerView == null) {
                return false;
            }
            boolean offScreenEnabled = playerView.isOffScreenEnabled();
            boolean soundEnabled = playerView.isSoundEnabled();
            return offScreenEnabled && soundEnabled;
        }
    }

    /**
     * Nulling the listener makes the next attach create a fresh one; with no player this is a
     * no-op and the old listener stays.
     */
    public void unregisterListener() {
        if (playerView != null) {
            playerView.removePlayerListener(playerListener);
            playerListener = null;
        }
    }

    public synchronized void clearViewParams() {
        setViewParams(null);
    }

    /**
     * Watch time is stopped and its host cleared even when no player is set.
     */
    public synchronized void pausePlayer() {
        WatchTimeStatistics.getInstance().stopWatch();
        WatchTimeStatistics.getInstance().setHost(null, null);
        if (playerView != null) {
            playerView.stopAndReset();
        }
    }

    /**
     * Checks isActive on the singleton, which is this instance, and only then switches the player
     * to off-screen playback.
     */
    public void stopPreview() {
        if (playerView != null && getInstance().isActive()) {
            playerView.startOffScreen();
            Log.d("dq-v", "float window stopPreview");
        }
    }

    public synchronized void setFirstFrameDrawn(boolean firstFrameDrawn) {
        Logger.debug("dq-fw setHasFirstDrawToScreen=" + firstFrameDrawn);
        this.firstFrameDrawn = firstFrameDrawn;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public VideoTextureRenderView.SurfaceCallback getSurfaceListener() {
        return surfaceListener;
    }

    public void setPlayer(NonoLivePlayer playerView) {
        this.playerView = playerView;
    }

    public synchronized void setVideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public synchronized void reset() {
        clearViewParams();
    }

    public synchronized void setViewParams(FloatViewParams viewParams) {
        this.viewParams = viewParams;
    }

    /**
     * Always stops the watch timer and clears its host first. With a callback and openFrom 1, the
     * controller retries with the error code if it is showing, and an other-failure report is
     * filed for the current line. Any other openFrom posts event 53_256 instead and files no
     * report.
     */
    private void reportVideoSize(int what, int extra) {
        WatchTimeStatistics.getInstance().stopWatch();
        WatchTimeStatistics.getInstance().setHost(null, null);
        if (this.callback != null) {
            FloatWindowViewManager controller = this.callback.getController();
            if (controller.openFrom == 1) {
                if (controller.isShowing) {
                    controller.handleRetry(what);
                }
                String streamUrl = FloatWindowManager.getInstance().getStreamUrl();
                UserEntity hostUser = FloatWindowManager.getInstance().getAnchor();
                String liveSubtype;
                String liveType;
                if (hostUser != null) {
                    liveType = String.valueOf(hostUser.live_type);
                    liveSubtype = String.valueOf(hostUser.live_subtype);
                } else {
                    liveType = null;
                    liveSubtype = null;
                }
                LiveServerEntity.LineEntity line = LiveUrlFetcher.getCurrentLine();
                if (line != null) {
                    StatisticsReporter.reportFailOther(FloatWindowManager.InstanceHolder.INSTANCE.getRoomId(), streamUrl,
                            liveType, liveSubtype, String.valueOf(line.line_index), line.group_id, line.line_url,
                            line.protocol);
                }
            } else {
                AppUtils.postEvent(53_256, EventBus.getDefault());
            }
        }

    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    /**
     * Stores backgroundPlay before any check. The result is false with no player, when hidden, or
     * when a multi-guest seat is joined. Background play then needs only the manager's canPlay,
     * while foreground also needs isPlayingStream. For example, canPlay true with isPlayingStream
     * false gives true in background but false in foreground.
     */
    public boolean isPlaybackAllowed(boolean backgroundPlay) {
        synchronized (lock) {
            this.backgroundPlay = backgroundPlay;
            if (playerView == null || hidden || MultiGuestLiveDelegate.seatJoined) {
                return false;
            }
            boolean canPlay = FloatWindowManager.getInstance().canPlay();
            boolean playing = FloatWindowManager.InstanceHolder.INSTANCE.isPlayingStream;
            if (backgroundPlay) {
                return canPlay;
            }
            return canPlay && playing;
        }
    }


    /**
     * getPlayer returns playerView itself, so setPlayer must run first. The callback is stored and
     * firstFrameDrawn cleared even when this returns false. An existing listener is reused.
     */
    public boolean attach(PlayerEventCallback callback) {
        this.callback = callback;
        playerView = getPlayer();
        firstFrameDrawn = false;
        if (playerView == null) {
            return false;
        }
        setActive(true);
        if (playerListener == null) {
            playerListener = new PlayerListener(this);
        }
        playerView.setPlayerListener(playerListener);
        return true;
    }

    /**
     * Does nothing without a player, and then the callback also stays set. Otherwise it moves
     * playback off-screen while still active, then removes the listener and stops and resets the
     * player. It marks the wrapper idle and releases the manager if keepAlive is false. Finally it
     * drops the callback, the player and the view params.
     */
    public void detach() {
        boolean kill = !keepAlive;
        if (playerView != null) {
            if (isActive()) {
                playerView.startOffScreen();
            }
            unregisterListener();
            playerView.stopAndReset();
            playerView.setCropRectListener(null);
            setActive(false);
            if (kill) {
                FloatWindowManager.getInstance().release();
            }
            callback = null;
            playerView = null;
            reset();
        }
    }

    /**
     * Buffering start and end pause and resume the watch timer. Audio render start posts event
     * 53_262 only in voice-only mode, while video render start always posts it. Every code,
     * handled here or not, is then forwarded to the callback if one is attached.
     */
    private void onPlayerInfo(IMediaPlayer player, int what, int extra, Object obj) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                WatchTimeStatistics.getInstance().pauseWatch();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                WatchTimeStatistics.getInstance().resumeWatch();
                break;
            case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                if (AudioOnlyState.getInstance().isVoiceOnly()) {
                    Logger.error("dq FloatPlayerWrapper audio render start");
                    AppUtils.postEvent(53_262, EventBus.getDefault());
                }
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Logger.error("dq FloatPlayerWrapper video render start");
                AppUtils.postEvent(53_262, EventBus.getDefault());
                break;
        }
        if (callback != null) {
            callback.onPlayerInfo(player, what, extra, obj);
        }
    }
}
