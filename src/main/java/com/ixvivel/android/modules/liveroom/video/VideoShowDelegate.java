/*
 * Drives the live player behind the room's main video view. The player is taken from
 * FloatWindowManager the first time it is needed, and the surface holder, HUD table and listener
 * kept here are handed to it then. PLAY_URL starts playback, at once or after 300 ms, with the
 * address from getVideoUrl. PLAY_URL_FAILED, the player's completion and the player's errors all
 * go through onStreamError, which records the code and passes a live-status check to
 * HlsErrorHandler. forceStopped is set by stopPlay and cleared only by a new PLAY_URL; in between
 * it blocks every start and every status check.
 */
package com.ixvivel.android.modules.liveroom.video;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;

import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.liveroom.HlsMasterParser;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;
import com.ixvivel.android.modules.liveroom.enterroom.LiveRoomEnterController;
import com.ixvivel.android.modules.liveroom.video.resolution.LaggyTipHelper;
import com.ixvivel.android.modules.liveroom.video.smoothstreaming.AutoCmodeManager;
import com.ixvivel.android.modules.liveroom_game.portrait.LiveTypeListener;
import com.ixvivel.android.firebase.DeviceConfigManager;
import com.ixvivel.android.global.entity.HlsPlayerConfig;
import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.common.event.EventWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.nono.player.NonoLivePlayer;
import app.nono.player.VideoPlayer;
import butterknife.BindView;
import tv.danmaku.ijk.media.nono.widget.VideoSurfaceRenderView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plays the room's stream on the main video view. The address comes from LiveRoomEnterController
 * (event PLAY_URL); the first frame clears the loading view, a failed or ended stream asks the
 * server whether the host is still live and then retries, shows the error or the live end.
 */
public class VideoShowDelegate extends LiveRoomDelegate implements SurfaceHolder.Callback {

    /**
     * Receives each String payload the player delivers through onInfo; payloads of other types are
     * not forwarded.
     */
    public interface MetadataListener {
        void onMetadata(String metadata);
    }

    /**
     * Receives the video's rectangle on the main thread after the video size or the surface
     * changes.
     */
    public interface VideoRectListener {
        void onVideoRect(Rect rect);
    }

    @BindView(R.id.video_view_main_container)
    FrameLayout videoViewMainContainer;
    @BindView(R.id.video_view_main)
    VideoSurfaceRenderView videoViewMain;
    @BindView(R.id.video_hud_view)
    TableLayout videoHudView;
    @BindView(R.id.reduce_resolution_tips_root)
    View resolutionTipView;
    @BindView(R.id.v_pause_holder)
    View vPauseHolder;

    /**
     * Null until ensurePlayer first runs, and again after releaseListeners. stopPlayback,
     * surfaceCreated and reportVideoRect skip it while it is null.
     */
    NonoLivePlayer player;
    /**
     * Created in bindView. onRenderingStart uses it without a null check, so bindView has to run
     * before the first frame arrives.
     */
    LaggyTipHelper resolutionHelper;
    /**
     * Main-looper handler for the delayed start and the rect reports. stopPlay and
     * releaseListeners drop everything queued on it.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /** Failed master playlist fetches in a row (CmodeBandwidthCallback). */
    int sessionCount = 0;
    /** Errors while opening the stream, counted within a 15 s window (HlsErrorHandler). */
    int openErrorCount = 0;
    /**
     * End of the current open-error window. It is zeroed together with openErrorCount when a frame
     * arrives and in resetState.
     */
    long openErrorDeadline = 0L;
    /** Set by stopPlay: answers about the stream that arrive afterwards are dropped. */
    boolean forceStopped = false;

    /**
     * Used up by the next PLAY_URL only; later addresses start at once.
     */
    private boolean needDelayedPlay = false;
    /**
     * True from onPrepared until a stop, a stream error or a new start.
     */
    private boolean rendering = false;
    /**
     * 0 when the stream completed, -1 when no address came, otherwise the player's error code.
     * showPlayerErrorWhenOpening hands it to the controller.
     */
    private int lastErrorCode = 0;
    /**
     * Kept so that a player fetched after the surface exists still gets it in ensurePlayer.
     */
    private SurfaceHolder surfaceHolder;
    private VideoRectListener rectListener;
    /**
     * Copy-on-write, so onInfo can iterate while listeners are being added or removed.
     */
    private final List<MetadataListener> metadataListeners = new CopyOnWriteArrayList<>();
    private final LiveStatusChecker liveStatusChecker = new LiveStatusChecker();

