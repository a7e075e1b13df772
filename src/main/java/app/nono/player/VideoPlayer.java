/*
 * Wraps one IjkMediaPlayer at a time for live and time-shift playback. setDataSourceInternal
 * resets any previous player, builds a fresh one in createPlayer from decode settings, device
 * config, connection-pool and time-shift flags, then sets the source and surface and prepares it
 * asynchronously. Player callbacks drive the optional stats monitors (FPS, HLS bandwidth, video
 * stats) and fan out to registered PlayerListener objects, newest first. A shared lock guards the
 * player reference and the cached video size. reset detaches the monitors and hands the player to
 * PlayerRecycler, while release also tears the monitors down.
 */
package app.nono.player;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.TableLayout;

import com.ixvivel.android.firebase.DeviceConfigManager;
import com.ixvivel.android.global.entity.HlsPlayerConfig;
import com.ixvivel.android.modules.live_record.media.RecordConfig;
import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;
import com.ixvivel.android.modules.liveroom.video.laggy.ModeTimeStatistics;
import com.ixvivel.android.modules.liveroom_game.audioonly.AudioOnlyState;
import com.ixvivel.android.protocols.entity.DeviceCustomConfigEntity;

import app.log.Logger;

import app.nono.decode.DecodeSettings;
import app.media.live.video.common.recycle.PlayerRecycler;
import player.stats.FpsStatsMonitor;
import player.stats.hls.HlsStatsMonitor;

import java.util.ArrayList;

import org.chromium.base.ContextUtils;

import tv.danmaku.ijk.media.example.services.MediaPlayerService;
import tv.danmaku.ijk.media.example.widget.media.InfoHudViewHolder;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.bandwith.v2.Hls;
import tv.danmaku.ijk.media.player.bean.DynamicBufferInfo;

public class VideoPlayer {

    /**
     * Null before the first data source and again after reset or release; setDataSourceInternal
     * always replaces it with a newly created player.
     */
    private IMediaPlayer player = null;
    /**
     * Only set by setStatsView; it receives the player, first-frame latency, pre-connection flag
     * and video size.
     */
    private InfoHudViewHolder statsOverlay = null;
    /**
     * Guards the player reference, the cached video size and the monitor state changes in reset
     * and setDataSourceInternal.
     */
    private final Object lock = new Object();

    private Context context;

    /**
     * Read only in createPlayer to choose hardware or software decoding and the overlay format.
     */
    private DecodeSettings decodeSettings;
    /**
     * Exists only when a record listener was given to the constructor; its listener is attached
     * per stream in setDataSourceInternal.
     */
    private FpsStatsMonitor shootRecorder;
    /**
     * Exists only when a bandwidth listener was given; it also supplies the transfer listener
     * installed on each new player.
     */
    private HlsStatsMonitor bandwidthTracker;
    /**
     * Always created by the constructor and only dropped by release.
     */
    private VideoStatsMonitor progressTracker;

    private RecordConfig recordParams;
    private FpsStatsMonitor.FpsStatsListener recordListener;
    private HlsStatsMonitor.HlsStatsListener bandwidthListener;

    /**
     * Stamped at the start of each setDataSourceInternal; the first rendered frame is timed
     * against it.
     */
    private long startTimeMillis = 0;

    /**
     * Becomes true on the first rendered frame and false in reset; buffering events and URL
     * switching are ignored until it is true.
     */
    private volatile boolean renderStarted = false;

    /**
     * Notified from the last entry to the first, so the most recently added listener hears each
     * event first.
     */
    private final ArrayList<PlayerListener> listeners = new ArrayList<>();

    /**
     * Last reported size, zeroed on player creation and in reset so the first size report is never
     * treated as a repeat.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Read only when a player is created, so a change applies from the next setDataSource call.
     */
    private boolean timeShiftMode = false;

