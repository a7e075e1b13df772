/*
 * Holds one shared replay session: the chosen source and link set through PlaybackLinkSelector, a
 * playback status whose changes post event 8379, and two separate one-second Rx timers. The
 * progress timer counts elapsed milliseconds from a seed value into progressLive, which
 * getDuration, capturePosition and seekToPercent read back. The ticker copies the floating-window
 * player's position into position and publishes its tick count into tickLive, which the summary
 * presenter observes. reset() returns each piece of state to its start value, and setPlayerMode
 * calls it whenever the mode changes.
 */
package com.ixvivel.android.modules.liveroom_game.playback;

import androidx.lifecycle.LiveData;

import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.base.protocol.entity.RealTimePlaybackEntity;
import com.ixvivel.android.common.utils.RxSchedulers;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.liveroom_game.audioonly.AudioOnlyState;
import com.ixvivel.android.modules.liveroom_game.playback.entity.PlaybackLinkSelector;

import app.util.common.AppUtils;
import app.util.livedata.MutableLiveData2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Obtain it through getInstance(); the presenter and both callbacks read the holder's instance, so
 * a separately constructed controller shares none of their state.
 */
public class PlaybackController {

    private PlaybackLinkSelector playbackInfo;
    private Disposable progressDisposable;
    /**
     * Elapsed milliseconds counted by the progress timer; startProgressTimer seeds it and each
     * tick adds 1000.
     */
    private long progressMillis;
    private MutableLiveData2<Long> progressLive;
    private boolean running;
    private Disposable tickDisposable;

    private MutableLiveData2<Long> tickLive;
    /**
     * Last known playback position in milliseconds, written by the ticker, capturePosition,
     * seekToPercent and reset.
     */
    private long position;

    /**
     * Starts at 0, so the first setPlayerMode with any other value triggers a reset.
     */
    private int mode = 0;

    /**
     * Only the value 1 counts as active for isActive().
     */
    private int playState;

    public PlaybackController() {
        playbackInfo = new PlaybackLinkSelector();

        progressMillis = 0;
        progressLive = new MutableLiveData2<>();

        running = false;
        tickLive = new MutableLiveData2<>();
    }

    public static PlaybackController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setPlaybackStatus(int state) {
        // Event 8379 is posted only on an actual change, so setting the same status again is
        // silent.
        if (playState != state) {
            playState = state;

            AppUtils.postEvent(8379, EventBus.getDefault());
        }
    }

    public void setPlayerMode(final int mode) {
        if (this.mode != mode) {
            // The reset runs only when the mode differs, so selecting the current mode again keeps
            // position, timers and links; reset does not touch mode, so the assignment below
            // survives it.
            reset();
        }

        this.mode = mode;
    }

    public boolean isSeeking() {
        return seeking;
    }

    public String getPlayUrl() {
        // In voice-only mode the source id is returned even when no link is selected; otherwise
        // null means no link has been selected yet.
        if (AudioOnlyState.getInstance().isVoiceOnly()) {
            return playbackInfo.getSourceId();
        }

        if (playbackInfo.getSelectedLink() == null) {
            return null;
        }

        return playbackInfo.getSelectedLink().url;
    }

    public MutableLiveData2<Long> getProgressLiveData() {
        return progressLive;
    }

    public MutableLiveData2<Long> getTickLiveData() {
        return tickLive;
    }

    public String getVideoId() {
        if (playbackInfo == null) {
            return null;
        }

        // Returns what setSourceInfo stored as sourceId; the presenter and callbacks compare
        // responses against this value.
        return playbackInfo.getSourceUrl();
    }

    public float getSpeed() {
        return playbackInfo.getSpeed();
    }

    public List<PlayBackEntity.VideoLink> getVideoLinks() {
        return playbackInfo.getLinks();
    }

    public boolean isRunning() {
        return running;
    }

    private boolean seeking;

    public boolean isActive() {
        return playState == 1;
    }

    public boolean isLoaded() {
        return playbackInfo.hasLinks();
    }

    public boolean isReady() {
        return playbackInfo.hasNoLinks();
    }

    public void start() {
        // Only the progress timer is stopped here; a running ticker keeps going.
        stopProgressTimer();

        running = true;
    }

    public void stop() {
        // Speed goes back to 1.0 and status to 0 (posting 8379 if it was nonzero); the progress
        // timer, links and position are left as they are.
        setSpeed(1.0f);
        setPlaybackStatus(0);
        stopTicker();
    }

    public void capturePosition() {
        // Copies the progress counter into position, so getPosition reports the elapsed count even
        // without the ticker.
        position = getDuration();

    }

