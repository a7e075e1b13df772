/*
 * Keeps one shared live-stream player that can keep playing in a floating mini window, and adapts
 * the stream's quality mode while it plays. A caller configures a room with setupStream, gets or
 * lazily builds the player through getPlayer, then starts playback through requestLiveStream,
 * fetchLowQualityUrl, replayCurrentStream or restartPlayback, each of which reaches startPlayback
 * under playerLock. The callbacks in playerEventListener either retry, fall back from a replay to
 * the live stream, or flag failure through the static playbackFailed and playbackNeedsReset fields
 * and EventBus codes. Two stats listeners pass bandwidth samples, stutter reports and decoder
 * failures into the switching methods, which change the AutoCmodeManager under smoothStreamLock.
 * pause, stop, reset and release take this state back down.
 */
package com.ixvivel.android.modules.liveroom.float_window;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;
import app.util.CommonUtils;
import com.pribevel.subscribe.SubscribeManager;
import com.ixvivel.android.common.helper.device.DevicePerformance;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.firebase.DeviceConfigManager;
import com.ixvivel.android.global.entity.HlsPlayerConfig;
import com.ixvivel.android.modules.live_record.media.RecordConfig;
import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;
import com.ixvivel.android.modules.liveroom.multi_guest.MultiGuestLiveDelegate;
import com.ixvivel.android.modules.liveroom.video.laggy.LiveLaggyStatistics;
import com.ixvivel.android.modules.liveroom.video.smoothstreaming.AutoCmodeManager;
import com.ixvivel.android.modules.liveroom.video.smoothstreaming.BitrateStatisticModel;
import com.ixvivel.android.modules.liveroom.video.statistics.StatisticsBandwidthWatcher;
import com.ixvivel.android.modules.liveroom.video.statistics.WatchTimeStatistics;
import com.ixvivel.android.modules.liveroom_game.audioonly.AudioOnlyState;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController;
import com.ixvivel.android.modules.setting.nono_switch.MiniWindowSwitchFragment;

import app.log.Logger;
import app.prefs.PrefsProvider;
import app.analytics.AppLogger;
import app.util.text.StringUtil;
import app.settings.RemoteConfig;
import app.util.common.AppUtils;
import app.nono.player.NonoLivePlayer;
import app.nono.player.VideoPlayer;
import player.stats.FpsStatsMonitor;
import player.stats.hls.HlsStatsMonitor;
import player.stats.hls.CartonTracker;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.bandwith.v2.Hls;

public class FloatWindowManager {

    /**
     * Height of the last decoded frame, copied from onVideoSizeChanged. It is static, so it can be
     * read without the instance.
     */
    public static int videoHeight;
    /**
     * Set by errors, by completions that do not retry, by failed URL fetches and by reset. Only
     * onPrepared clears it.
     */
    public static boolean playbackFailed;
    /**
     * Set by pause, stop, reset and every failure path. Like playbackFailed, only onPrepared
     * clears it.
     */
    public static boolean playbackNeedsReset;
    public static int videoWidth;
    /**
     * The room chosen by setupStream, and 0 after reset. It is compared with currentStreamId to
     * tell whether a failed stream still belongs to the current room.
     */
    private int roomId = 0;
    private UserEntity anchor = null;
    /**
     * Adaptive quality state for the current room. It is null before setupStream and after reset,
     * and each gate in the switching code checks for that null under smoothStreamLock.
     */
    private AutoCmodeManager smoothStreamState = null;
    /**
     * Empty means there is nothing to play, which canPlay and isPlaying check. startPlayback
     * stores every URL here, including ones it then refuses.
     */
    private String streamUrl = "";
    /**
     * Guards the player lifecycle and the room fields, so that start, stop, reset and release do
     * not interleave.
     */
    private final Object playerLock = new Object();
    private final Object smoothStreamLock = new Object(); // lock for smoothStreamState
    private int roomType = 2;
    private NonoLivePlayer player;
    public boolean isPlayingStream = false;
    /**
     * Derived in setVolume. startPlayback reads it so that a muted state carries over to each new
     * URL it starts.
     */
    private boolean muted = false;
    /**
     * One HLS configuration object, given to the player when it is built and to the
     * AutoCmodeManager in setupStream. onRuleResult can therefore read the player's level list
     * through smoothStreamState.hlsPlayer.
     */
    private Hls hlsConfig = new Hls();
    /**
     * Set by restartAudioOnly. While it is true, isFloatWindowReady reports false, and
     * tryRestoreStream may restart the stream. startPlayback and reset clear it.
     */
    private boolean forceRestart = false;
    private boolean audioOnly = false;
    /**
     * Wall-clock milliseconds of the last pause or stop. tryRestoreStream uses it to allow a
     * restore only within 300000 ms, which is five minutes.
     */
    private long lastStopTime = 0;
    /**
     * The room whose URL was last requested. requestLiveStream copies roomId into it, and
     * fetchLowQualityUrl, fetchStreamUrl and the stream-switch command all use it.
     */
    private int currentStreamId = 0;
    /**
     * Set from outside. While it is true, the completion and error callbacks do nothing.
     */
    private boolean released = false;
    /**
     * Holds the last value passed to onBufferingUpdate.
     */
    private int lastVideoState;
    private StatisticsBandwidthWatcher bandwidthWatcher;