    /**
     * Like timeShiftMode, both pool fields only reach the player when the next one is created.
     */
    private boolean connPoolEnabled;
    private int connPoolSize;

    /**
     * Only the monitors whose listener is non-null are built here; which listener is actually
     * attached depends on the URL type of each later data source.
     */
    public VideoPlayer(Context context, RecordConfig recordParams, FpsStatsMonitor.FpsStatsListener recordListener,
                       HlsStatsMonitor.HlsStatsListener bandwidthListener, Hls hls) {
        this.context = context;
        decodeSettings = new DecodeSettings(this.context);
        if (recordListener != null) {
            shootRecorder = new FpsStatsMonitor();
        }

        if (bandwidthListener != null) {
            bandwidthTracker = new HlsStatsMonitor(hls);
        }

        this.recordParams = recordParams;
        this.recordListener = recordListener;
        this.bandwidthListener = bandwidthListener;

        this.progressTracker = new VideoStatsMonitor(this.context);

        // Initializes the chromium ContextUtils with the given context for the native code that
        // relies on it.
        ContextUtils.initApplicationContext(this.context);
    }

    /**
     * Builds and configures a new IjkMediaPlayer and registers every callback; all options are set
     * before setDataSource and prepareAsync, which is why setDataSourceInternal calls this first.
     * Audio focus is requested here and given up in reset.
     */
    private void createPlayer() {
        videoWidth = 0;
        videoHeight = 0;
        setAudioFocus(true);
        final IjkMediaPlayer ijkPlayer = new IjkMediaPlayer();

        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);

        // Hardware decoding adds the rotation and resolution-change switches; both branches then
        // pick an overlay format from the decode settings.
        if (decodeSettings.isUsingMediaCodec()) {
            // 开启硬解码
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            if (decodeSettings.isUsingMediaCodecAutoRotate()) {
                // 硬解码自动旋转
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            } else {
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
            }
            if (decodeSettings.isMediaCodecHandleResolutionChange()) {
                // 硬解码处理分辨率变化
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
            } else {
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
            }
            String overlayFormat = decodeSettings.getMediaCodecOverlayFormat();
            // A null or empty format from the settings falls back to RV32.
            if (TextUtils.isEmpty(overlayFormat)) {
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                        "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            } else {
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", overlayFormat);
            }
        } else {
            // 关闭硬解码
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
            String overlayFormat = decodeSettings.getOverlayFormat();
            if (TextUtils.isEmpty(overlayFormat)) {
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                        "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            } else {
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", overlayFormat);
            }
        }
        decodeSettings.getPixelFormat();