    public void startTicker() {
        // Disposing any earlier ticker first keeps one subscription, so tickLive gets one emission
        // per second.
        stopTicker();

        // The first emission comes one second after subscribing, and the values count up from 0.
        tickDisposable = Observable.interval(1L, 1L, TimeUnit.SECONDS)
                .compose(RxSchedulers.getSchedulersTransformer())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // position follows the floating-window player only while it plays; while
                        // paused the last copied value stays.
                        if (FloatWindowManager.getInstance().isPlaying()) {
                            position = FloatWindowManager.getInstance().getPlaybackPosition();
                        }
                        tickLive.setValue(aLong);
                    }
                });
    }

    public void stopTicker() {
        // Null or already-disposed subscriptions are skipped, so calling this twice or before any
        // start does nothing; the field keeps the disposed reference.
        if (tickDisposable == null
                || tickDisposable.isDisposed()) {
            return;
        }
        tickDisposable.dispose();
    }

    public void stopProgressTimer() {
        if (progressDisposable == null
                || progressDisposable.isDisposed()) {
            return;
        }
        progressDisposable.dispose();
    }

    public long getPosition() {
        return position;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    /**
     * @param percent 0-100
     */
    public void seekToPercent(final int percent) {
        final long duration = getDuration();
        // duration is the progress counter, e.g. 120000 ms at 25 percent sets position to 120000 *
        // 25 / 100 = 30000.
        position = duration * (long) percent / 100;
    }

    public void reset() {
        // Status goes to 0 first; the presenter schedules a refresh only while isActive(), so the
        // 8379 this may post triggers none.
        setPlaybackStatus(0);
        position = 0;
        progressMillis = 0;
        // Publishing 0 makes getDuration read 0 at once instead of a stale count.
        progressLive.setValue(0L);
        stopProgressTimer();
        stopTicker();

        // reset links
        playbackInfo.reset();
        running = false;
        seeking = false;

        // Chat mode goes back to 0 together with the session.
        PlaybackChatState.getInstance().setChatMode(0);
    }

    public void pause() {
        // Unlike stop(), this clears the link selection, and it keeps speed, the progress timer
        // and position.
        playbackInfo.reset();
        setPlaybackStatus(0);
        stopTicker();
    }

    public PlayBackEntity.VideoLink getCurrentVideoLink() {
        return playbackInfo.getSelectedLink();
    }

    /**
     * @return position of duration, milliseconds
     */
    public long getDuration() {
        final LiveData<Long> live = progressLive;
        // Returns the counter published by startProgressTimer, or 0 before any value has been
        // published.
        if (live != null && live.getValue() != null) {
            return progressLive.getValue();
        }
        return 0;
    }

    public void startProgressTimer(final long duration) {
        // The seed is where counting resumes, e.g. a seed of 5000 reads 8000 after three ticks.
        progressMillis = duration;

        // start timer
        stopProgressTimer();

        // The previous timer was disposed just above, so only one subscription adds to
        // progressMillis at a time.
        progressDisposable = Observable.interval(1L, 1L, TimeUnit.SECONDS)
                .compose(RxSchedulers.getSchedulersTransformer())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        progressMillis += 1000;
                        progressLive.setValue(progressMillis);
                    }
                });
    }

    public PlayBackEntity.VideoLink getVideoLink(int level) {
        return playbackInfo.getLinkForLevel(level);
    }

    public void seekTo(final long msec) {
        // The flag is set on the shared instance before the floating-window player seeks; nothing
        // here clears it, setSeeking(false) or reset() does. Event 8382 lets the presenter refetch
        // chat for the new position.
        SingletonHolder.INSTANCE.seeking = true;
        FloatWindowManager.getInstance().getPlayer().seekTo(msec);
        AppUtils.postEvent(8382, EventBus.getDefault());
    }

    public void applyPlaybackEntity(final RealTimePlaybackEntity entity) {
        // A null entity leaves the current source and links as they are.
        if (entity != null) {
            playbackInfo.setSource(entity.audio_url, entity.video_link);
        }
    }

    public boolean setVideoLinks(final List<PlayBackEntity.VideoLink> links) {
        return playbackInfo.updateLinks(links);
    }

    public void setSourceInfo(final int state, final String sourceId) {
        playbackInfo.setState(state);
        playbackInfo.setSourceUrl(sourceId);
    }

    public void setSpeed(final float speed) {
        playbackInfo.setSpeed(speed);
    }

    public void setVideoQuality(final int level) {
        playbackInfo.selectLevel(level);
    }

    static class SingletonHolder {
        /**
         * Holder idiom: the instance is built on the first getInstance() call, and class
         * initialization guards concurrent first calls.
         */
        static final PlaybackController INSTANCE = new PlaybackController();
    }
}
