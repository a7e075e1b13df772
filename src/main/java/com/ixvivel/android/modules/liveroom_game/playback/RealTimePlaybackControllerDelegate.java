/*
 * Drives the real-time playback controls of a game live room. It keeps three copies of the control
 * bar (the default views and the land- and port-prefixed views) in step, and routes every playback
 * change through the shared PlaybackController singleton and the FloatWindowManager player.
 * Room-entry and server-command events arriving in onEventBusMainThread load or refresh the
 * stream's playback source, while two LiveData observers registered in bindView push ticks and
 * progress into the seek bars and time labels. User input comes from onClick, the seek-bar
 * callbacks and the speed and definition dialogs, and leads to switchToLive, switchToPlayback, a
 * seek, or a quality or speed change. bindView must run before any of this is wired, and
 * unbindView cancels the pending seek timer and any posted poll.
 */
package com.ixvivel.android.modules.liveroom_game.playback;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.base.protocol.entity.RealTimePlaybackEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.liveroom.video.smoothstreaming.AutoCmodeManager;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.playback.entity.RealTimePlaybackInfoEntity;
import com.ixvivel.android.modules.playback.PlayerDefinitionFullScreenDialog;
import com.ixvivel.android.modules.playback.PlayerDefinitionSmallScreenDialog;
import com.ixvivel.android.modules.playback.PlayerSpeedFullScreenDialog;
import com.ixvivel.android.modules.playback.PlayerSpeedSmallScreenDialog;
import com.ixvivel.android.modules.playback.player.PlaybackUtils;
import com.ixvivel.android.protocols.LiveRoomProtocol;

