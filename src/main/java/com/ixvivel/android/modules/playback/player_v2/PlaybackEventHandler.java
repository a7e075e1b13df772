/*
 * Connects playback statistics to the VideoPlayer singleton. start records the entity, makes a new
 * stutter controller for its vid, can start load-time tracking and starts the view-time timer.
 * registerListener adds a listener that ends load timing on prepare or error and passes quality
 * and state changes to the stutter controller. Main-thread event-bus codes switch the offScreen
 * flag or pause the controller. start must run before onPrepared or onError fire, because both
 * read playbackEntity without a null check.
 */
package com.ixvivel.android.modules.playback.player_v2;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.modules.playback.statistic.PlaybackStutterController;
import com.ixvivel.android.modules.playback.statistic.StatisticViewTimeDelegate;
import com.ixvivel.android.modules.playback.statistic.LoadTimeTracker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlaybackEventHandler {
    /**
     * Set by event code 57352 and cleared by 57351, then passed inverted to the stutter controller
     * as its third argument.
     */
    private boolean offScreen;

    private StatisticViewTimeDelegate statsReporter = new StatisticViewTimeDelegate();
    private PlaybackStutterController progressReporter;
    private PlayBackEntity playbackEntity;

    private static class SingletonHolder {
        private static final PlaybackEventHandler instance = new PlaybackEventHandler();
    }
    /** singleton */
    public static PlaybackEventHandler getInstance() {
        return PlaybackEventHandler.SingletonHolder.instance;
    }

    /**
     * Each call creates a new stutter controller for the entity's vid; stop and the event handler
     * only act on the newest one.
     */
    public void start(boolean trackLoadTime, PlayBackEntity entity) {
        playbackEntity = entity;
        progressReporter = new PlaybackStutterController();
        progressReporter.startTracking(entity.getVid());
        if(trackLoadTime) {
            // Keyed by v_id, the same key that endWithSuccess and endWithFailure use in the
            // listener.
            LoadTimeTracker.startTiming(playbackEntity.v_id);
        }
        statsReporter.setPlayer(VideoPlayer.getInstance());
        statsReporter.startTimer();
    }

    public void stop() {
        if (progressReporter != null) {
            progressReporter.stop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(EventWrapper ew) {
        if (ew == null) {
            return;
        }
        switch (ew.getEventCode()) {
            case 57352:
                offScreen = true;
                break;
            case 57351:
                offScreen = false;
                break;
            case 28710:
                if (progressReporter != null) {
                    progressReporter.pause();
                }
                break;
        }
    }

    public void registerListener() {
        VideoPlayer.getInstance().addListener(playerListener);
    }

    private PlaybackPlayerCallbacks.PlayerListener playerListener = new PlaybackPlayerCallbacks.PlayerListener() {
        @Override
        public void onPlaybackInfoLoaded(PlayBackEntity playbackEntity) {
            statsReporter.stop();
        }

        @Override
        public void onPlayStateChanged() {

        }

        @Override
        public void onQualityChanged(int playState) {
            if (progressReporter != null && playbackEntity != null) {
                // Forwarded only after start has set both fields; the flag is sent as !offScreen.
                progressReporter.onStateChanged(playState, playbackEntity.getVid(), !offScreen);
            }
            if (playState == 4 || playState == 6) {
                VideoPlayer.getInstance().savePosition();
            }
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Throws if start has not yet set playbackEntity.
            LoadTimeTracker.endWithSuccess(playbackEntity.v_id);
            statsReporter.setPlayBackEntity(playbackEntity);
        }


        @Override
        public void onCompletion(IMediaPlayer mp) {
        }

        @Override
        public void onInfo(IMediaPlayer mp, int what, int extra, Object scene) {

        }

        @Override
        public void onError(IMediaPlayer mp, int what, int extra) {
            // Like onPrepared, this needs playbackEntity from start, and it closes the same v_id
            // timing as a failure.
            LoadTimeTracker.endWithFailure(playbackEntity.v_id);
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {

        }

        @Override
        public void onSpeedChanged(float speed) {
        }
    };
}