    /**
     * Registered on the player in initPlayer and removed in release. It routes prepare,
     * completion, error and info events.
     */
    private final VideoPlayer.PlayerListener playerEventListener = new VideoPlayer.PlayerListener() {

        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            FloatWindowManager.playbackFailed = false;
            FloatWindowManager.playbackNeedsReset = false;
            FloatWindowManager.this.postEvent(53253);
            if (PlaybackController.getInstance().isActive()) {
                player.setSpeed(PlaybackController.getInstance().getSpeed());
                long position = PlaybackController.getInstance().getPosition();
                if (position > 0) {
                    PlaybackController.getInstance().setSeeking(true);
                    player.seekTo(position);
                }
                AppUtils.postEvent(8382, EventBus.getDefault());
                return;
            }
            player.setSpeed(1);
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int w, int h, int sarNum, int sarDen) {
            // Passes the new size to the float window wrapper and mirrors it into the static
            // fields.
            FloatPlayerWrapper.InstanceHolder.INSTANCE.setVideoSize(w, h);
            videoHeight = h;
            videoWidth = w;
        }

        @Override
        public void onBufferingUpdate(int i) {
            lastVideoState = i;
        }

        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            // Completion is ignored while SubscribeManager reports the live room on top, and after
            // release.
            if (SubscribeManager.isLiveRoomOnTop()) {
                return;
            }
            if (released) {
                return;
            }
            // A finished replay unmutes the player, stops the controller, logs a close event and
            // fetches the live URL again.
            if (PlaybackController.getInstance().isActive()) {
                //回放播放完成
                player.setMute(false);
                PlaybackController.getInstance().stop();
                AppLogger.logEvent(
                        context, String.valueOf(getRoomId()), "playbackonlive",
                        "close", String.valueOf(getRoomId()),
                        "android", "");
                fetchLowQualityUrl();
            } else {
                // Example: setupStream moved roomId to 42 while currentStreamId is still 17 from
                // the earlier fetch. The ended stream is stale, so requestLiveStream(true) fetches
                // room 42. When the two IDs match, the current room's stream itself ended, so
                // playback is flagged as failed and event 53257 is posted.
                if (currentStreamId != roomId) {
                    requestLiveStream(true);
                } else {
                    playbackFailed = true;
                    playbackNeedsReset = true;
                    FloatWindowManager.this.postEvent(53257);
                }
            }
        }

        @Override
        public void onError(IMediaPlayer iMediaPlayer, int framework_err, int impl_err) {
            if (SubscribeManager.isLiveRoomOnTop()) {
                return;
            }
            if (released) {
                return;
            }
            if (currentStreamId != roomId) {
                requestLiveStream(true);
            } else {
                playbackFailed = true;
                playbackNeedsReset = true;
            }
        }

        @Override
        public void onInfo(IMediaPlayer iMediaPlayer, int what, int extra, Object obj) {
            switch (what) {
                // During a replay, buffering while the speed is above 1 and looping is on ends the
                // replay and returns to live. The isSeeking check stops the seek made in
                // onPrepared from triggering this.
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    if (PlaybackController.getInstance().isActive()) {
                        if (SubscribeManager.isLiveRoomOnTop()) {
                            return;
                        }
                        if (player.getSpeed() > 1 && player.isLooping() && !PlaybackController.getInstance().isSeeking()) {
                            player.setMute(false);
                            PlaybackController.getInstance().stop();
                            AppLogger.logEvent(
                                    context, String.valueOf(getRoomId()), "playbackonlive",
                                    "close", String.valueOf(getRoomId()),
                                    "android", "");
                            fetchLowQualityUrl();
                        }
                    }
                    break;
                // During a replay, info code 50003 stops the progress timer, publishes the full
                // duration as the progress value and marks the controller running.
                case 50003:
                    if (PlaybackController.getInstance().isActive()) {
                        PlaybackController.getInstance().stopProgressTimer();
                        long duration = FloatWindowManager.getInstance().getPlayer().getDuration();
                        PlaybackController.getInstance().getProgressLiveData().setValue(duration);
                        PlaybackController.getInstance().setRunning(true);
                    }
                    break;
            }
        }
    };


    /**
     * Bridges FpsStatsMonitor into quality switching. Switch requests go to upgradeStream, flagged
     * switch requests go to downgradeStream, and bad-decoder reports go to handleDecodeFailure,
     * each passing force and reason through.
     */
    private final FpsStatsMonitor.FpsStatsListener bandwidthCallback = new FpsStatsMonitor.FpsStatsListener() {

        @Override
        public synchronized boolean onStreamSwitch(boolean force, String reason) {
            return FloatWindowManager.this.upgradeStream(force, reason);
        }

        @Override
        public synchronized boolean onStreamSwitchWithFlag(boolean auto, boolean force, String reason) {
            return FloatWindowManager.this.downgradeStream(force, reason);
        }

        @Override
        public boolean onBadDecoder(int width) {
            return FloatWindowManager.this.handleDecodeFailure(width);
        }
    };


    /**
     * Turns HLS statistics into mode switches. It counts consecutive samples that favour a higher
     * mode (statHits) or a lower one (statMisses) and switches only after thresholds from
     * HlsPlayerConfig. statSwitches is the number of upgrade votes needed; penalties raise it
     * after a quick downgrade, and it is restored once enough time has passed.
     */
    private final HlsStatsMonitor.HlsStatsListener hlsStatsCallback = new HlsStatsMonitor.HlsStatsListener() {

        // Loaded on the first bandwidth sample that passes the gates. applyPenalty returns early
        // while it is still null.
        private HlsPlayerConfig playerConfig;

        @Override
        public void onBandwidthSampleWithStats(String videoCdnSrc, long roundTripTime, long receivedBytes, double bitrateEstimate, int cartonStatsCount, int smoothBadDecoderCount, long starvationDelay) {
            // Every sample is logged before any gate, including samples that are then discarded.
            Log.e("E", "HlsStatsMonitor, onBandwidthSample===========elapsedMs:"
                    + roundTripTime + ",bytes:" + receivedBytes + ",bitrate:" + (long) bitrateEstimate
                    + ",cartonStatsCount:" + cartonStatsCount + ",smoothBadDecoderCount:"
                    + smoothBadDecoderCount + ",starvationDelay:" + starvationDelay + ",url:" + videoCdnSrc);

            final StatisticsBandwidthWatcher watcher = bandwidthWatcher;
            synchronized (smoothStreamLock) {
                // Samples are ignored when there is no state, when auto-upgrade is off, when the
                // user has picked a resolution, or in voice-only mode.
                if (smoothStreamState == null || !smoothStreamState.isAutoUpgradeEnabled()
                        || smoothStreamState.hasUserResolution() || AudioOnlyState.getInstance().isVoiceOnly()) {
                    return;
                }

                // A sample window with any stutter or bad decode is discarded, so a disturbed
                // measurement never casts a vote.
                if (cartonStatsCount > 0 || smoothBadDecoderCount > 0) {
                    return;
                }

                if (playerConfig == null) {
                    playerConfig = DeviceConfigManager.getInstance().getHlsPlayerConfig();
                }

                // Example: an estimate of 2,000,000 with a bandwidthFactor of 0.8 gives 1,600,000,
                // and findBandwidthCmode maps that figure to a mode. A factor below 1 makes the
                // choice more conservative, and penalties shrink the factor further.
                final double bitrateReduce = bitrateEstimate * smoothStreamState.bandwidthFactor;
                final UserEntity.CMode currCMode = smoothStreamState.getCurrentCmode();
                final UserEntity.CMode willCMode = smoothStreamState.findBandwidthCmode(bitrateReduce);
                if (currCMode == null) { //如果当前流模式为空，无论如何不执行切换模式的操作
                    return;
                } else if (willCMode == null) {
                    // When no mode fits the reduced bitrate, it downgrades only if bandwidth data
                    // exists. The counters are reset only when a switch really happened.
                    if (smoothStreamState.hasBandwidthData()) {
                        final boolean downgraded = downgradeSafe(false, "bitrateEstimate less than all cmode bandwith");
                        if (smoothStreamState != null && downgraded) {
                            smoothStreamState.statHits = 0;
                            smoothStreamState.statMisses = 0;
                        }
                    }
                    return;
                }

                final boolean isUpgrade = currCMode.pixel < willCMode.pixel;
                // When the sample already matches the current mode, both streaks end, and an
                // expired penalty may be restored.
                if (currCMode.equals(willCMode)) {
                    smoothStreamState.statHits = 0;
                    smoothStreamState.statMisses = 0;
                    restoreUpThreshold();
                    return;
                }
                if (isUpgrade) {
                    // Hits and misses are exclusive streaks: an upgrade vote zeroes misses, and a
                    // downgrade vote zeroes hits. A downgrade vote while statSwitches is at the
                    // cap refreshes lastSwitchTime, which pushes back restoreUpThreshold.
                    smoothStreamState.statHits++;
                    smoothStreamState.statMisses = 0;
                    restoreUpThreshold();
                } else {
                    smoothStreamState.statMisses++;
                    smoothStreamState.statHits = 0;
                    if (smoothStreamState.statSwitches >= playerConfig.max_up_threshold) {
                        smoothStreamState.lastSwitchTime = SystemClock.elapsedRealtime();
                    }
                }
                // Example: with statSwitches at 3, only the third consecutive upgrade vote
                // continues past this check. An upgrade also needs starvationDelay of at least
                // min_up_starvation, and a downgrade needs down_threshold misses.
                if (isUpgrade && smoothStreamState.statHits < smoothStreamState.statSwitches) {
                    return;
                }
                if (isUpgrade && starvationDelay < playerConfig.min_up_starvation) {
                    return;
                }
                if (!isUpgrade && smoothStreamState.statMisses < playerConfig.down_threshold) {
                    return;
                }

                // Jump switching applies only to downgrades, which move straight to willCMode
                // through switchModeSafe. Upgrades use upgradeStreamSafe, which picks its own
                // target through findUpgradeCmode instead of using willCMode.
                boolean canJump = playerConfig.useJumpSwitch();

                boolean smoothChanged = false;
                boolean jumpChanged = false;

                if (canJump) {
                    if (!isUpgrade) {
                        jumpChanged = switchModeSafe(false, "hls-jump-change", currCMode, willCMode);
                    } else {
                        // upgrades always go through the smooth switch
                        canJump = false;
                    }
                }
                if (!canJump) {
                    if (isUpgrade) {
                        smoothChanged = upgradeStreamSafe(false, "hls-smooth-up");
                    } else {
                        smoothChanged = downgradeSafe(false, "hls-smooth-down");
                    }
                }

                if ((!canJump && smoothChanged) || (canJump && jumpChanged)) { //真实切过流才去做重置
                    smoothStreamState.statHits = 0;
                    smoothStreamState.statMisses = 0;
                }
            }
        }

        // Once statSwitches sits at max_up_threshold, and more than up_threshold_restore_time ms
        // have passed since lastSwitchTime, it resets statSwitches and bandwidthFactor to their
        // base values. Example: with a restore time of 60000, a cap reached at 0 ms and a matching
        // sample at 70000 ms, the restore happens. It assumes playerConfig is loaded, which holds
        // on every path that reaches it.
        private void restoreUpThreshold() {
            synchronized (smoothStreamLock) {
                if (smoothStreamState.statSwitches >= playerConfig.max_up_threshold) {
                    final long interval = SystemClock.elapsedRealtime() - smoothStreamState.lastSwitchTime;
                    if (interval > playerConfig.up_threshold_restore_time) {
                        smoothStreamState.statSwitches = playerConfig.up_threshold;
                        smoothStreamState.bandwidthFactor = playerConfig.bw_ratio;
                    }
                }
            }
        }

        // Records the time of a real upgrade, so that applyPenalty can punish a downgrade that
        // follows soon after.
        private boolean upgradeStreamSafe(boolean force, String reason) {
            final boolean changed = upgradeStream(force, reason);
            synchronized (smoothStreamLock) {
                if (changed && smoothStreamState != null) {
                    smoothStreamState.lastUpdateTime = SystemClock.elapsedRealtime();
                }
            }
            return changed;
        }

        // After a real switch, an upgrade stamps lastUpdateTime and a downgrade applies the
        // penalty, mirroring upgradeStreamSafe and downgradeSafe.
        private boolean switchModeSafe(boolean force, String reason, UserEntity.CMode currCmode, UserEntity.CMode destCMode) {
            final boolean changed = switchCmodeStream(force, reason, currCmode, destCMode);
            synchronized (smoothStreamLock) { //这里加入这个锁，防止状态被修改
                if (changed && smoothStreamState != null) {
                    boolean isUpgrade = currCmode.pixel < destCMode.pixel;
                    if (isUpgrade) {
                        smoothStreamState.lastUpdateTime = SystemClock.elapsedRealtime();
                    } else {
                        applyPenalty();
                    }
                }
            }
            return changed;
        }

        // Applies the penalty only when the downgrade really changed the stream.
        private boolean downgradeSafe(boolean force, String reason) {
            final boolean changed = FloatWindowManager.this.downgradeStream(force, reason);
            if (changed) {
                applyPenalty();
            }
            return changed;
        }

        // Example: an upgrade at 0 ms and a downgrade at 20000 ms, with a restore time of 60000,
        // multiply statSwitches by up_penalty_factor and bandwidthFactor by up_bw_penalty_factor.
        // With statSwitches 3, a factor of 2 and a cap of 5, the result 6 is clamped to 5 and
        // lastSwitchTime is stamped. bandwidthFactor never drops below min_bw_ratio. Zeroing
        // lastUpdateTime means one upgrade is penalised at most once.
        private void applyPenalty() {
            synchronized (smoothStreamLock) {
                if (smoothStreamState == null || playerConfig == null) {
                    return;
                }
                if (smoothStreamState.lastUpdateTime > 0) {
                    final long interval = SystemClock.elapsedRealtime() - smoothStreamState.lastUpdateTime;
                    if (interval < playerConfig.up_threshold_restore_time) {
                        smoothStreamState.statSwitches *= playerConfig.up_penalty_factor;
                        smoothStreamState.bandwidthFactor *= playerConfig.up_bw_penalty_factor;
                    }
                }
                if (smoothStreamState.statSwitches >= playerConfig.max_up_threshold) {
                    smoothStreamState.statSwitches = playerConfig.max_up_threshold;
                    smoothStreamState.lastSwitchTime = SystemClock.elapsedRealtime();
                }
                if (smoothStreamState.bandwidthFactor < playerConfig.min_bw_ratio) {
                    smoothStreamState.bandwidthFactor = playerConfig.min_bw_ratio;
                }
                smoothStreamState.lastUpdateTime = 0;
            }
        }


        @Override
        public void onDowngradeStream(CartonTracker.CartonResult cause) {
            Log.e("E", "HlsStatsMonitor onCarton");
            final boolean changed = downgradeSafe(false, cause != null ? new StringBuilder().append(cause.describe()).toString() : "");
            synchronized (smoothStreamLock) {
                if (smoothStreamState != null && changed) { // 实际降级了才重置hits和misses
                    smoothStreamState.statHits = 0;
                    smoothStreamState.statMisses = 0;
                }
            }
        }

        @Override
        public boolean onBadDecoder(int width) {
            boolean b = FloatWindowManager.this.handleDecodeFailure(width);
            synchronized (smoothStreamLock) {
                if (smoothStreamState != null) {
                    smoothStreamState.lastUpdateTime = 0L;
                    smoothStreamState.statHits = 0;
                    smoothStreamState.statMisses = 0;
                }
            }
            return b;
        }

        @Override
        public void onRuleResult(int nextLevel) {
            Log.e("E", "HlsStatsMonitor forceDowngradeNextLevel, level:" + nextLevel);
            synchronized (smoothStreamLock) {
                if (smoothStreamState != null && smoothStreamState.isAutoUpgradeEnabled()
                        && !smoothStreamState.hasUserResolution()
                        && !AudioOnlyState.getInstance().isVoiceOnly()) {
                    final String reason = "forceDowngradeNextLevel to " + nextLevel;
                    final UserEntity.CMode currMode = smoothStreamState.getCurrentCmode();
                    final UserEntity.CMode levelAdaptCMode = smoothStreamState.getCmodeAt(nextLevel);
                    if (currMode == null) {
                        Log.e("com.ixvivel.android.modules.liveroom.float_window.E", "HlsStatsMonitor, null currTempMode");
                        return;
                    }
                    if (levelAdaptCMode == null) {
                        Hls hlsPlayer = smoothStreamState.hlsPlayer;
                        if (hlsPlayer != null && hlsPlayer.levels.length > 0) {
                            Log.e("com.ixvivel.android.modules.liveroom.float_window.E", "HlsStatsMonitor, null levelAdaptCMode, fail to match level cmode in exist HlsLevels");
                            final boolean changed = downgradeSafe(false, "fail to match level cmode in existm HlsLevels");
                            if (smoothStreamState != null && changed) {
                                smoothStreamState.statHits = 0;
                                smoothStreamState.statMisses = 0;
                            }
                        } else {
                            Log.e("com.ixvivel.android.modules.liveroom.float_window.E", "HlsStatsMonitor, null bandWidthtAdaptCMode, null CmodeBandwidthMap");
                        }
                        return;
                    }
                    try {
                        boolean changed = switchModeSafe(false, reason, currMode, levelAdaptCMode);
                        if (smoothStreamState != null && changed) {
                            smoothStreamState.statHits = 0;
                            smoothStreamState.statMisses = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    public static boolean disableMiniWindow() {
        MiniWindowSwitchFragment.isFeatureAvailable();
        return false;
    }

    /**
     * Holder class, initialised on the first getInstance call, so the manager is built once, and
     * built lazily.
     */
    static class InstanceHolder {
        static final FloatWindowManager INSTANCE = new FloatWindowManager();
    }

    public static FloatWindowManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private volatile boolean floatWindowVisible = false;
    private Context context;

    /**
     * Uses the application context from AppInitHelper, so the manager is not tied to any screen.
     */
    private FloatWindowManager() {
        context = AppInitHelper.getContext();
    }

    /**
     * Synchronised on the instance, not on playerLock. ABR smoothing values are copied into
     * hlsConfig before the player is built, so the player starts with them. Removing the listener
     * before adding it avoids registering it twice. The player's first-frame callback posts 53254.
     * Low-end or green-screen devices disable the mini window and background play.
     */
    private synchronized NonoLivePlayer initPlayer() {
        if (player == null) {
            VideoPlayer.loadNativeLibs();
            RecordConfig audioLiveRecordConfig = RecordConfig.createDefault();
            HlsPlayerConfig playerConfig = DeviceConfigManager.getInstance().getHlsPlayerConfig();
            if (playerConfig != null) {
                hlsConfig.config.abrEwmaFastLive = playerConfig.abr_fast;
                hlsConfig.config.abrEwmaSlowLive = playerConfig.abr_slow;
            }
            player = new NonoLivePlayer(
                    context,
                    audioLiveRecordConfig,
                    bandwidthCallback, hlsStatsCallback, hlsConfig);
            player.removePlayerListener(playerEventListener);
            player.setPlayerListener(playerEventListener);
            player.setPlaybackStartListener(() -> {
                Logger.debug("dq-fw setRenderCallback", new Object[0]);
                FloatWindowManager.this.postEvent(53254);
            });
            if (player != null) {
                player.setSoundEnabled(true);
                FloatPlayerWrapper.InstanceHolder.INSTANCE.setPlayer(player);
                FloatPlayerWrapper.InstanceHolder.INSTANCE.setActive(false);
                FloatPlayerWrapper.InstanceHolder.INSTANCE.setHidden(false);
            }

            if (DevicePerformance.isLowEnd(context) || NonoLivePlayer.isGreenScreenDevice(context)) {
                MiniWindowSwitchFragment.disableMiniWindow();
                PrefsProvider.getSettingPrefs().putPreference(context, "KEY_BG_PLAY_AND_SCREEN_LOCKED", false);
            }
        }
        return player;
    }

    /**
     * Returns false when there is no player, in six-seat multi-guest live, or while a forced
     * restart is pending. Otherwise it needs off-screen playback and sound to be enabled.
     */
    private boolean isFloatWindowReady() {
        synchronized (playerLock) {
            if (player != null && !MultiGuestLiveDelegate.is6SeatLive && !forceRestart) {
                return player != null && player.isOffScreenEnabled() && player.isSoundEnabled();
            }
            return false;
        }
    }

    /**
     * A replay takes the controller's URL at once. A live stream is fetched asynchronously at 540p
     * for currentStreamId, and a failed fetch leaves streamUrl unchanged.
     */
    public void fetchStreamUrl() {
        if (PlaybackController.getInstance().isActive()) {
            streamUrl = PlaybackController.getInstance().getPlayUrl();
        } else {
            LiveUrlFetcher.fetchPlayUrl(context, currentStreamId, "540p", 540, new LiveUrlFetcher.LiveUrlCallback() {
                @Override
                public void onUrl(String url) {
                    streamUrl = url;
                }

                @Override
                public void onFail(FailEntity failEntity) {

                }
            });
        }
    }

    public int getCurrentStreamId() {
        return currentStreamId;
    }

    public int getRoomType() {
        return roomType;
    }

    /**
     * Needs a known URL as well as a float window that the user switch and the player state both
     * allow.
     */
    public boolean canPlay() {
        return !TextUtils.isEmpty(streamUrl) && isFloatWindowSupported();
    }

    public boolean isForceRestart() {
        return forceRestart;
    }

    public boolean isAudioOnly() {
        return audioOnly;
    }

    /**
     * True only when the user's mini-window switch is on and isFloatWindowReady agrees. A refusal
     * is logged with both inputs.
     */
    public boolean isFloatWindowSupported() {
        synchronized (playerLock) {
            boolean isAppFloatWindowSupport = false;
            boolean appFloatViewOpen = MiniWindowSwitchFragment.isMiniWindowEnabled();
            if (appFloatViewOpen && isFloatWindowReady()) {
                isAppFloatWindowSupport = true;
            }
            if (!isAppFloatWindowSupport) {
                Log.d("dq-fw", "isAppFloatWindowSupport=" + isAppFloatWindowSupport
                        + ",appFloatViewOpen=" + appFloatViewOpen);
            }
            return isAppFloatWindowSupport;
        }
    }

    public boolean checkMiniWindowClose() {
        synchronized (playerLock) {
            if (player != null && !playbackFailed && !FloatPlayerWrapper.InstanceHolder.INSTANCE.isHidden() && !MultiGuestLiveDelegate.is6SeatLive) {
                MiniWindowSwitchFragment.isFeatureAvailable();
                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * Playing means a known URL, the playing flag set, a player present, and that player reporting
     * off-screen playback.
     */
    public boolean isPlaying() {
        if (TextUtils.isEmpty(streamUrl) || !isPlayingStream || player == null || !player.isPlayingOffScreen()) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isFloatWindowVisible() {
        return floatWindowVisible;
    }

    public boolean isReleased() {
        return this.released;
    }

    /**
     * Restarts whatever URL was stored last. It returns false when there is no player or the URL
     * is empty.
     */
    public boolean replayCurrentStream() {
        return startPlayback(streamUrl);
    }

    /**
     * Warms the player's preconnect pool for the current URL, but only when the remote switch is
     * on, the pool size is positive and a URL is known.
     */
    public void reportAdaptiveLimit() {
        boolean preConStatus = RemoteConfig.getInstance().isPreConnSwitchOn();
        int connSize = RemoteConfig.getInstance().getPlayerPreConnPoolSize();
        if (preConStatus && connSize > 0 && !TextUtils.isEmpty(streamUrl)) {
            NonoLivePlayer.initPreconnect(connSize, streamUrl);
        }
    }

    /**
     * Stops and detaches the player, then drops it, so the next getPlayer call builds a new one.
     * It then clears the room state through reset.
     */
    public void release() {
        synchronized (playerLock) {
            if (player != null) {
                player.stopAndReset();
                player.reset();
                player.removePlayerListener(playerEventListener);
                player = null;
                WatchTimeStatistics.getInstance().stopWatch();
            }
            reset();
        }
    }

    /**
     * Clears the room and playback state and marks playback as failed, but keeps the player.
     * smoothStreamState is nulled under its own lock, so the stats callbacks find null and stop
     * switching.
     */
    public void reset() {
        synchronized (playerLock) {
            roomId = 0;
            anchor = null;
            streamUrl = "";
            forceRestart = false;
            audioOnly = false;
            isPlayingStream = false;
            playbackNeedsReset = true;
            playbackFailed = true;
            currentStreamId = 0;
        }
        synchronized (smoothStreamLock) {
            smoothStreamState = null;
        }
    }

    /**
     * Uses stopAndReset, whereas stop below only stops the player. Both record lastStopTime for
     * tryRestoreStream and end watch-time tracking.
     */
    public void pause() {
        synchronized (playerLock) {
            if (player != null) {
                player.stopAndReset();
                lastStopTime = System.currentTimeMillis();
                WatchTimeStatistics.getInstance().stopWatch();
            }
        }
        playbackNeedsReset = true;
    }

    public void stop() {
        synchronized (playerLock) {
            if (player != null) {
                player.stop();
                lastStopTime = System.currentTimeMillis();
                WatchTimeStatistics.getInstance().stopWatch();
            }
        }
        playbackNeedsReset = true;
    }

    /**
     * Clears the room before stopping the player, then forces the failure flag that reset already
     * set.
     */
    public void resetAndPause() {
        reset();
        pause();
        FloatWindowManager.playbackFailed = true;
    }

    /**
     * Copies roomId into currentStreamId before the fetch, so a later error in the same room is
     * treated as a real failure and not a stale stream. A failed fetch always flags failure, and
     * posts 53257 only when autoRetry is set.
     */
    public void requestLiveStream(final boolean autoRetry) {
        currentStreamId = roomId;
        LiveUrlFetcher.fetchPlayUrl(context, currentStreamId, "540p", 540, new LiveUrlFetcher.LiveUrlCallback() {
            @Override
            public void onUrl(String url) {
                startPlayback(url);
            }

            @Override
            public void onFail(FailEntity failEntity) {
                playbackFailed = true;
                playbackNeedsReset = true;
                if (autoRetry) {
                    FloatWindowManager.this.postEvent(53257);
                }
            }
        });
    }

    public void setForceRestart(boolean b) {
        forceRestart = b;
    }

    /**
     * Refetches the 540p URL for currentStreamId and starts it. A failed fetch is ignored.
     */
    public void fetchLowQualityUrl() {
        LiveUrlFetcher.fetchPlayUrl(context, currentStreamId, "540p", 540, new LiveUrlFetcher.LiveUrlCallback() {
            @Override
            public void onUrl(String url) {
                startPlayback(url);
            }

            @Override
            public void onFail(FailEntity failEntity) {

            }
        });
    }

    /**
     * Builds the player on first use. An exception during the build is printed, and in that case
     * the method returns null.
     */
    public NonoLivePlayer getPlayer() {
        if (player == null) {
            try {
                initPlayer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return player;
    }

    public void setReleased(boolean status) {
        this.released = status;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getAnchorPicUrl() {
        return anchor != null ? anchor.pic : null;
    }

    public void setAudioOnly(boolean isAudioOnly) {
        this.audioOnly = isAudioOnly;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    /**
     * Acts only when the current mode is above 720 pixels and a lower mode exists. Example: if a
     * 1080 mode fails at width w, setDecoderType(w, 1080) records the limit, and canUseMode then
     * refuses 1080 and above for that width. It changes only the manager state and posts 8222 and
     * 8269; it sends no player command itself.
     */
    private boolean handleDecodeFailure(int width) {
        synchronized (smoothStreamLock) {
            if (smoothStreamState == null || smoothStreamState.hasUserResolution() || AudioOnlyState.getInstance().isVoiceOnly()) {
                return false;
            }
            UserEntity.CMode currCmode = smoothStreamState.getCurrentCmode();
            UserEntity.CMode newCMode = smoothStreamState.findDowngradeCmode();
            if (currCmode != null && newCMode != null && currCmode.pixel > 720) {
                smoothStreamState.setDecoderType(width, currCmode.pixel);
                smoothStreamState.switchCmode(newCMode);
                postEvent(8222);
                postEvent(8269);
                AppLogger.logCustomEvent(AppInitHelper.getContext(), "check_player_decode_bad", null, null, null, null, "px:" + currCmode.pixel);
                return true;
            }
        }
        return false;
    }

    public synchronized void setCurrentStreamId(int currentStreamId) {
        this.currentStreamId = currentStreamId;
    }

    /**
     * Uses the same gates as upgrading, but checks the auto-downgrade flag, then switches one step
     * to findDowngradeCmode. Exceptions count as no switch.
     */
    private boolean downgradeStream(boolean force, String reason) {
        synchronized (smoothStreamLock) {
            if (smoothStreamState == null || !smoothStreamState.isAutoDowngradeEnabled()
                    || smoothStreamState.hasUserResolution() || AudioOnlyState.getInstance().isVoiceOnly()){
                return false;
            }
            UserEntity.CMode currCmode = smoothStreamState.getCurrentCmode();
            UserEntity.CMode destCMode = smoothStreamState.findDowngradeCmode();
            try {
                boolean isSuc = switchCmodeStream(force, reason, currCmode, destCMode);
                if (isSuc) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Needs a current mode and a target with a non-empty cmode, a player, a positive
     * currentStreamId and an anchor; otherwise it returns false. The switch command is built from
     * the player's current URL and sent through getPlayerProperty. On success it updates the
     * state, posts 8269, appends the target to the reason and logs type 4 for an upgrade or 5 for
     * a downgrade.
     */
    private boolean switchCmodeStream(boolean force, String reason, UserEntity.CMode currCmode, UserEntity.CMode destCmode) {
        synchronized (smoothStreamLock) {
            if (smoothStreamState == null || !smoothStreamState.isAutoUpgradeEnabled() || smoothStreamState.hasUserResolution()|| AudioOnlyState.getInstance().isVoiceOnly()) {
                return false;
            }

            if (currCmode != null && destCmode != null && StringUtil.isNotEmpty((CharSequence) destCmode.cmode) && player != null && currentStreamId > 0 && anchor != null) {
                int oldPixel = currCmode.pixel;
                int destPixel = destCmode.pixel;
                boolean isU = oldPixel < destPixel;

                String switchUrl = LiveUrlFetcher.getChangeStreamPlayCmd(player.getCurrentUrl(), String.valueOf(currentStreamId), destCmode);
                // 返回值 0 = 切流成功 其他为失败
                int ret = player.getPlayerProperty(switchUrl);
                if (ret == 0) {
                    smoothStreamState.switchCmode(destCmode);
                    postEvent(8269);
                    reason = (reason == null ? "" : reason) + ",currmode=" + destCmode.cmode;
                    if (isU) {
                        BitrateStatisticModel.statisticSmoothStream(roomId, anchor, destCmode.cmode, 4, reason, force);
                    } else {
                        BitrateStatisticModel.statisticSmoothStream(roomId, anchor, destCmode.cmode, 5, reason, force);
                    }
                    return true;
                } else {
                    BitrateStatisticModel.statisticChangeStreamFailed(ret, (isU ? "onUpgradeStream" : "onDowngradeStream") + " failed, ret=" + ret);
                }
            }
            return false;
        }
    }

    /**
     * The target comes from findUpgradeCmode and must also pass canUseMode. A null target means
     * there is nothing higher to switch to.
     */
    private boolean upgradeStream(boolean force, String reason) {
        synchronized (smoothStreamLock) {
            if (smoothStreamState == null || !smoothStreamState.isAutoUpgradeEnabled() || smoothStreamState.hasUserResolution()|| AudioOnlyState.getInstance().isVoiceOnly()) {
                return false;
            }
            UserEntity.CMode currCmode = smoothStreamState.getCurrentCmode();
            UserEntity.CMode destCMode = smoothStreamState.findUpgradeCmode();
            if (destCMode == null || !canUseMode(destCMode)) {
                return false;
            }
            try {
                boolean isSuc = switchCmodeStream(force, reason, currCmode, destCMode);
                if (isSuc) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    public void setFloatWindowVisible(boolean isFloatWindowVisible) {
        this.floatWindowVisible = isFloatWindowVisible;
    }

    /**
     * The URL is stored before any check. Starting clears forceRestart and audioOnly, mutes again
     * if muted was set, and posts 8347.
     */
    private boolean startPlayback(String url) {
        synchronized (playerLock) {
            streamUrl = url;
            if (player == null || !StringUtil.isNotEmpty((CharSequence) url)) {
                return false;
            }
            forceRestart = false;
            audioOnly = false;
            player.startPlay(url);
            if (muted) {
                player.setVolume(0.0f, 0.0f);
            }
            postEvent(8347);
            return true;
        }
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }


    /**
     * Setting forceRestart makes isFloatWindowReady report false until a later startPlayback.
     * tryRestoreStream can then restart the stored URL.
     */
    public void restartAudioOnly(boolean isAudioOnly) {
        this.forceRestart = true;
        this.audioOnly = isAudioOnly;
        this.stop();
        postEvent(8347);
    }

    public UserEntity getAnchor() {
        return anchor;
    }

    /**
     * Returns the buffered position. Calling getPlayer here may build the player.
     */
    public long getPlaybackPosition() {
        return getPlayer().getBufferedPosition();
    }

    /**
     * Example: if a decoder limit of 1080 was recorded for the current width, a 1080 target is
     * refused. Targets of 540 or below skip the device checks. Targets from 541 to 720 are checked
     * only when the video height is above 40, and targets above 720 are always checked. A check
     * fails on low device capability, a video width of 1, or detected lag, and each failure is
     * logged.
     */
    private boolean canUseMode(UserEntity.CMode destCMode) {
        synchronized (smoothStreamLock) {
            if (destCMode == null || smoothStreamState == null || player == null) {
                return false;
            }
            int maxResolutionDecodable = smoothStreamState.getDecoderType(player.getVideoWidth());
            Context context = AppInitHelper.getContext();
            if (maxResolutionDecodable > 0 && destCMode.pixel >= maxResolutionDecodable) {
                AppLogger.logCustomEvent(context, "video_player_decode_bad", null, null, null, null, "max_px:" + maxResolutionDecodable + ",want_px:" + destCMode.pixel);
                return false;
            }

            boolean needDetect;
            if (destCMode.pixel <= 720) {
                needDetect = destCMode.pixel > 540 && player.getVideoHeight() > 40;
            } else {
                needDetect = true;
            }
            if (needDetect) {
                if (!DevicePerformance.isCapable(context, RemoteConfig.getInstance().getLiveModeLimit(), RemoteConfig.getInstance().getLiveModeLevel())) {
                    AppLogger.logCustomEvent(context, "video_smooth_stream_low_device", null, null, null, null, "low_device_" + destCMode.pixel);
                    return false;
                } else if (player.getVideoWidth() == 1) {
                    AppLogger.logCustomEvent(context, "video_smooth_stream_soft_decode", null, null, null, null, "low_device_" + destCMode.pixel);
                    return false;
                } else if (LiveLaggyStatistics.isLaggy()) {
                    AppLogger.logCustomEvent(context, "video_smooth_stream_bad_performance", null, null, null, null, "low_device_" + destCMode.pixel);
                    return false;
                }
            }

            return true;
        }
    }


    public void postEvent(int code) {
        AppUtils.postEvent(code, EventBus.getDefault());
    }

    /**
     * Example: after a stop at time t, a call at t+200000 ms with forceRestart and isPlayChanged
     * both true restarts streamUrl. At t+300000 or later it returns false.
     */
    public boolean tryRestoreStream(boolean isPlayChanged) {
        boolean restored = false;
        synchronized (playerLock) {
            boolean recent = (System.currentTimeMillis() - lastStopTime) < 300000;
            restored = forceRestart && isPlayChanged && recent;
            if (restored) {
                restored = startPlayback(streamUrl);
            }
        }
        return restored;
    }

    /**
     * Starts the URL, then mutes. Because setVolume also sets muted, later startPlayback calls
     * stay silent until the volume is raised.
     */
    public boolean restartPlayback(String playUrl) {
        Logger.debug("dq-fw reStartPlay=" + playUrl, new Object[0]);
        final boolean success = this.startPlayback(playUrl);
        setVolume(0.0f, 0.0f);
        return success;
    }

    /**
     * Counts as muted only when both channels are exactly zero, and is recorded even when no
     * player exists yet.
     */
    public void setVolume(float left, float right) {
        muted = (left == 0.0F && right == 0.0F);
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    /**
     * smoothStreamState must not be null here, and neither may the device HLS config, because both
     * are dereferenced. The vote threshold and bandwidth factor are seeded with their base values,
     * which the later penalties and restores work from. streamUrl takes the player's current URL,
     * so a room reopened on a running player keeps its stream.
     */
    public void setupStream(int roomType, int roomId, UserEntity anchor, AutoCmodeManager smoothStreamState) {
        this.roomType = roomType;
        this.roomId = roomId;
        this.anchor = anchor;
        synchronized (smoothStreamLock) {
            this.smoothStreamState = smoothStreamState;
            this.smoothStreamState.setHlsPlayer(hlsConfig);
            this.smoothStreamState.statSwitches = DeviceConfigManager.getInstance().getHlsPlayerConfig().up_threshold;
            this.smoothStreamState.bandwidthFactor = DeviceConfigManager.getInstance().getHlsPlayerConfig().bw_ratio;
        }
        streamUrl = (player != null) ? player.getCurrentUrl() : "";
    }

    public void setAnchor(UserEntity anchor) {
        this.anchor = anchor;
    }

    /**
     * Holds playerLock across both steps, so no start can slip in between them. The nested
     * synchronised blocks re-enter the same lock.
     */
    public void stopAndReset() {
        synchronized (playerLock) {
            pause();
            reset();
        }
    }
}