        // opensl es
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        // frame skip
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        // start play immediate
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        // force disable HTTP range
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        // skip loop filter
        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0);

        //pre connection
        if (connPoolEnabled && connPoolSize > 0) {
            // The pool is enabled only when the flag is set and the size is positive; for example,
            // enabled with size 0 takes the else branch and turns the pool off.
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "conn-pool-enabled", 1);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "conn-pool-size", connPoolSize);
        } else {
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "conn-pool-enabled", 0);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "conn-pool-size", 0);
        }

        // When the device config has no HLS player config, none of these options are set and the
        // player keeps its own defaults.
        HlsPlayerConfig playerConfig = DeviceConfigManager.getInstance().getHlsPlayerConfig();
        if (playerConfig != null) {
            // Numeric config values are passed as strings.
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "play-carton-min-duration", String.valueOf(playerConfig.play_carton_min_duration));
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "video-buffer-reserved-duration", String.valueOf(playerConfig.video_buffer_reserved_duration));

            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "same-stream-ts-offset-ratio", String.valueOf(playerConfig.same_stream_ts_offset_ratio));
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "find-switch-ts-timeout", String.valueOf(playerConfig.find_switch_ts_timeout));

            //hls
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-referer", playerConfig.referer);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "live_start_index", playerConfig.live_start_index);
        }

        // time shift mode
        if (timeShiftMode) {
            // Time-shift playback turns on time-stretched audio, single HTTP connection and
            // accurate seeking.
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "time_shift_mode", 1);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http_multiple", 0); // disable multiple HTTP connections
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1); // accurate seek
            // Sets live_start_index to 0 under the player category, apart from the format-category
            // value taken from the device config.
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "live_start_index", 0);
        } else {
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "time_shift_mode", 0);
        }

        // Without the common config the audio-only and probe options are left unset. Otherwise
        // probe size and analyze duration come from the playback values in time-shift mode, else
        // the audio values when AudioOnlyState says voice only, else the live values.
        DeviceCustomConfigEntity.PlayerCommonConfig config = DeviceConfigManager.getInstance().getPlayerCommonConfig();
        if(config != null){
            Logger.log(3, "AudioOnly", "createPlayer isAudioOnly:" + AudioOnlyState.getInstance().isVoiceOnly(), null);
            if(AudioOnlyState.getInstance().isVoiceOnly()){
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"audio-only",1);
            } else {
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"audio-only",0);
            }
            if (timeShiftMode) {
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", config.getProbeSizePlayback());
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", config.getAnalyzeDurationPlayback());
            } else {
                if(AudioOnlyState.getInstance().isVoiceOnly()){
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", config.getProbeSizeAudio());
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", config.getAnalyzeDurationAudio());
                } else {
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", config.getProbeSizeLive());
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", config.getAnalyzeDurationLive());
                }
            }
        }

        // Assigned before the callbacks are registered so they hang off this player instance.
        player = ijkPlayer;
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    listeners.get(i).onPrepared(iMediaPlayer);
                }
            }
        });

        // Returns true after every listener has been told of the error.
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    listeners.get(i).onError(iMediaPlayer, what, extra);
                }
                return true;
            }
        });

        // Detaches the player from all three monitors before listeners hear of completion, so
        // sampling stops on the ended stream.
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (shootRecorder != null) {
                    shootRecorder.setMediaPlayer(null);
                }

                if (bandwidthTracker != null) {
                    bandwidthTracker.setMediaPlayer(null);
                }

                if (progressTracker != null) {
                    progressTracker.setPlayer(null);
                }

                for (int i = listeners.size() - 1; i >= 0; i--) {
                    listeners.get(i).onCompletion(iMediaPlayer);
                }
            }
        });

        player.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
                // Same lock as reset, so the cached size and the listener calls cannot interleave
                // with a teardown.
                synchronized (lock) {
                    // Skips a repeated positive size: with 1280x720 cached, another 1280x720
                    // returns here, while a first 1280x720 (cache 0x0) or any 0-sized report goes
                    // through.
                    if (width > 0 && height > 0
                            && videoWidth == width
                            && videoHeight == height) {
                        return;
                    }
                    videoWidth = width;
                    videoHeight = height;

                    for (int i = listeners.size() - 1; i >= 0; i--) {
                        // Listeners get the size and aspect ratio read back from the player, not
                        // the callback arguments.
                        listeners.get(i).onVideoSizeChanged(iMediaPlayer,
                                iMediaPlayer.getVideoWidth(), iMediaPlayer.getVideoHeight(),
                                iMediaPlayer.getVideoSarNum(), iMediaPlayer.getVideoSarDen());
                    }
                    if (progressTracker != null) {
                        // The video stats monitor gets the shorter side, e.g. 720 for 1280x720.
                        progressTracker.setPixelCount(Math.min(width, height));
                    }
                }

                // The overlay is updated outside the lock, also for repeated sizes.
                if (statsOverlay != null) {
                    statsOverlay.videoWidth = width;
                    statsOverlay.videoHeight = height;
                }

            }
        });


        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra, Object obj) {
                // The first rendered frame starts all three monitors.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    renderStarted = true;

                    if (shootRecorder != null) {
                        shootRecorder.setStarted(renderStarted);
                    }

                    if (bandwidthTracker != null) {
                        bandwidthTracker.setStarted(renderStarted);
                    }

                    if (progressTracker != null) {
                        progressTracker.setRunning(renderStarted);
                    }
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    // Buffering before the first frame is not counted as a carton, only buffering
                    // after rendering began.
                    if (shootRecorder != null && renderStarted) {
                        shootRecorder.setCartonActive(true);
                    }

                    if (bandwidthTracker != null && renderStarted) {
                        bandwidthTracker.updateCarton(true);
                    }
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (shootRecorder != null && renderStarted) {
                        shootRecorder.setCartonActive(false);
                    }

                    if (bandwidthTracker != null && renderStarted) {
                        bandwidthTracker.updateCarton(false);
                    }
                }

                for (int i = listeners.size() - 1; i >= 0; i--) {
                    listeners.get(i).onInfo(iMediaPlayer, what, extra, obj);
                }

                // First-frame latency is taken after the listeners run; for example, a start stamp
                // of 10000 and a frame at 10850 records 850 ms.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    long tMillis = System.currentTimeMillis() - startTimeMillis;
                    if (statsOverlay != null) {
                        statsOverlay.firstFrameMillis = tMillis;
                        statsOverlay.preConnected = isUsedPreConn();
                    }

                    ModeTimeStatistics.startStatistics();
                }
                // Returns false after handling every info code.
                return false;
            }
        });

        // Only attached when a bandwidth monitor exists.
        if (bandwidthTracker != null) {
            player.setOnTransferListener(bandwidthTracker.getBandwidthListener());
        }

        player.setOnBufferingUpdateListener((mp, percent) -> {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onBufferingUpdate(percent);
            }
        });
    }


    /**
     * Loads the native player libraries once and starts profiling; release calls profileEnd.
     */
    public static void loadNativeLibs() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.profileBegin("libijkplayer.so");
    }

    /**
     * False when there is no player or it is not an IjkMediaPlayer.
     */
    public boolean isLastTsReadDone() {
        if(player!=null && player instanceof IjkMediaPlayer){
            return ((IjkMediaPlayer)player).isLastTSReadDone();
        }
        return false;
    }

    public boolean isPlaying() {
        synchronized (lock) {
            if (player != null) {
                return player.isPlaying();
            }
            return false;
        }
    }

    /**
     * Read by the first-frame handler to mark the overlay as pre-connected.
     */
    protected boolean isUsedPreConn() {
        synchronized (lock) {
            if (player instanceof IjkMediaPlayer) {
                return ((IjkMediaPlayer) player).isUsedPreConn();
            }
            return false;
        }
    }

    /**
     * Stops and releases the player directly instead of recycling it, then runs reset, which with
     * no player left only stops recording and drops audio focus. The monitors are then released
     * and nulled, so a later setDataSource plays without any stats tracking.
     */
    public void release() {
        IMediaPlayer oldPlayer = player;
        if (oldPlayer != null) {
            oldPlayer.stop();
            oldPlayer.release();
            player = null;
        }
        reset();

        if (shootRecorder != null) {
            shootRecorder.listener = null;
            shootRecorder.release();
            shootRecorder = null;
        }

        if (bandwidthTracker != null) {
            bandwidthTracker.listener = null;
            bandwidthTracker.release();
            bandwidthTracker = null;
        }

        if (progressTracker != null) {
            progressTracker.stop();
            progressTracker = null;
        }
        IjkMediaPlayer.profileEnd();
    }

    /**
     * Succeeds only when shootInit returns 1; no config, no player or an IllegalStateException
     * (initState stays 0) all give false.
     */
    public boolean initRecording() {
        if (recordParams == null || player == null) {
            return false;
        }
        int initState = 0;
        try {
            // The log labels do not match the field names; the values are passed to shootInit in
            // the same order.
            Logger.debug("start record,  path = %s ,  total_time = %d ,  cache_time = %d , shoot_time = %d", recordParams.dir, recordParams.startIndex, recordParams.segmentMillis, recordParams.checkIntervalMillis);
            initState = player.shootInit(recordParams.dir, recordParams.startIndex, recordParams.segmentMillis, recordParams.checkIntervalMillis);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (initState == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Without a player this does nothing; an IllegalStateException from the player is only
     * printed.
     */
    public void resetRecording() {
        if (player == null) {
            return;
        }

        try {
            player.shootReset();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Succeeds only when shootStart returns 1; an IllegalStateException leaves startState at -1
     * and gives false.
     */
    public boolean startRecording() {
        if (player == null) {
            return false;
        }

        int startState = -1;

        try {
            startState = player.shootStart();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (startState == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Without a player this does nothing; an IllegalStateException from the player is only
     * printed.
     */
    public void stopRecording() {
        if (player == null) {
            return;
        }

        try {
            player.shootStop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recording is stopped first, outside the lock. Under the lock the monitors are detached, the
     * player is stopped (stop errors are ignored), its surface and these five callbacks are
     * cleared, and it is handed to PlayerRecycler. Audio focus is abandoned even when no player
     * existed.
     */
    public void reset() {
        stopRecording();

        synchronized (lock) {
            renderStarted = false;

            if (player != null) {
                if (shootRecorder != null) {
                    shootRecorder.setStarted(false);
                    shootRecorder.setMediaPlayer(null);
                }

                if (bandwidthTracker != null) {
                    bandwidthTracker.setStarted(false);
                    bandwidthTracker.setMediaPlayer(null);
                }

                if (progressTracker != null) {
                    progressTracker.setRunning(false);
                    progressTracker.setPlayer(null);
                }

                MediaPlayerService.setMediaPlayer((IMediaPlayer) null);

                IMediaPlayer old = player;

                try {
                    player.stop();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                player.setSurface(null);
                player.setOnPreparedListener(null);
                player.setOnErrorListener(null);
                player.setOnInfoListener(null);
                player.setOnCompletionListener(null);
                player.setOnVideoSizeChangedListener(null);

                player = null;

                videoWidth = 0;
                videoHeight = 0;
                PlayerRecycler.getInstance().recycle(old);

                if (statsOverlay != null) {
                    statsOverlay.setMediaPlayer(null);
                }
            }

            setAudioFocus(false);
        }
    }

    /**
     * Requests or abandons music-stream focus without a focus-change listener; does nothing when
     * the audio service is unavailable.
     */
    private void setAudioFocus(boolean focus) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }
        if (focus) {
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            am.abandonAudioFocus(null);
        }
    }

    /**
     * Null when there is no player or it is not an IjkMediaPlayer.
     */
    public DynamicBufferInfo getBufferInfo() {
        synchronized (lock) {
            if (player != null) {
                if (player instanceof IjkMediaPlayer) {
                    return ((IjkMediaPlayer) player).getDynamicBufferInfo();
                }
            }
            return null;
        }
    }

    /**
     * 0 when there is no IjkMediaPlayer.
     */
    public int getVideoDecoderType() {
        synchronized (lock) {
            if (player instanceof IjkMediaPlayer) {
                return ((IjkMediaPlayer) player).getVideoDecoder();
            }
            return 0;
        }
    }

    protected boolean isRenderStarted() {
        return renderStarted;
    }

    /**
     * -1 when there is no player; otherwise the value of shootGetMedia.
     */
    public int getRecordedMedia() {
        if (player == null) {
            return -1;
        }
        return player.shootGetMedia();
    }

    /**
     * 0 when there is no player.
     */
    public long getCurrentPosition() {
        if (player == null) {
            return 0L;
        } else {
            return player.getCurrentPosition();
        }
    }

    /**
     * Passes 1.0 to getSpeed and returns 1.0 itself when there is no IjkMediaPlayer.
     */
    public float getPlaybackSpeed() {
        if (player != null && player instanceof IjkMediaPlayer) {
            return ((IjkMediaPlayer) player).getSpeed(1.0f);
        }
        return 1.0f;
    }

    /**
     * Pausing disables both the FPS and bandwidth monitors, and resuming enables them again; the
     * video stats monitor is not touched.
     */
    public void setRecordingPaused(boolean paused) {
        synchronized (lock) {
            if (shootRecorder != null) {
                shootRecorder.setEnabled(!paused);
            }

            if (bandwidthTracker != null) {
                bandwidthTracker.setEnabled(!paused);
            }
        }
    }

    /**
     * 0 when there is no IjkMediaPlayer; the player's count is cast to int.
     */
    public long getVideoCachedPackets() {
        synchronized (lock) {
            if (player instanceof IjkMediaPlayer) {
                return (int) (((IjkMediaPlayer) player).getVideoCachedPackets());
            }
            return 0;
        }
    }

    /**
     * Replaces any earlier overlay; the new one receives a player only on the next setDataSource.
     */
    public void setStatsView(TableLayout statsLayout) {
        statsOverlay = new InfoHudViewHolder(context, statsLayout);
    }

    /**
     * Both overloads share setDataSourceInternal, which accepts a Surface, a SurfaceHolder or
     * null.
     */
    public void setDataSource(String path, Surface surface) {
        setDataSourceInternal(path, surface);
    }

    /**
     * Returns 1 when there is no IjkMediaPlayer.
     */
    public long getDuration() {
        if (player != null && player instanceof IjkMediaPlayer) {
            return ((IjkMediaPlayer) player).getDuration();
        }
        return 1;
    }

    public void setDataSource(String path, SurfaceHolder holder) {
        setDataSourceInternal(path, holder);
    }

    /**
     * 0 when there is no IjkMediaPlayer; the player's count is cast to int.
     */
    public long getAudioCachedPackets() {
        synchronized (lock) {
            if (player instanceof IjkMediaPlayer) {
                return (int) (((IjkMediaPlayer) player).getAudioCachedPackets());
            }
            return 0;
        }
    }

    /**
     * 0 when there is no IjkMediaPlayer; the frame rate is truncated to int.
     */
    public int getVideoFps() {
        synchronized (lock) {
            if (player instanceof IjkMediaPlayer) {
                return (int) (((IjkMediaPlayer) player).getVideoOutputFramesPerSecond());
            }
            return 0;
        }
    }

    protected void removeListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Holds both the instance monitor and the lock for the whole switch. A null or empty path
     * returns at once without resetting the current player.
     */
    private synchronized void setDataSourceInternal(String path, Object surface) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        startTimeMillis = System.currentTimeMillis();
        // reset always leaves player null, so each call plays on a newly created player.
        reset();

        synchronized (lock) {

            // RTMP URLs route reports to the FPS monitor and silence the bandwidth monitor, HTTP
            // m3u8 URLs do the reverse, and any other URL leaves both listeners as they were.
            if (LiveUrlFetcher.LineChecks.isRtmpUrl(path) && recordListener != null) {
                if (shootRecorder != null) {
                    shootRecorder.listener = recordListener;
                }

                if (bandwidthTracker != null) {
                    bandwidthTracker.listener = null;
                }
            } else if (LiveUrlFetcher.LineChecks.isHttpM3u8(path) && bandwidthListener != null) {
                if (bandwidthTracker != null) {
                    bandwidthTracker.listener = bandwidthListener;
                }

                if (shootRecorder != null) {
                    shootRecorder.listener = null;
                }
            }


            if (player == null) {
                createPlayer();
            }

            // Guards against createPlayer leaving no player.
            if (player == null) {
                return;
            }

            try {
                Logger.d("AudioOnly","mMediaPlayer.setDataSource: "+ path, null);
                player.setDataSource(path);
                // A null surface clears the display; an object that is neither Surface nor
                // SurfaceHolder is ignored, leaving no display set.
                if (surface == null) {
                    player.setDisplay(null);
                } else {
                    if (surface instanceof Surface) {
                        player.setSurface((Surface) surface);
                    } else if (surface instanceof SurfaceHolder) {
                        player.setDisplay((SurfaceHolder) surface);
                    }
                }
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setScreenOnWhilePlaying(true);
                // With start-on-prepared set in createPlayer, playback begins once preparation
                // completes.
                player.prepareAsync();

                // The monitors and overlay are given the player only after prepareAsync returns,
                // so a failure before this point leaves them detached.
                if (statsOverlay != null) {
                    statsOverlay.setMediaPlayer(player);
                }

                if (shootRecorder != null) {
                    shootRecorder.setMediaPlayer(player);
                }

                if (bandwidthTracker != null) {
                    bandwidthTracker.setMediaPlayer(player);
                }

                if (progressTracker != null) {
                    progressTracker.setPlayer(player);
                }
            } catch (Exception | OutOfMemoryError ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Only tried after the first frame has rendered; otherwise returns 1. The player's code is
     * returned, and on 0 the carton and sample history of both monitors is cleared so stats
     * restart for the new URL.
     */
    public int switchUrl(String url) {
        synchronized (lock) {
            if (player != null && isRenderStarted()) {
                final int code = player.urlSwitch(url);
                if (code == 0) {
                    if (shootRecorder != null) {
                        shootRecorder.clearCartons();
                        shootRecorder.clearFpsSamples();
                    }

                    if (bandwidthTracker != null) {
                        bandwidthTracker.clearCartons();
                        bandwidthTracker.resetSamples();
                    }
                }
                return code;
            } else {
                return 1;
            }
        }
    }

    /**
     * Mute sets both channels to 0, unmute to full volume 1.
     */
    public void setMute(boolean mute) {
        setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
    }

    /**
     * Any exception, including the one thrown when there is no player, is swallowed.
     */
    public void setVolume(float left, float right) {
        try {
            player.setVolume(left, right);
        } catch (Exception ex) {

        }
    }

    /**
     * Ignored when there is no IjkMediaPlayer.
     */
    public void setSpeed(float speed) {
        if (player != null && player instanceof IjkMediaPlayer) {
            ((IjkMediaPlayer) player).setSpeed(speed);
        }
    }

    /**
     * Applies from the next player creation, not to the current player.
     */
    public void setTimeShiftMode(boolean isTimeShiftMode) {
        this.timeShiftMode = isTimeShiftMode;
    }

    /**
     * Ignored when there is no player.
     */
    public void seekTo(long i) {
        if (player != null) {
            player.seekTo(i);
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        synchronized (lock) {
            if (player != null) {
                player.setDisplay(holder);
            }
        }
    }

    /**
     * Applies from the next player creation.
     */
    protected void setConnPool(boolean enabled, int maxSize) {
        this.connPoolEnabled = enabled;
        connPoolSize = maxSize;
    }

    /**
     * Passes the limit to the video stats monitor's setPlayerType; ignored after release.
     */
    protected void setBufferLimit(int limit) {
        if (progressTracker != null) {
            progressTracker.setPlayerType(limit);
        }
    }

    /**
     * Duplicates by equals are ignored; a newly added listener is notified first because dispatch
     * runs from the end of the list.
     */
    protected void addListener(PlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }


    /**
     * Callbacks are forwarded from the player's own listeners, so they run on whatever thread the
     * player calls back on.
     */
    public interface PlayerListener {
        void onPrepared(IMediaPlayer player);

        void onCompletion(IMediaPlayer player);

        void onError(IMediaPlayer player, int what, int extra);

        void onBufferingUpdate(int percent);

        void onInfo(IMediaPlayer iMediaPlayer, int what, int extra, Object obj);

        void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen);
    }

}
