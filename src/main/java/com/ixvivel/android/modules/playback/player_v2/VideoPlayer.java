/*
 * Wraps one IjkMediaPlayer for recorded-video playback, shared through a lazily built singleton,
 * and turns its native callbacks into an integer play state that it pushes to registered
 * listeners. play() or switchToAudioOnly() resets the player, initPlayer() builds or reuses the
 * native player and applies decoder and network options, and applyAudioOnlyOptions() then
 * overrides some of them for the entity. prepareAsync() hands control to the prepared, info, error
 * and completion listeners, which move playState, started, playingFlag and lastAction. pause(),
 * restart(), resume() and release() change the same fields from the caller's side, and
 * savePosition() stores the resume point per video id in shared preferences.
 */
package com.ixvivel.android.modules.playback.player_v2;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.firebase.DeviceConfigManager;
import com.ixvivel.android.global.entity.HlsPlayerConfig;
import com.ixvivel.android.modules.liveroom.video.VideoShowDelegate;
import com.ixvivel.android.modules.playback.player.PlaybackUtils;
import com.ixvivel.android.protocols.entity.DeviceCustomConfigEntity;

import app.log.Logger;
import app.nono.decode.DecodeSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Apart from the size update guarded by lock, the callbacks and the public methods read and write
 * playState and the other fields directly, with no locking.
 */
public class VideoPlayer implements PlaybackPlayerCallbacks {

    /**
     * Null until initPlayer() builds it, and null again after release(); reset() keeps the object
     * so that the next initPlayer() can reuse it.
     */
    private IMediaPlayer mediaPlayer;
    /**
     * The entity being played: its final play URL and isAudioOnly flag drive play(),
     * switchToAudioOnly() and applyAudioOnlyOptions(), and its vid keys the saved position.
     */
    private PlayBackEntity playBackEntity;
    private AudioManager audioManager;
    /**
     * Passed to setDataSource; setEntity() clears it to null for each new entity.
     */
    private Map<String, String> headers;
    /**
     * Filled crosswise by updateVideoSize(): videoWidth takes the callback's height and
     * videoHeight its width; both stay zero until the first size callback.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Sample aspect ratio numerator and denominator from the last size callback that was stored.
     */
    private int sarNum;
    private int sarDen;
    // -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused,
    // 5 buffering while playing, 6 buffering while paused, 7 completed
    private int playState = 0;
    /**
     * Last percentage from the buffering-update callback, returned unchanged by
     * getBufferPercent().
     */
    private int bufferPercent;
    /**
     * Set true when rendering starts, even into a paused state, or when buffering ends into
     * playing; play, reset, release, completion and error clear it.
     */
    private boolean playingFlag;
    /**
     * Starts at 1.0 and changes only when setSpeed reaches an IjkMediaPlayer.
     */
    private float speed;
    /**
     * Degrees: rotate() steps it by 90, the rotation-changed info sets it to the reported value,
     * and isRotated90() treats any value that is not a multiple of 180 as sideways.
     */
    private float rotation;

    /**
     * Set only through setReady(); needsRestart() requires it together with the playing state.
     */
    private boolean ready;

    /**
     * Defaults to true; when false, savePosition() and recordHistory() return without doing
     * anything.
     */
    private boolean autoRecord;


    /**
     * Notified from the last entry to the first, so a listener can remove itself inside its
     * callback without the loop skipping the entries still to visit.
     */
    private List<PlayerListener> listeners;
    // for video size changed event, is a synchronized event
    private final Object lock = new Object();
    /**
     * Application context from AppHelper, used for the audio service, the data source and shared
     * preferences.
     */
    private Context context;
    /**
     * Set true by rendering start, buffering end, resume() and restart() from paused; it does not
     * by itself mean the state is still playing.
     */
    private boolean started;
    // 0 started, 1 released, 2 completed, 3 error, 4 paused, 5 reset
    private int lastAction;

    /**
     * Decoder choice the current mediaPlayer was configured with; initPlayer() compares it with
     * the latest setting to decide whether to rebuild.
     */
    private boolean hardwareDecode;
    /**
     * Created just before each new native player, so it is non-null whenever mediaPlayer is
     * non-null, which initPlayer() relies on before reading it.
     */
    private DecodeSettings codecHelper;