    /**
     * A single instance, so releaseListeners removes exactly the listener that ensurePlayer set.
     */
    private final VideoPlayer.PlayerListener playerListener = new VideoPlayer.PlayerListener() {
        @Override
        public void onPrepared(IMediaPlayer player) {
            // Being prepared counts as the first frame: it clears the open-error window and the
            // loading view.
            onRenderingStart();
        }

        @Override
        public void onCompletion(IMediaPlayer player) {
            // A live stream that ends is treated as an error with code 0, so the host's status
            // gets checked.
            onStreamError(0);
        }

        @Override
        public void onError(IMediaPlayer player, int what, int extra) {
            onStreamError(what);
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }

        @Override
        public void onInfo(IMediaPlayer iMediaPlayer, int what, int extra, Object obj) {
            if (obj instanceof String) {
                for (MetadataListener listener : metadataListeners) {
                    listener.onMetadata((String) obj);
                }
            }
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
            // Posted to the main handler so that reportVideoRect and the listener run on the main
            // thread; stopPlay can cancel it.
            handler.post(VideoShowDelegate.this::reportVideoRect);
        }
    };

    public VideoShowDelegate(BaseActivity activity) {
        super(activity);
    }

    /**
     * Static, so it can run before any room is opened.
     */
    public static void initPlayerLibraries() {
        VideoPlayer.loadNativeLibs();
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // Surface callbacks are registered only when the layout has the main video view; without
        // them the player never gets a display.
        if (videoViewMain != null) {
            videoViewMain.getHolder().addCallback(this);
        }
        resolutionHelper = new LaggyTipHelper(getActivity(), resolutionTipView, this, null);
        resolutionHelper.setCallback(new PlayerControlsAdapter(this));
    }

    public void setNeedDelayedPlay(boolean needDelayedPlay) {
        this.needDelayedPlay = needDelayedPlay;
    }

    public void addMetadataListener(MetadataListener listener) {
        if (listener != null && !metadataListeners.contains(listener)) {
            metadataListeners.add(listener);
        }
    }

    public void removeMetadataListener(MetadataListener listener) {
        metadataListeners.remove(listener);
    }

    public void setRectListener(VideoRectListener rectListener) {
        this.rectListener = rectListener;
    }

    public boolean isRendering() {
        return rendering;
    }