import app.util.common.AppUtils;
import app.util.CommonUtils;
import app.analytics.AppLogger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RealTimePlaybackControllerDelegate extends LiveRoomDelegate implements SeekBar.OnSeekBarChangeListener {

    /**
     * Default control-bar views. Most methods below change a view here together with its land- and
     * port-prefixed counterpart, and skip the change when any view in that group is unbound.
     */
    @BindView(R.id.ll_playback_controller)
    LinearLayout playbackContainer;
    @BindView(R.id.playback_seekbar)
    SeekBar playbackSeekBar;
    @BindView(R.id.btn_playback_forward)
    ImageView btnForward;
    @BindView(R.id.btn_playback_backward)
    ImageView btnBackward;
    @BindView(R.id.tv_seek_plus_decrease)
    TextView tvSeekTips;
    @BindView(R.id.tv_playback_switch)
    TextView btnPlaybackSwitch;
    @BindView(R.id.land_tv_playback_switch)
    TextView landBtnPlaybackSwitch;
    @BindView(R.id.port_tv_playback_switch)
    TextView portBtnPlaybackSwitch;
    @BindView(R.id.tv_playback_model)
    TextView tvPlaybackModel;
    @BindView(R.id.tv_video_model)
    TextView tvVideoModel;
    @BindView(R.id.tv_playback_speed)
    TextView tvSpeed;
    @BindView(R.id.tv_playback_timer)
    TextView tvPlaybackTimer;
    @BindView(R.id.port_tv_playback_timer)
    TextView portTvPlaybackTimer;
    @BindView(R.id.land_tv_playback_timer)
    TextView landTvPlaybackTimer;
    @BindView(R.id.tv_host_live_time)
    TextView tvHostLiveTime;
    @BindView(R.id.tv_host_live_time_landscape)
    TextView tvLandscapeHostLiveTime;
    @BindView(R.id.p_fullscreen_tv_host_live_time_landscape)
    TextView tvHostLiveTimeLandscape;

    /**
     * Landscape copies of the controls. They mirror the default bar so a change made in one
     * orientation is already shown in the other.
     */
    @BindView(R.id.landscape_ll_playback_controller)
    LinearLayout landscapeContainer;
    @BindView(R.id.land_btn_playback_backward)
    ImageView landBtnBackward;
    @BindView(R.id.land_btn_playback_forward)
    ImageView landBtnForward;
    @BindView(R.id.land_tv_playback_model)
    TextView landTvPlaybackModel;
    @BindView(R.id.land_tv_seek_plus_decrease)
    TextView landTvSeekTips;
    @BindView(R.id.land_playback_seekbar)
    SeekBar landPlaybackSeekBar;
    @BindView(R.id.land_btn_video_model)
    TextView landTvVideoModel;
    @BindView(R.id.land_tv_playback_speed)
    TextView landTvSpeed;

    /**
     * Port-prefixed copies of the controls, including the chat container. They are updated
     * alongside the default and landscape views.
     */
    @BindView(R.id.port_ll_playback_controller)
    LinearLayout portPlaybackContainer;
    @BindView(R.id.port_ll_playback_chat_container)
    LinearLayout portPlaybackChatContainer;
    @BindView(R.id.port_playback_seekbar)
    SeekBar portPlaybackSeekBar;
    @BindView(R.id.port_tv_playback_model)
    TextView portTvPlaybackModel;
    @BindView(R.id.p_fullscreen_land_btn_video_model)
    TextView portTvVideoModel;
    @BindView(R.id.port_tv_playback_speed)
    TextView portTvSpeed;
    @BindView(R.id.port_btn_playback_backward)
    ImageView portBtnBackward;
    @BindView(R.id.port_btn_playback_forward)
    ImageView portBtnForward;

    /**
     * True while the user is dragging any of the three seek bars. It blocks updatePlaybackTime
     * from moving the bar under the finger.
     */
    private boolean isSeeking = false;
    /**
     * Pending jump in seconds, built up by the skip buttons and applied by seekTimer. It is
     * multiplied by 1000 to get milliseconds.
     */
    private int seekOffset = 0;
    /**
     * Runs the delayed realTimeInfoPoller. unbindView clears every callback posted to it.
     */
    private WeakHandler handler = new WeakHandler();
    private LiveRoomProtocol liveRoomProtocol = new LiveRoomProtocol();

    /**
     * Debounce timer for the skip buttons: each click cancels and restarts it, so clicks less than
     * a second apart add up and only one seek runs when it finally finishes. onTick does nothing
     * because only the one-second delay matters.
     */
    private CountDownTimer seekTimer = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // The seek is applied only while the activity is active and playback is active. The
            // button and tip reset below runs either way.
            if (isActivityActive() && PlaybackController.SingletonHolder.INSTANCE.isActive()) {
                long currentTime = FloatWindowManager.getInstance().getPlayer().getCurrentPosition();
                // Example: at position 100000 ms, with seekOffset -20 after two clicks, newTime is
                // 80000 ms.
                long newTime = currentTime + seekOffset * 1000L;
                long duration = PlaybackController.SingletonHolder.INSTANCE.getDuration();
                // Jumping to or past the end of the recorded duration leaves playback for the live
                // stream instead of seeking.
                if (newTime >= duration) {
                    switchToLive();
                } else {
                    // A negative target, such as a 30-second jump back from 10 s, is clamped to
                    // the start.
                    if (newTime <= 0) newTime = 0;
                    PlaybackController.SingletonHolder.INSTANCE.seekTo(newTime);
                }
            }
            // seekOffset is cleared and the buttons are re-enabled only when every involved view
            // is still bound. Otherwise the offset carries over to the next burst.
            if (tvSeekTips != null && landTvSeekTips != null
                    && btnForward != null && landBtnForward != null && portBtnForward != null
                    && btnBackward != null && landBtnBackward != null && portBtnBackward != null) {
                seekOffset = 0;
                tvSeekTips.setVisibility(View.INVISIBLE);
                landTvSeekTips.setVisibility(View.INVISIBLE);
                btnForward.setEnabled(true);
                landBtnForward.setEnabled(true);
                portBtnForward.setEnabled(true);
                btnBackward.setEnabled(true);
                landBtnBackward.setEnabled(true);
                portBtnBackward.setEnabled(true);
            }
        }
    };

    // Requests the realtime playback info for the current stream.
    private Runnable realTimeInfoPoller = () -> {
        // The load is skipped when the activity has gone or the controller is not ready. The
        // result is delivered to RealTimeInfoCallback.
        if (isActivityActive() && PlaybackController.SingletonHolder.INSTANCE.isReady()) {
            liveRoomProtocol.loadVideoInfo(getRoomMode(), PlaybackController.SingletonHolder.INSTANCE.getVideoId(), new RealTimeInfoCallback(this));
        }
    };

    public RealTimePlaybackControllerDelegate(BaseActivity activity) {
        super(activity);
    }

    /**
     * Hides the skip buttons, the speed label and the definition label in all three bars, leaving
     * only the video-model label. Each bar is handled only if all five of its views are bound.
     */
    private void showVideoModelOnly() {
        if (btnForward != null && btnBackward != null && tvSpeed != null && tvPlaybackModel != null && tvVideoModel != null) {
            btnForward.setVisibility(View.GONE);
            btnBackward.setVisibility(View.GONE);
            tvSpeed.setVisibility(View.GONE);
            tvPlaybackModel.setVisibility(View.GONE);
            tvVideoModel.setVisibility(View.VISIBLE);
        }

        if (landBtnForward != null && landBtnBackward != null && landTvSpeed != null && landTvPlaybackModel != null && landTvVideoModel != null) {
            landBtnForward.setVisibility(View.GONE);
            landBtnBackward.setVisibility(View.GONE);
            landTvSpeed.setVisibility(View.GONE);
            landTvPlaybackModel.setVisibility(View.GONE);
            landTvVideoModel.setVisibility(View.VISIBLE);
        }

        if (portBtnForward != null && portBtnBackward != null && portTvSpeed != null && portTvPlaybackModel != null && portTvVideoModel != null) {
            portBtnForward.setVisibility(View.GONE);
            portBtnBackward.setVisibility(View.GONE);
            portTvSpeed.setVisibility(View.GONE);
            portTvPlaybackModel.setVisibility(View.GONE);
            portTvVideoModel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If the controller reports running, the whole live room is closed instead of returning to
     * live.
     */
    private void switchToLive() {
        AppLogger.logEvent3(getActivity(), String.valueOf(getRoomMode()), "playbackonlive", "close", String.valueOf(getRoomMode()), "android", "");
        if (PlaybackController.SingletonHolder.INSTANCE.isRunning()) {
            BaseActivity activity = getActivity();
            if (activity instanceof GameLiveRoomActivity) {
                ((GameLiveRoomActivity) activity).closeLiveRoom();
            }
        } else {
            // Otherwise the ticker stops, the status is set to 0 and the player pauses.
            // updatePlaybackTime is then called with the full duration, which puts the timers at
            // the end and the bars at 100 unless its own guards return early.
            PlaybackController.SingletonHolder.INSTANCE.stopTicker();
            PlaybackController.SingletonHolder.INSTANCE.setPlaybackStatus(0);
            FloatWindowManager.getInstance().getPlayer().pause();
            postEventId(8222);
            updatePlaybackTime(PlaybackController.SingletonHolder.INSTANCE.getDuration());
        }
    }

    /**
     * Reverses switchToLive: it starts the ticker, seeks, sets the status to 1 and resumes the
     * player. Event 8378 is posted, the same event posted after a quality change.
     */
    private void switchToPlayback() {
        AppLogger.logEvent3(getActivity(), String.valueOf(getRoomMode()), "playbackonlive", "open", String.valueOf(getRoomMode()), "android", "");
        PlaybackController.SingletonHolder.INSTANCE.startTicker();
        PlaybackController.SingletonHolder.INSTANCE.seekTo(getCurrentPixel());
        PlaybackController.SingletonHolder.INSTANCE.setPlaybackStatus(1);
        FloatWindowManager.getInstance().getPlayer().resume();
        postEvent(new EventWrapper(8378));
    }

    /**
     * Closes the room only when the host activity is a GameLiveRoomActivity. Otherwise it does
     * nothing.
     */
    private void finishLiveRoom() {
        BaseActivity activity = getActivity();
        if (activity instanceof GameLiveRoomActivity) {
            ((GameLiveRoomActivity) activity).closeLiveRoom();
        }
    }

    /**
     * Nothing is shown unless both the link list and the current link exist. The dialog gets a
     * copy of the links and the current link's name to mark the selection.
     */
    private void showDefinitionDialogFullScreen() {
        List<PlayBackEntity.VideoLink> links = PlaybackController.SingletonHolder.INSTANCE.getVideoLinks();
        PlayBackEntity.VideoLink currentLink = PlaybackController.SingletonHolder.INSTANCE.getCurrentVideoLink();
        if (links == null || currentLink == null) return;
        ArrayList<PlayBackEntity.VideoLink> items = new ArrayList<>(links);
        String current = currentLink.name;

        PlayerDefinitionFullScreenDialog.show(getActivity(), items, current, selected -> {
            int level = selected.level;
            AutoCmodeManager smoothStreamingConfig = getSmoothStreamingConfig();
            if (smoothStreamingConfig != null) {
                // The chosen level is mapped to the nearest CMode in the smooth-streaming config,
                // if there is one. When a match is found it becomes the user's choice, before the
                // playback quality itself is switched.
                UserEntity.CMode cMode = smoothStreamingConfig.findClosestCmode(level);
                if (cMode != null) {
                    smoothStreamingConfig.setUserCmode(cMode);
                }
            }
            PlaybackController.SingletonHolder.INSTANCE.setVideoQuality(selected.level);
            updateSpeedAndModelText();
            postEvent(new EventWrapper(8378));
        });
    }

    /**
     * Opens the full-screen speed picker seeded with the controller's current speed. The choice
     * goes through setPlaybackSpeed.
     */
    private void showSpeedDialogFullScreen() {
        PlayerSpeedFullScreenDialog.show(getActivity(), Float.valueOf(PlaybackController.SingletonHolder.INSTANCE.getSpeed()), speed -> {
            setPlaybackSpeed((float) speed);
        });
    }

    /**
     * Small-screen version of the definition picker, with the same early return, CMode mapping and
     * quality update as the full-screen one.
     */
    private void showDefinitionDialogSmallScreen() {
        List<PlayBackEntity.VideoLink> links = PlaybackController.SingletonHolder.INSTANCE.getVideoLinks();
        PlayBackEntity.VideoLink currentLink = PlaybackController.SingletonHolder.INSTANCE.getCurrentVideoLink();
        if (links == null || currentLink == null) return;
        ArrayList<PlayBackEntity.VideoLink> items = new ArrayList<>(links);
        String current = currentLink.name;

        PlayerDefinitionSmallScreenDialog.show(getActivity(), items, current, selected -> {
            int level = selected.level;
            AutoCmodeManager smoothStreamingConfig = getSmoothStreamingConfig();
            if (smoothStreamingConfig != null) {
                UserEntity.CMode cMode = smoothStreamingConfig.findClosestCmode(level);
                if (cMode != null) {
                    smoothStreamingConfig.setUserCmode(cMode);
                }
            }
            PlaybackController.SingletonHolder.INSTANCE.setVideoQuality(selected.level);
            updateSpeedAndModelText();
            postEvent(new EventWrapper(8378));
        });
    }

    /**
     * Small-screen speed picker, used by the default and port speed labels.
     */
    private void showSpeedDialogSmallScreen() {
        PlayerSpeedSmallScreenDialog.show(getActivity(), Float.valueOf(PlaybackController.SingletonHolder.INSTANCE.getSpeed()), speed -> {
            setPlaybackSpeed((float) speed);
        });
    }

    /**
     * Picks which controls are visible from the controller state. The whole playback bar is hidden
     * in favour of the host live-time labels until the source is loaded and its duration reaches
     * 60000 ms. Example: a 45000 ms source keeps the bars hidden.
     */
    private void refreshPlaybackUi() {
        if (!PlaybackController.SingletonHolder.INSTANCE.isLoaded() || PlaybackController.SingletonHolder.INSTANCE.getDuration() < 60000) {
            if (playbackContainer != null && landscapeContainer != null && portPlaybackContainer != null
                    && tvHostLiveTime != null && tvLandscapeHostLiveTime != null && tvHostLiveTimeLandscape != null) {
                playbackContainer.setVisibility(View.GONE);
                landscapeContainer.setVisibility(View.GONE);
                portPlaybackContainer.setVisibility(View.GONE);
                tvHostLiveTime.setVisibility(View.VISIBLE);
                tvLandscapeHostLiveTime.setVisibility(View.VISIBLE);
                tvHostLiveTimeLandscape.setVisibility(View.VISIBLE);
            }
            showVideoModelOnly();
        } else {
            if (playbackContainer != null && landscapeContainer != null && portPlaybackContainer != null
                    && tvHostLiveTime != null && tvLandscapeHostLiveTime != null && tvHostLiveTimeLandscape != null) {
                playbackContainer.setVisibility(View.VISIBLE);
                landscapeContainer.setVisibility(View.VISIBLE);
                portPlaybackContainer.setVisibility(View.VISIBLE);
                tvHostLiveTime.setVisibility(View.GONE);
                tvLandscapeHostLiveTime.setVisibility(View.GONE);
                tvHostLiveTimeLandscape.setVisibility(View.GONE);
            }

            // With a long enough source, the skip, speed and definition controls appear only while
            // playback is active. In live mode only the video-model label shows.
            if (PlaybackController.SingletonHolder.INSTANCE.isActive()) {
                if (btnForward != null && btnBackward != null && tvSpeed != null && tvPlaybackModel != null && tvVideoModel != null) {
                    btnForward.setVisibility(View.VISIBLE);
                    btnBackward.setVisibility(View.VISIBLE);
                    tvSpeed.setVisibility(View.VISIBLE);
                    tvPlaybackModel.setVisibility(View.VISIBLE);
                    tvVideoModel.setVisibility(View.GONE);
                }

                if (landBtnForward != null && landBtnBackward != null && landTvSpeed != null && landTvPlaybackModel != null && landTvVideoModel != null) {
                    landBtnForward.setVisibility(View.VISIBLE);
                    landBtnBackward.setVisibility(View.VISIBLE);
                    landTvSpeed.setVisibility(View.VISIBLE);
                    landTvPlaybackModel.setVisibility(View.VISIBLE);
                    landTvVideoModel.setVisibility(View.GONE);
                }

                if (portBtnForward != null && portBtnBackward != null && portTvSpeed != null && portTvPlaybackModel != null && portTvVideoModel != null) {
                    portBtnForward.setVisibility(View.VISIBLE);
                    portBtnBackward.setVisibility(View.VISIBLE);
                    portTvSpeed.setVisibility(View.VISIBLE);
                    portTvPlaybackModel.setVisibility(View.VISIBLE);
                    portTvVideoModel.setVisibility(View.GONE);
                }
                updateSpeedAndModelText();
            } else {
                showVideoModelOnly();
            }
        }
    }

    /**
     * Copies the current link name into all three definition labels, leaving them unchanged when
     * the name is empty. It also writes the speed as the float followed by "x", so 1f shows as
     * "1.0x".
     */
    private void updateSpeedAndModelText() {
        if (tvPlaybackModel != null && landTvPlaybackModel != null && portTvPlaybackModel != null) {
            PlayBackEntity.VideoLink curVideoLink = PlaybackController.SingletonHolder.INSTANCE.getCurrentVideoLink();
            if (curVideoLink != null && !TextUtils.isEmpty(curVideoLink.name)) {
                tvPlaybackModel.setText(curVideoLink.name);
                landTvPlaybackModel.setText(curVideoLink.name);
                portTvPlaybackModel.setText(curVideoLink.name);
            }
        }
        if (tvSpeed != null && landTvSpeed != null && portTvSpeed != null) {
            float speed = PlaybackController.SingletonHolder.INSTANCE.getSpeed();
            tvSpeed.setText(speed + "x");
            landTvSpeed.setText(speed + "x");
            portTvSpeed.setText(speed + "x");
        }
    }

    /**
     * The timer is nulled after cancelling so later clicks, which check for null, cannot restart
     * it after the views are unbound.
     */
    @Override
    public void unbindView() {
        super.unbindView();
        if (seekTimer != null) {
            seekTimer.cancel();
            seekTimer = null;
        }
        // Passing null removes every pending callback, including a scheduled realTimeInfoPoller.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick({
            R.id.port_tv_playback_speed,
            R.id.tv_playback_switch,
            R.id.tv_playback_model,
            R.id.land_btn_playback_forward,
            R.id.land_btn_playback_backward,
            R.id.port_btn_playback_forward,
            R.id.port_btn_playback_backward,
            R.id.tv_playback_speed,
            R.id.btn_playback_forward,
            R.id.btn_playback_backward,
            R.id.land_tv_playback_switch,
            R.id.land_tv_playback_model,
            R.id.land_tv_playback_speed,
            R.id.port_tv_playback_model,
            R.id.port_tv_playback_switch,
    })
    public void onClick(View v) {
        // The forward and backward cases use the seek views without null checks, so they rely on
        // the view having been bound.
        switch (v.getId()) {
            case R.id.btn_playback_forward:
            case R.id.port_btn_playback_forward:
            case R.id.land_btn_playback_forward:
                // The buttons bound to the forward ids subtract 10 seconds per click and disable
                // the opposite buttons. This keeps a burst moving in one direction until seekTimer
                // re-enables them.
                seekOffset -= 10;
                btnForward.setEnabled(true);
                landBtnForward.setEnabled(true);
                portBtnForward.setEnabled(true);
                btnBackward.setEnabled(false);
                landBtnBackward.setEnabled(false);
                portBtnBackward.setEnabled(false);

                tvSeekTips.setVisibility(View.VISIBLE);
                landTvSeekTips.setVisibility(View.VISIBLE);
                // The tip shows the raw number, so two clicks display "-20".
                tvSeekTips.setText(String.valueOf(seekOffset));
                landTvSeekTips.setText(String.valueOf(seekOffset));
                // Restarting the timer pushes the seek back another full second from this click.
                if (seekTimer != null) {
                    seekTimer.cancel();
                    seekTimer.start();
                }
                break;
            case R.id.btn_playback_backward:
            case R.id.port_btn_playback_backward:
            case R.id.land_btn_playback_backward:
                // The buttons bound to the backward ids add 30 seconds per click. The tip gets a
                // "+" prefix, so one click shows "+30".
                seekOffset += 30;
                btnForward.setEnabled(false);
                landBtnForward.setEnabled(false);
                portBtnForward.setEnabled(false);
                btnBackward.setEnabled(true);
                landBtnBackward.setEnabled(true);
                portBtnBackward.setEnabled(true);

                tvSeekTips.setVisibility(View.VISIBLE);
                landTvSeekTips.setVisibility(View.VISIBLE);
                AppUtils.setTextFromBuilder(AppUtils.newBuilderString("+"), seekOffset, tvSeekTips);
                AppUtils.setTextFromBuilder(AppUtils.newBuilderString("+"), seekOffset, landTvSeekTips);
                if (seekTimer != null) {
                    seekTimer.cancel();
                    seekTimer.start();
                }
                break;
            // Landscape speed and definition labels open the full-screen dialogs. The default and
            // port labels further down open the small-screen ones.
            case R.id.land_tv_playback_speed:
                showSpeedDialogFullScreen();
                break;
            case R.id.land_tv_playback_model:
                showDefinitionDialogFullScreen();
                break;
            case R.id.land_tv_playback_switch:
            case R.id.port_tv_playback_switch:
            case R.id.tv_playback_switch:
                // The switch toggles between live and playback. Entering playback first seeks the
                // controller to 0 percent before switchToPlayback runs.
                if (PlaybackController.SingletonHolder.INSTANCE.isActive()) {
                    switchToLive();
                    AppLogger.logEvent(getActivity(), String.valueOf(getRoomMode()), "liveroom", "backtolive", "", "", "");
                } else {
                    PlaybackController.SingletonHolder.INSTANCE.seekToPercent(0);
                    switchToPlayback();
                    AppLogger.logEvent(getActivity(), String.valueOf(getRoomMode()), "liveroom", "playbackonlive", "", "", "");
                }
                // Refreshes visibility after either direction, since the set of visible controls
                // depends on whether playback is now active.
                refreshPlaybackUi();
                break;
            case R.id.port_tv_playback_speed:
            case R.id.tv_playback_speed:
                showSpeedDialogSmallScreen();
                break;
            case R.id.port_tv_playback_model:
            case R.id.tv_playback_model:
                showDefinitionDialogSmallScreen();
                break;
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper w) {
        // Every event is ignored once the activity is no longer active.
        if (w == null || !isActivityActive()) return;
        switch (w.getEventCode()) {
            // Room-entry data. It is ignored unless its user_id matches getRoomMode().
            case 45316: {
                LiveEnterStudioEntity t = (LiveEnterStudioEntity) w.getData();
                if (t == null || t.user_id != getRoomMode()) return;
                // When not in playback, the controller is rebuilt from scratch: reset, source and
                // vid, playback entity, and a progress timer started from the elapsed time.
                if (!PlaybackController.SingletonHolder.INSTANCE.isActive()) {
                    PlaybackController.SingletonHolder.INSTANCE.reset();
                    PlaybackController.SingletonHolder.INSTANCE.setSourceInfo(t.realtime_playback_on, t.realtime_v_id);
                    PlaybackController.SingletonHolder.INSTANCE.applyPlaybackEntity(t.realtime_playback_info);
                    // Elapsed time is the cloud clock minus live_start_ms.
                    long codeTime = GuestInfoManager.getCloudTime() - t.live_start_ms;
                    PlaybackController.SingletonHolder.INSTANCE.startProgressTimer(codeTime);
                    handler.removeCallbacks(realTimeInfoPoller);
                    // The info poll is rescheduled to fire when the elapsed time reaches 50000 ms.
                    // Example: codeTime 20000 posts it 30000 ms from now. No poll is scheduled
                    // outside the range 0 to 50000 or when the controller is not ready.
                    if (PlaybackController.SingletonHolder.INSTANCE.isReady() && codeTime > 0 && codeTime < 50000) {
                        handler.postDelayed(realTimeInfoPoller, 50000 - codeTime);
                    }
                } else {
                    // During playback, a missing vid or a different vid marks the controller as
                    // running, so a later switchToLive closes the room. The same vid only
                    // refreshes links and restarts the progress timer.
                    String oldVid = PlaybackController.SingletonHolder.INSTANCE.getVideoId();
                    if (TextUtils.isEmpty(oldVid) || !TextUtils.equals(oldVid, t.realtime_v_id)) {
                        PlaybackController.SingletonHolder.INSTANCE.setRunning(true);
                    } else {
                        applyPlaybackInfo(t.realtime_playback_info);
                        long codeTime = GuestInfoManager.getCloudTime() - t.live_start_ms;
                        PlaybackController.SingletonHolder.INSTANCE.startProgressTimer(codeTime);
                    }
                    // 8379 is handled below to relabel the switch buttons.
                    AppUtils.postEvent(8379, EventBus.getDefault());
                }
                refreshPlaybackUi();
            }
            break;
            // Labels every switch button with the action for the current state: back to live while
            // playback is active, otherwise to playback.
            case 8379:
                if (btnPlaybackSwitch != null && landBtnPlaybackSwitch != null && portBtnPlaybackSwitch != null) {
                    String msg = getString4(
                            PlaybackController.SingletonHolder.INSTANCE.isActive() ?
                                    R.string.realtime_playback_switch_video_to_live :
                                    R.string.realtime_playback_switch_video_to_playback
                    );
                    btnPlaybackSwitch.setText(msg);
                    landBtnPlaybackSwitch.setText(msg);
                    portBtnPlaybackSwitch.setText(msg);
                }
                break;
            // Server command notification. Only runCmdNotify payloads with a runCmd of
            // on_realtime_info_change or realtime_playback_switch are handled.
            case 49153: {
                JSONObject t = (JSONObject) w.getData();
                if ("runCmdNotify".equalsIgnoreCase(t.optString("cmd")) && isActivityActive()) {
                    String cmd = t.optString("runCmd");
                    if ("on_realtime_info_change".equals(cmd)) {
                        JSONObject json = t.optJSONObject("runBody");
                        if (json != null) {
                            // The body is parsed into RealTimePlaybackInfoEntity. A parse that
                            // yields null is ignored.
                            RealTimePlaybackInfoEntity e = CommonUtils.fromJson(json.toString(), RealTimePlaybackInfoEntity.class);
                            if (e != null) {
                                String oldVid = PlaybackController.SingletonHolder.INSTANCE.getVideoId();
                                // Same vid rule as room entry: a new or missing vid marks the
                                // controller running, and a matching vid applies the new links.
                                if (TextUtils.isEmpty(oldVid) || !TextUtils.equals(oldVid, e.realtime_v_id)) {
                                    PlaybackController.SingletonHolder.INSTANCE.setRunning(true);
                                } else {
                                    applyPlaybackInfo(e.realtime_playback_info);
                                }
                            }
                        }
                    } else if ("realtime_playback_switch".equals(cmd)) {
                        JSONObject json = t.optJSONObject("runBody");
                        if (json != null) {
                            String vid = json.optString("realtime_v_id");
                            // A missing status reads as 0, so it is treated as switched off.
                            int status = json.optInt("status", 0);
                            String oldVid = PlaybackController.SingletonHolder.INSTANCE.getVideoId();
                            // Only a switch-off for the vid currently loaded matters. Active
                            // playback closes the room, while live mode posts 8384 to pause the
                            // controller.
                            if (!TextUtils.isEmpty(oldVid) && TextUtils.equals(oldVid, vid) && status == 0) {
                                if (PlaybackController.SingletonHolder.INSTANCE.isActive()) {
                                    //直接关直播间
                                    finishLiveRoom();
                                } else {
                                    postEventId(8384);
                                }
                            }
                        }
                    }
                }
            }
            break;
            // Pauses the controller and recomputes which controls show.
            case 8384:
                PlaybackController.SingletonHolder.INSTANCE.pause();
                refreshPlaybackUi();
                break;
        }
    }

    /**
     * During a drag, the timers preview the target time without seeking. Example: duration 600000
     * ms at progress 25 shows 150000 ms.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) return;
        long currentTime = PlaybackController.SingletonHolder.INSTANCE.getDuration() * progress / 100;
        if (tvPlaybackTimer != null && portTvPlaybackTimer != null && landTvPlaybackTimer != null) {
            tvPlaybackTimer.setText(PlaybackUtils.formatDuration(currentTime));
            portTvPlaybackTimer.setText(PlaybackUtils.formatDuration(currentTime));
            landTvPlaybackTimer.setText(PlaybackUtils.formatDuration(currentTime));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSeeking = true;
    }

    /**
     * Releasing at 100 means the live edge: it returns to live if playback is active and otherwise
     * only refreshes the UI.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isSeeking = false;
        if (seekBar.getProgress() == 100) {
            if (PlaybackController.SingletonHolder.INSTANCE.isActive()) {
                switchToLive();
            }
        } else {
            // Any other percentage is stored in the controller first. Entering playback then
            // happens through switchToPlayback, while active playback seeks the player directly.
            PlaybackController.SingletonHolder.INSTANCE.seekToPercent(seekBar.getProgress());
            if (!PlaybackController.SingletonHolder.INSTANCE.isActive()) {
                switchToPlayback();
            } else {
                // The position is read from the controller after seekToPercent. The controller is
                // flagged as seeking before the player jumps, and 8382 is announced.
                final long absPixel = PlaybackController.SingletonHolder.INSTANCE.getPosition();
                PlaybackController.SingletonHolder.INSTANCE.setSeeking(true);
                FloatWindowManager.getInstance().getPlayer().seekTo(absPixel);
                AppUtils.postEvent(8382, EventBus.getDefault());
            }
        }
        refreshPlaybackUi();
    }

    /**
     * Shows a live-mode position: the timers show it and the bars are pinned at 100. It returns
     * without changes during active playback, during a drag, or when any bar or timer is unbound.
     */
    private void updatePlaybackTime(long position) {
        if (PlaybackController.SingletonHolder.INSTANCE.isActive() || isSeeking || playbackSeekBar == null || portPlaybackSeekBar == null || landPlaybackSeekBar == null)
            return;

        if (landTvPlaybackTimer == null || tvPlaybackTimer == null || portTvPlaybackTimer == null) return;

        landTvPlaybackTimer.setText(PlaybackUtils.formatDuration(position));
        tvPlaybackTimer.setText(PlaybackUtils.formatDuration(position));
        portTvPlaybackTimer.setText(PlaybackUtils.formatDuration(position));

        playbackSeekBar.setProgress(100);
        portPlaybackSeekBar.setProgress(100);
        landPlaybackSeekBar.setProgress(100);

        // Records the position in the controller after the display is updated.
        PlaybackController.SingletonHolder.INSTANCE.capturePosition();
    }

    /**
     * Registers this delegate on all three seek bars and observes the controller's LiveData with
     * the activity as lifecycle owner. Observers stop when the activity is destroyed.
     */
    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        playbackSeekBar.setOnSeekBarChangeListener(this);
        portPlaybackSeekBar.setOnSeekBarChangeListener(this);
        landPlaybackSeekBar.setOnSeekBarChangeListener(this);
        // Progress updates apply only for positive positions on a loaded source. Each one
        // re-evaluates visibility and then the live-mode timers.
        PlaybackController.SingletonHolder.INSTANCE.getProgressLiveData().observe(getActivity(), (position) -> {
            if (position != null && position > 0 && PlaybackController.SingletonHolder.INSTANCE.isLoaded()) {
                refreshPlaybackUi();
                updatePlaybackTime(position);
            }
        });

        // Playback ticks move the timers and bars only while the floating player is playing, and
        // only when all six views are bound.
        PlaybackController.SingletonHolder.INSTANCE.getTickLiveData().observe(getActivity(), (t) -> {
            if (playbackSeekBar != null && portPlaybackSeekBar != null && landPlaybackSeekBar != null
                    && tvPlaybackTimer != null && portTvPlaybackTimer != null && landTvPlaybackTimer != null) {
                if (FloatWindowManager.getInstance().isPlaying()) {
                    long playbackPosition = FloatWindowManager.getInstance().getPlaybackPosition();
                    long duration = PlaybackController.SingletonHolder.INSTANCE.getDuration();

                    tvPlaybackTimer.setText(PlaybackUtils.formatDuration(playbackPosition));
                    portTvPlaybackTimer.setText(PlaybackUtils.formatDuration(playbackPosition));
                    landTvPlaybackTimer.setText(PlaybackUtils.formatDuration(playbackPosition));

                    if (duration > 0) {
                        // Progress is a percentage of the controller's duration. Example: position
                        // 30000 ms of 120000 ms gives 25. The duration > 0 check avoids dividing
                        // by zero.
                        int progress = (int) (playbackPosition * 1f / duration * 100f);
                        playbackSeekBar.setProgress(progress);
                        portPlaybackSeekBar.setProgress(progress);
                        landPlaybackSeekBar.setProgress(progress);
                    }
                }
            }
        });
    }

    /**
     * Relabels all three speed labels, then applies the speed to the controller and the player.
     * The whole change is skipped if any speed label is unbound.
     */
    private void setPlaybackSpeed(float speed) {
        if (tvSpeed != null && landTvSpeed != null && portTvSpeed != null) {
            tvSpeed.setText(speed + "x");
            landTvSpeed.setText(speed + "x");
            portTvSpeed.setText(speed + "x");

            PlaybackController.SingletonHolder.INSTANCE.setSpeed(speed);
            FloatWindowManager.getInstance().getPlayer().setSpeed(speed);
        }
    }

    /**
     * Merges a fresh realtime playback entity. In live mode the controller just takes the entity.
     * In active playback only the link list is replaced, and the current quality is re-applied
     * when its link changed.
     */
    void applyPlaybackInfo(RealTimePlaybackEntity entity) {
        if (!isActivityActive()) return;
        if (!PlaybackController.SingletonHolder.INSTANCE.isActive()) {
            PlaybackController.SingletonHolder.INSTANCE.applyPlaybackEntity(entity);
            return;
        }
        // Further work happens only when setVideoLinks returns true; 8383 is then posted.
        if (PlaybackController.SingletonHolder.INSTANCE.setVideoLinks(entity.video_link)) {
            postEventId(8383);
            PlayBackEntity.VideoLink curVideoLink = PlaybackController.SingletonHolder.INSTANCE.getCurrentVideoLink();
            if (curVideoLink != null) {
                // Looks up the link for the current level in the new list. If no link exists for
                // that level, nothing else changes.
                PlayBackEntity.VideoLink matchedLink = PlaybackController.SingletonHolder.INSTANCE.getVideoLink(curVideoLink.level);
                if (matchedLink == null) return;
                // An identical level and URL means no switch is needed. Otherwise the quality is
                // set again to that level and 8378 is posted.
                if (curVideoLink.level == matchedLink.level && TextUtils.equals(curVideoLink.url, matchedLink.url)) return;
                PlaybackController.SingletonHolder.INSTANCE.setVideoQuality(matchedLink.level);
                postEvent(new EventWrapper(8378));
            }
        }
    }
}