    /**
     * Builds the native player when none exists, then sets every option on each call, before the
     * caller's setDataSource. A live player is kept unless the hardware-decode setting changed
     * since it was built; in that case it is released and rebuilt with the new choice. Audio focus
     * is requested only when a new player is created.
     */
    private void initPlayer() {
        if (mediaPlayer != null) {
            boolean hardwareDecodeLatest = codecHelper.isHardwareDecodeEnabled();
            if (hardwareDecode != hardwareDecodeLatest) {
                // Releasing and nulling here lets the block below build a fresh player with the
                // new decoder choice.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        if (this.mediaPlayer == null) {
            codecHelper = new DecodeSettings(context);
            hardwareDecode = codecHelper.isHardwareDecodeEnabled();
            // The native libraries are loaded before the first IjkMediaPlayer is constructed.
            app.nono.player.VideoPlayer.loadNativeLibs();
            VideoShowDelegate.initPlayerLibraries();
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Focus is requested with no change listener, so focus loss is not reported back to
            // this class; release() abandons it.
            if (audioManager != null) audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (this.mediaPlayer == null) {
                this.mediaPlayer = new IjkMediaPlayer();
                // Every native callback goes to the listener fields at the end of the class, which
                // update playState and fan out to the PlayerListener list.
                this.mediaPlayer.setOnPreparedListener(preparedListener);
                this.mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
                this.mediaPlayer.setOnCompletionListener(completionListener);
                this.mediaPlayer.setOnErrorListener(errorListener);
                this.mediaPlayer.setOnInfoListener(infoListener);
                this.mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
                Logger.debugWithTag("com.ixvivel.android.modules.playback.player_v2.m", "mMediaPlayer 初始化成功! " + this.mediaPlayer, null);
            }
        }

        // Remote config may be absent, and then probesize and analyzeduration are not set here.
        DeviceCustomConfigEntity.PlayerCommonConfig playerCommonConfig = DeviceConfigManager.getInstance().getPlayerCommonConfig();
        if (playerCommonConfig != null) {
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", playerCommonConfig.getProbeSizePlayback());
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", playerCommonConfig.getAnalyzeDurationPlayback());
        }

        ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "audio-only", 0);
        ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "conn-pool-enabled", 0);
        // Hardware decoding turns on mediacodec with its auto-rotate and resolution-change
        // handling; software decoding sets the same three options to 0. Each branch reads its
        // overlay format from the decode settings and falls back to SDL_FCC_RV32 when that string
        // is empty.
        if (hardwareDecode) {
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
            String formatStr = codecHelper.getHardwareOverlayFormat();
            if (TextUtils.isEmpty(formatStr)) {
                ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            } else {
                ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", formatStr);
            }
        } else {
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
            String formatStr = codecHelper.getSoftwareOverlayFormat();
            if (TextUtils.isEmpty(formatStr)) {
                ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            } else {
                ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", formatStr);
            }
        }