    /**
     * Lazy. The first call fetches the player and gives it this listener, the HUD table and any
     * surface already created; later calls return the same field.
     */
    private NonoLivePlayer ensurePlayer() {
        if (player == null) {
            // the process's one live player: the floating window goes on with it once the room is left
            player = FloatWindowManager.getInstance().getPlayer();
            player.setPlayerListener(playerListener);
            player.setTableLayout(videoHudView);
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
        }
        return player;
    }

    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        super.onEventBusMainThread(wrapper);
        if (wrapper == null) {
            return;
        }
        if (wrapper.getEventCode() == LiveRoomEnterController.PLAY_URL) {
            // A new address ends a forced stop, so a refreshed room can play again.
            forceStopped = false;
            if (needDelayedPlay) {
                // A fast enter lets the room's views settle before the player starts.
                needDelayedPlay = false;
                // Delays the start by 300 ms. The posted start reads the address only when it
                // runs, and stopPlay removes it if the room stops first.
                handler.postDelayed(() -> startPlay(getVideoUrl()), 300);
            } else {
                startPlay(getVideoUrl());
            }
        } else if (wrapper.getEventCode() == LiveRoomEnterController.PLAY_URL_FAILED) {
            // -1 marks a missing address, which then goes through the same status check as a
            // player error.
            onStreamError(-1);
        } else if (wrapper.getEventCode() == 45316 && wrapper.getData() instanceof LiveEnterStudioEntity
                && ((LiveEnterStudioEntity) wrapper.getData()).user_id == getRoomMode()
                && !((LiveEnterStudioEntity) wrapper.getData()).isLiving()) {
            // the host is not live: the room shows the live end (LiveRoomEnterController), the stream stops
            stopPlay();
        }
    }

    /**
     * Returns without doing anything for a null or empty address, after stopPlay, or once the
     * activity is no longer active. Otherwise the player starts and the float window is told about
     * the stream.
     */
    private void startPlay(String url) {
        if (url == null || url.isEmpty() || forceStopped || !isActivityActive()) {
            return;
        }
        rendering = false;
        // For HTTP m3u8 addresses the master playlist is also parsed, and the result goes to
        // CmodeBandwidthCallback.
        if (LiveUrlFetcher.LineChecks.isHttpM3u8(url)) {
            fetchCmodeBandwidth(url, getRoomMode());
        }
        ensurePlayer().startPlay(url);
        FloatWindowManager.getInstance().setupStream(1, getRoomMode(), getUserEntity(), getSmoothStreamingConfig());
        if (vPauseHolder != null) {
            vPauseHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Stops and then starts with the current address. After stopPlay it only stops, because
     * startPlay checks forceStopped.
     */
    void retryPlay() {
        stopPlayback();
        startPlay(getVideoUrl());
    }

    private void onRenderingStart() {
        rendering = true;
        // Shared flag on FloatWindowManager; stopPlayback clears it.
        FloatWindowManager.getInstance().isPlayingStream = true;
        // A frame means the open succeeded, so earlier open errors no longer count.
        openErrorCount = 0;
        openErrorDeadline = 0L;
        LiveTypeListener controller = getPortraitController();
        if (controller != null) {
            // Clears the loading, error and live-end views and shows gift sending again.
            controller.onError();
        }
        resolutionHelper.start();
    }

    /**
     * The code is recorded even after stopPlay, but the status check is made only while playback
     * is still wanted.
     */
    private void onStreamError(int code) {
        rendering = false;
        lastErrorCode = code;
        if (forceStopped) {
            return;
        }
        // getSeatCount supplies the player id, which is passed both to the checker and to its
        // handler.
        int playerId = getSeatCount();
        liveStatusChecker.checkLiveStatus(playerId, new HlsErrorHandler(this, playerId));
    }

    /** The host is confirmed offline: playback stops and the live end is shown. */
    void pausePlaybackWhenErrorReponseReducePlaying() {
        stopPlayback();
        LiveTypeListener controller = getPortraitController();
        if (controller != null) {
            controller.onStop();
        }
    }

    /**
     * The error view is given the code saved by the last onStreamError.
     */
    void showPlayerErrorWhenOpening(int playerId) {
        stopPlayback();
        LiveTypeListener controller = getPortraitController();
        if (controller != null) {
            controller.onPageChanged(lastErrorCode);
        }
    }

    /**
     * Unlike stopPlay, this keeps forceStopped and anything queued, so retryPlay can start again
     * right afterwards.
     */
    void stopPlayback() {
        rendering = false;
        FloatWindowManager.getInstance().isPlayingStream = false;
        if (player != null) {
            player.stop();
        }
        if (resolutionHelper != null) {
            resolutionHelper.stop();
        }
    }

    public void stopPlay() {
        // Set before stopping, so an error reported while the player stops is dropped.
        forceStopped = true;
        // Drops a pending delayed start and any pending rect reports.
        handler.removeCallbacksAndMessages(null);
        stopPlayback();
    }

    /**
     * Clears the counters and the tips only; the player keeps running unless it is stopped
     * separately.
     */
    public void resetState() {
        openErrorCount = 0;
        openErrorDeadline = 0L;
        sessionCount = 0;
        lastErrorCode = 0;
        rendering = false;
        if (resolutionHelper != null) {
            resolutionHelper.hideTips();
        }
    }

    /** Before a refresh of the same room: the stream stops and answers for it are dropped. */
    public void prepareRefresh() {
        stopPlay();
        resetState();
        // Pending live-status answers for the old stream are dropped as well.
        liveStatusChecker.clearCallbacks();
    }

    /**
     * Drops every listener and queued post and lets go of the player. The shared player is paused
     * through resetAndPause only when the float window is not supported; otherwise it is left
     * running.
     */
    public void releaseListeners() {
        metadataListeners.clear();
        rectListener = null;
        liveStatusChecker.clearCallbacks();
        handler.removeCallbacksAndMessages(null);
        if (resolutionHelper != null) {
            resolutionHelper.releaseLaggyMonitor();
        }
        if (player != null) {
            // The listener is removed before the field is cleared, so the shared player stops
            // calling into this delegate.
            player.removePlayerListener(playerListener);
            player = null;
            if (!FloatWindowManager.getInstance().isFloatWindowSupported()) {
                // no small window goes on with the stream
                FloatWindowManager.getInstance().resetAndPause();
            }
        }
    }

    /**
     * When the device config has no HLS settings, a default HlsPlayerConfig is used instead.
     */
    void fetchCmodeBandwidth(String masterUrl, int roomMode) {
        HlsPlayerConfig config = DeviceConfigManager.getInstance().getHlsPlayerConfig();
        if (config == null) {
            config = new HlsPlayerConfig();
        }
        new HlsMasterParser().parseMasterPlaylist(masterUrl, null,
                new CmodeBandwidthCallback(this, config, masterUrl, roomMode, masterUrl));
    }

    /**
     * Ignored when the room has no smooth-streaming manager or the parse produced no map.
     */
    void updateCmodeBandwidth(HashMap<String, Long> bandwidths) {
        AutoCmodeManager manager = getSmoothStreamingConfig();
        if (manager != null && bandwidths != null) {
            manager.setBandwidthMap(bandwidths);
        }
    }

    /**
     * Nothing is reported without a listener, a player or the view. When the player has no rect,
     * the whole view's bounds are reported.
     */
    private void reportVideoRect() {
        if (rectListener == null || player == null || videoViewMain == null) {
            return;
        }
        Rect rect = player.getVideoRect();
        if (rect == null) {
            rect = new Rect(0, 0, videoViewMain.getWidth(), videoViewMain.getHeight());
        }
        rectListener.onVideoRect(rect);
    }

    /**
     * Returns the activity, typed as a Context.
     */
    public android.content.Context getContext() {
        return getActivity();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Saved so that a player created later can use it; an existing player gets it now.
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
        // The video's rect is reported again once the main loop runs the posted report.
        handler.post(this::reportVideoRect);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Forgotten so that a later ensurePlayer does not attach a destroyed surface.
        surfaceHolder = null;
    }
}