        codecHelper.isOpenSlesEnabled();
        ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0L);
        ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0L);
        ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http_multiple", 0);


        ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1); // 1 允许精准seek。0时精确seek 失效

        // HLS tuning comes from remote config and is skipped when absent; the numeric values are
        // passed as strings.
        HlsPlayerConfig config = DeviceConfigManager.getInstance().getHlsPlayerConfig();
        if (config != null) {
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "play-carton-min-duration", String.valueOf(config.play_carton_min_duration));
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-buffer-reserved-duration", String.valueOf(config.video_buffer_reserved_duration));
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "same-stream-ts-offset-ratio", String.valueOf(config.same_stream_ts_offset_ratio));
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "find-switch-ts-timeout", String.valueOf(config.find_switch_ts_timeout));
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-referer", config.referer);
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "live_start_index", config.live_start_index);
        }

        // soundtouch keeps the pitch steady when setSpeed changes playback rate.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
    }


    /**
     * Holder-class singleton: the instance is built on the first call, and class initialization
     * makes that construction happen once across threads. The constructor stays public, so other
     * instances can exist beside it.
     */
    public static VideoPlayer getInstance() {
        return Holder.instance;
    }

    /**
     * Stored and returned only; nothing in this class changes playback because of it.
     */
    private boolean floatMode;

    static class Holder {
        static final VideoPlayer instance = new VideoPlayer();
    }

    /**
     * Only sets defaults; no native player exists until play() or switchToAudioOnly() calls
     * initPlayer().
     */
    public VideoPlayer() {
        this.speed = 1.0f;
        this.context = AppHelper.getContext();
        listeners = new ArrayList();
        hardwareDecode = false;
        autoRecord = true;
        rotation = 0;
    }


    /**
     * Overrides the audio-only, probesize and analyzeduration options from initPlayer() to match
     * the entity: audio-only entities get 1 and the audio probe values, all others get 0 and the
     * playback values. It must run after initPlayer() and before setDataSource so these values
     * win. With no player, no entity or no remote config it changes nothing.
     */
    private void applyAudioOnlyOptions() {
        if (mediaPlayer == null || !(mediaPlayer instanceof IjkMediaPlayer) || playBackEntity == null) {
            return;
        }

        DeviceCustomConfigEntity.PlayerCommonConfig playerCommonConfig = DeviceConfigManager.getInstance().getPlayerCommonConfig();
        if (playerCommonConfig != null && playBackEntity.isAudioOnly) {
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "audio-only", 1);
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", playerCommonConfig.getProbeSizeAudio());
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", playerCommonConfig.getAnalyzeDurationAudio());
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        } else if (playerCommonConfig != null) {
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "audio-only", 0);
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", playerCommonConfig.getProbeSizePlayback());
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", playerCommonConfig.getAnalyzeDurationPlayback());
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        }
    }

    /**
     * True only in state 2, between onPrepared and the first rendering-start or buffering info.
     */
    public boolean isPrepared() {
        return playState == 2;
    }
    public boolean isPreparing() {
        return playState == 1;
    }
    public boolean isPlayingFlag() {
        return playingFlag;
    }
    /**
     * 90 and 270 give true, 0 and 180 give false; a reported value such as 45 also counts as
     * rotated.
     */
    public boolean isRotated90() {
        return rotation % 180 != 0;
    }
    public boolean isReady() {
        return ready;
    }

    /**
     * Calls onPlayStateChanged on each listener, last registered first, without passing a state.
     */
    public void notifyReset() {
        if (listeners != null && listeners.size() > 0) {
            for (int size = listeners.size() - 1; size >= 0; size--) {
                listeners.get(size).onPlayStateChanged();
            }
        }
    }

    /**
     * Sends the current entity to every listener through onPlaybackInfoLoaded and does nothing
     * when no entity is set; release, completion and error call it.
     */
    public void notifyEntityChanged() {
        if (listeners != null && playBackEntity != null && listeners.size() > 0) {
            for (int size = listeners.size() - 1; size >= 0; size--) {
                listeners.get(size).onPlaybackInfoLoaded(playBackEntity);
            }
        }
    }

    /**
     * Moves preparing, prepared and playing (1, 2, 3) to paused (4), and buffering-while-playing
     * (5) to buffering-while-paused (6); every other state, including already paused, is left
     * alone. The two checks do not chain: once the first sets 4, the second no longer matches.
     */
    public void pause() {
        if (mediaPlayer == null) return;
        if (this.playState == 3 ||
                this.playState == 1 || this.playState == 2) {
            mediaPlayer.pause();
            this.playState = 4;
            notifyState(this.playState);
        }

        if(this.playState == 5) {
            mediaPlayer.pause();
            this.playState = 6;
            notifyState(this.playState);
        }
    }

    /**
     * Pauses first so listeners see a paused state, hands them the entity, then gives up audio
     * focus and frees the native player. Afterwards the state is idle and lastAction is 1, and the
     * next play() builds a new player through initPlayer().
     */
    public void release() {
        this.pause();
        notifyEntityChanged();
        if (this.audioManager != null) {
            this.audioManager.abandonAudioFocus(null);
            this.audioManager = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        this.playState = 0;
        this.playingFlag = false;
        this.started = false;
        this.lastAction = 1;
        Logger.debugWithTag("com.ixvivel.android.modules.playback.player_v2.m", "releasePlayer: mMediaPlayer = null", null);

        Runtime.getRuntime().gc();
    }

    /**
     * Returns to idle without notifying listeners and keeps the native object, so that
     * initPlayer() can reuse it with the same decoder choice.
     */
    public void reset() {
        this.playingFlag = false;
        this.started = false;
        this.lastAction = 5;
        playState = 0;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }


    /**
     * Resumes only from paused (4 becomes 3 and started is set) or from buffering-paused (6
     * becomes 5 and started is untouched); any other state only logs. Unlike resume(), it checks
     * the state first.
     */
    public void restart() {
        if (playState == 4) {
            mediaPlayer.start();
            started = true;
            lastAction = 0;
            playState = 3;
            notifyState(playState);
            Logger.debug("STATE_PLAYING", new Object[0]);
        } else if (playState == 6) {
            mediaPlayer.start();
            playState = 5;
            notifyState(playState);
            Logger.debug("STATE_BUFFERING_PLAYING", new Object[0]);
        } else {
            Logger.debug("VideoPlayer" + "在mCurrentState == " + playState + "时不能调用restart()方法.", new Object[0]);
        }
    }

    /** Event 36866 (the other players stop or pause on it): pauses playing or buffering playback. */
    /** True while playback goes on in the float window. */
    public boolean isFloatMode() {
        return floatMode;
    }

    public void setFloatMode(boolean floatMode) {
        this.floatMode = floatMode;
    }

    /**
     * Only pauses; the entity and the native player stay as they are.
     */
    public void refreshPlayer() {
        pause();
    }

    /**
     * Cycles 0, 90, 180, 270, then back to 0, and tells listeners; setRotation() changes the value
     * without telling them.
     */
    public void rotate() {
        rotation = ((rotation + 90) % 360);
        notifyRotation(rotation);
    }

    /**
     * Stores the current position under the entity's vid while playing, paused or buffering
     * (states 3, 4, 5, 6), skipping position 0 so a fresh start does not overwrite a saved point.
     * In the completed state it clears the saved point instead, and other states store nothing.
     * Example: paused at 42000 ms saves 42000, while finishing the video clears the entry.
     */
    public void savePosition() {
        if (!autoRecord) {
            return;
        }
        if (playBackEntity != null) {
            if (isPlayingState() || isBufferingPlaying() || isBufferingPaused() || isPaused()) {
                if (getCurrentPosition() != 0) {
                    Logger.debug("ooo 保存播放记录点: " + getCurrentPosition(), new Object[0]);
                    // apply() updates the preferences in memory at once and writes them to disk in
                    // the background.
                    context.getSharedPreferences("nono_video_player_position", Context.MODE_PRIVATE).edit()
                            .putLong(playBackEntity.getVid(), getCurrentPosition()).apply();
                }
            } else if (isCompleted()) {
                PlaybackUtils.clearPlaybackPosition(context, playBackEntity.getVid());
            }
        }
    }

    /**
     * Restarts the current entity as audio only: the flag is set on the entity first, even if the
     * URL then turns out empty, the position is saved, and the player is reset and reconfigured
     * before it prepares the same URL. Unlike play(), no surface is set here.
     */
    public void switchToAudioOnly() {
        if (playBackEntity == null) {
            return;
        }
        // Set before initPlayer() and applyAudioOnlyOptions() so that the audio probe values are
        // chosen.
        playBackEntity.isAudioOnly = true;
        String videoUrl = playBackEntity.getFinalPlayUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        savePosition();
        reset();
        initPlayer();

        if (mediaPlayer == null) {
            return;
        }

        try {
            applyAudioOnlyOptions();
            Logger.debugWithTag("AudioOnly", "doRestartByVideoSwitch playback url: " + videoUrl + " mHeaders： " + headers, null);
            mediaPlayer.setDataSource(context, Uri.parse(videoUrl), headers);
            mediaPlayer.prepareAsync();
            playState = 1;
            notifyState(playState);
            Logger.debug("STATE_PREPARING", new Object[0]);
            // Event 28718 is posted after each prepare starts, as in play().
            EventBus.getDefault().post(new EventWrapper<>(28718));
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error("打开播放器发生错误", ex, new Object[0]);
        }
    }

    public int getState() {
        return playState;
    }
    /**
     * Returns 0 when no native player exists.
     */
    public long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }
    public PlayBackEntity getEntity() {
        return playBackEntity;
    }
    /**
     * Holds the callback's height (see updateVideoSize) and falls back to 640 while it is unknown.
     */
    public int getVideoWidth() {
        return videoWidth <= 0 ? 640 : videoWidth;
    }
    /**
     * Holds the callback's width and falls back to 360 while it is unknown.
     */
    public int getVideoHeight() {
        return videoHeight <= 0 ? 360 : videoHeight;
    }
    public float getRotation() {
        return rotation;
    }
    public int getSarDen() {
        return sarDen;
    }
    public int getSarNum() {
        return sarNum;
    }
    public float getSpeed() {
        return this.speed;
    }
    public int getLastAction() {
        return lastAction;
    }

    /**
     * Swaps the stored values for 90 or 270 degrees, read crosswise like getVideoWidth: a
     * 1920x1080 video at 90 gives 1920. Without a known size it gives 360.
     */
    public int getRotatedWidth() {
        if (isRotated90()) {
            return videoHeight <= 0 ? 360 : videoHeight;
        }
        return videoWidth <= 0 ? 640 : videoWidth;
    }

    /**
     * Mirror of getRotatedWidth: at 90 or 270 it returns the stored videoWidth, or 640 when
     * unknown; otherwise it returns videoHeight, or 360 when unknown.
     */
    public int getRotatedHeight() {
        if (isRotated90()) {
            return videoWidth <= 0 ? 640 : videoWidth;
        }
        return videoHeight <= 0 ? 360 : videoHeight;
    }

    public boolean isAudioOnly() {
        return playBackEntity != null && playBackEntity.isAudioOnly;
    }

    public boolean isBufferingPaused() {
        return playState == 6;
    }

    public boolean isBufferingPlaying() {
        return playState == 5;
    }
    public boolean isStarted() {
        return started;
    }
    public boolean isCompleted() {
        return playState == 7;
    }
    public boolean isError() {
        return playState == -1;
    }
    public boolean isIdle() {
        return playState == 0;
    }
    /**
     * True unless the state is playing (3) and setReady(true) has been called.
     */
    public boolean needsRestart() {
        return !isPlayingState() || !isReady();
    }
    public boolean isPaused() {
        return playState == 4;
    }
    public boolean isPlayingState() {
        return playState == 3;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Returns 0 with no native player; savePosition() treats 0 as nothing to store.
     */
    public long getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * The stored speed changes only when the call reaches an IjkMediaPlayer; with no player the
     * request is logged and dropped, and getSpeed() keeps the old value.
     */
    public void setSpeed(float speed) {
        if (mediaPlayer instanceof IjkMediaPlayer) {
            this.speed = speed;
            ((IjkMediaPlayer)mediaPlayer).setSpeed(speed);
        } else {
            Logger.debug("只有IjkPlayer才能设置播放速度", new Object[0]);
        }
    }

    /**
     * Starts the current entity from scratch: the same steps as reset() done inline, then
     * initPlayer(), applyAudioOnlyOptions(), the data source, the surface and prepareAsync(). The
     * state becomes preparing (1) only after prepareAsync returns; if any step throws, the
     * exception is logged and the state stays idle. setEntity() must have supplied a non-empty
     * final URL, otherwise the method returns early.
     */
    public void play(Surface surface) {
        Logger.println(Log.DEBUG, "com.ixvivel.android.modules.playback.player_v2.m", "playUrl: " + playBackEntity, null);
        if (playBackEntity == null) {
            return;
        }
        String videoUrl = playBackEntity.getFinalPlayUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        playingFlag = false;
        started = false;
        lastAction = 5;
        playState = 0;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        initPlayer();

        if (mediaPlayer == null) {
            return;
        }
        try {
            applyAudioOnlyOptions();
            Logger.println(Log.DEBUG, "AudioOnly", "playback url: " + videoUrl + " mHeaders： " + headers, null);
            mediaPlayer.setDataSource(context, Uri.parse(videoUrl), headers);
            // With no surface, setDisplay(null) clears any display holder instead.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            } else {
                mediaPlayer.setDisplay(null);
            }
            mediaPlayer.prepareAsync();
            playState = 1;
            notifyState(playState);
            EventBus.getDefault().post(new EventWrapper<>(28718));
            Logger.debug("STATE_PREPARING", new Object[0]);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error("打开播放器发生错误", ex, new Object[0]);
        }
    }

    /**
     * Saves the old entity's position before replacing it, but only when the old URL is non-empty
     * and differs from the new one, so setting the same video again leaves its record untouched.
     * When an old URL exists the new entity must be non-null, because its URL is read for the
     * comparison.
     */
    public void setEntity(PlayBackEntity entity) {
        if (playBackEntity != null && !TextUtils.isEmpty(playBackEntity.getFinalPlayUrl())
                && !playBackEntity.getFinalPlayUrl().equals(entity.getFinalPlayUrl())) {
            savePosition();
        }
        playBackEntity = entity;
        headers = null;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    /**
     * Ignores a null surface or a missing player; exceptions from the native call are swallowed.
     */
    public void setSurface(Surface sf) {
        try {
            if (mediaPlayer != null && sf != null) {
                mediaPlayer.setSurface(sf);
            }
        } catch (Exception ex) {
            // do nothing
        }
    }

    /**
     * Clamps the target into the range from 0 to the duration: with duration 60000, 75000 becomes
     * 60000 and -500 becomes 0. When the duration is 0 or less, only the lower bound applies, so
     * 5000 stays 5000. Players that are not Ijk are ignored, and event 28710 is posted after each
     * seek.
     */
    public void seekTo(long position) {
        if (this.mediaPlayer != null && this.mediaPlayer instanceof IjkMediaPlayer) {
            long fixPos = position;
            if (this.mediaPlayer.getDuration() > 0 && position >= mediaPlayer.getDuration()) {
                fixPos = mediaPlayer.getDuration();
            }
            if (position <= 0 || fixPos <= 0) {
                fixPos = 0;
            }
            this.mediaPlayer.seekTo(fixPos);
            Logger.debug("ooo seekTo: pos: " + position + " fixPos: " + fixPos + " duration: " + this.mediaPlayer.getDuration(), new Object[0]);
            EventBus.getDefault().post(new EventWrapper<>(28710));
        }
    }

    /**
     * Hands the new state code, numbered as playState, to each listener's onQualityChanged, last
     * registered first.
     */
    public void notifyState(int newState) {
        if (listeners.size() > 0) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onQualityChanged(newState);
            }
        }
    }

    /**
     * Ignores null and duplicates, which are judged by equals().
     */
    public void addListener(PlayerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Clears the entity's saved position when autoRecord is on; both completion and error call it.
     */
    public void recordHistory() {
        if (!autoRecord) {
            return;
        }
        if (playBackEntity != null) {
            PlaybackUtils.clearPlaybackPosition(context, playBackEntity.getVid());
        }
    }

    /**
     * Runs under lock. Skips a size it already holds: with 1920x1080 stored as videoHeight 1920
     * and videoWidth 1080, a second 1920x1080 callback returns without notifying. A zero width or
     * height always passes the check and is stored. Listeners receive the player's own width,
     * height and aspect values, not the crosswise fields.
     */
    private void updateVideoSize(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        synchronized (lock) {
            if (width > 0 && height > 0 && videoHeight == width && videoWidth == height) {
                return;
            }
            // Stored crosswise, as the callers read them back: getVideoHeight() gives the width.
            videoHeight = width;
            videoWidth = height;
            this.sarNum = sarNum;
            this.sarDen = sarDen;
            if (listeners != null && listeners.size() > 0) {
                for (int size = listeners.size() - 1; size >= 0; size--) {
                    listeners.get(size).onVideoSizeChanged(mp, mp.getVideoWidth(), mp.getVideoHeight(), mp.getVideoSarNum(), mp.getVideoSarDen());
                }
            }
        }
    }

    /**
     * Starts the player from any state and marks it playing (3), unlike restart(), which first
     * checks for a paused state.
     */
    public void resume() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            started = true;
            lastAction = 0;
            playState = 3;
            notifyState(playState);
        }
    }
    /**
     * Sends the rotation in degrees through each listener's onSpeedChanged, last registered first.
     */
    public void notifyRotation(float rotation) {
        if (listeners.size() > 0) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onSpeedChanged(rotation);
            }
        }
    }

    public void removeListener(PlayerListener listener) {
        if (listener != null) listeners.remove(listener);
    }


    /**
     * Changes the rotation without notifying listeners.
     */
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setAutoRecord(boolean autoRecord) {
        this.autoRecord = autoRecord;
    }


    public void setStarted(boolean started) {
        this.started = started;
    }


    public void setLastAction(int lastAction) {
        this.lastAction = lastAction;
    }

    /**
     * Starts playback itself once prepared and reports state 2; playing (3) arrives later with the
     * rendering-start info. Listeners get the state change before their onPrepared.
     */
    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            iMediaPlayer.start();
            playState = 2;
            notifyState(playState);
            if (listeners.size() > 0) {
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    listeners.get(i).onPrepared(iMediaPlayer);
                }
            }
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
            updateVideoSize(iMediaPlayer, width, height, sarNum, sarDen);
        }
    };

    /**
     * Marks the state completed (7), clears started and playingFlag, sets lastAction to 2, clears
     * the saved position and sends the entity before forwarding onCompletion. Listeners told of
     * state 7 can still read playingFlag as true, because it is cleared after notifyState.
     */
    private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            playState = 7;
            notifyState(playState);
            playingFlag = false;
            started = false;
            lastAction = 2;
            recordHistory();
            notifyEntityChanged();
            Logger.debug("onCompletion ——> STATE_COMPLETED", new Object[0]);
            if (listeners == null || listeners.size() <= 0) {
                return;
            }
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onCompletion(iMediaPlayer);
            }
        }
    };

    /**
     * Codes -38 and Integer.MIN_VALUE, in either what or extra, leave the state untouched; any
     * other code moves to error (-1), clears the saved position and notifies. Listeners get every
     * error either way. Returning true marks the error handled, so IjkMediaPlayer does not follow
     * it with a completion callback.
     */
    private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            Logger.debug("onError ——> STATE_ERROR ———— what：" + what + ", extra: " + extra, new Object[0]);
            if (what == -38
                    || what == Integer.MIN_VALUE
                    || extra == -38
                    || extra == Integer.MIN_VALUE) {
                // the state is kept for these codes; listeners are still notified below
            } else {
                playState = -1;
                playingFlag = false;
                started = false;
                lastAction = 3;
                recordHistory();
                notifyEntityChanged();
                notifyState(playState);
            }

            if (listeners == null || listeners.size() <= 0) {
                return true;
            }
            for (int j = listeners.size() - 1; j >= 0; j--) {
                listeners.get(j).onError(iMediaPlayer, what, extra);
            }

            return true;
        }
    };

    /**
     * Maps rendering, buffering and rotation info onto playState, then forwards every info code to
     * listeners and returns true.
     */
    private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra, Object o) {
            // First video frame: a pause issued during preparing or buffering (4 or 6) is kept as
            // paused (4); any other state becomes playing (3).
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                if (playState == 4 || playState == 6) {
                    started = false;
                    lastAction = 4;
                    playState = 4;
                } else {
                    started = true;
                    lastAction = 0;
                    playState = 3;
                }
                playingFlag = true;
                notifyState(playState);
                Logger.debug("onInfo ——> MEDIA_INFO_VIDEO_RENDERING_START：STATE_PLAYING", new Object[0]);
            } else if (what == IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START){
                // Audio rendering counts as the start only for audio-only entities, where no video
                // frame arrives.
                if (playBackEntity.isAudioOnly) {
                    if (playState == 4 || playState == 6) {
                        started = false;
                        lastAction = 4;
                        playState = 4;
                    } else {
                        started = true;
                        lastAction = 0;
                        playState = 3;
                    }
                    playingFlag = true;
                    notifyState(playState);
                }
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                // buffering begin.
                if (playState == 4 || playState == 6) {
                    // Paused or buffering-paused states buffer into 6; every other state,
                    // including preparing and prepared, buffers into 5.
                    playState = 6;
                    Logger.debug("onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PAUSED", new Object[0]);
                } else {
                    playState = 5;
                    Logger.debug("onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PLAYING", new Object[0]);
                }
                notifyState(playState);
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                // buffering end
                if (playState == 5) {
                    // Buffering end restores the state it came from, 5 to 3 and 6 to 4; from any
                    // other state nothing changes and no one is notified.
                    playState = 3;
                    playingFlag = true;
                    started = true;
                    lastAction = 0;
                    notifyState(playState);
                    Logger.debug("onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PLAYING", new Object[0]);
                }
                if (playState == 6) {
                    playState = 4;
                    notifyState(playState);
                    Logger.debug("onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PAUSED", new Object[0]);
                }
            } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
                // extra carries the rotation in degrees and replaces any value set by rotate().
                rotation = extra;
                notifyRotation(rotation);
                Logger.debug("视频旋转角度：" + extra, new Object[0]);
            } else if (what == IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
                Logger.debug("视频不能seekTo，为直播视频", new Object[0]);
            } else {
                Logger.debug("onInfo ——> what：" + what, new Object[0]);
            }
            if (listeners != null && listeners.size() > 0) {
                for (int j = listeners.size() - 1; j >= 0; j--) {
                    listeners.get(j).onInfo(iMediaPlayer, what, extra, o);
                }
            }
            return true;
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
            // i is the percentage reported by the player and is only stored.
            bufferPercent = i;
        }
    };
}
