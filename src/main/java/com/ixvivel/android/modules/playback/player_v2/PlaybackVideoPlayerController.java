/*
 * Drives the on-screen controls of a playback video player across three control layouts: a
 * portrait layout, a full-screen landscape layout and a second landscape layout used when the
 * hosting activity reports theater mode 1 outside full screen. It forwards taps and seek-bar drags
 * to a VideoPlayer and to the registered ControllerListener callbacks. onPlayerStateChanged maps
 * each numeric player state to loading, error, play, pause and replay visuals. A java.util.Timer
 * posts a progress refresh to the main thread once a second, a 3-second CountDownTimer auto-hides
 * the controls, and an 800 ms timer governs the seek tip. Visibility changes are also broadcast as
 * EventWrapper events on the default EventBus.
 */
package com.ixvivel.android.modules.playback.player_v2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.VideoEnhanceHelper;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.utils.SharedPrefs;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.playback.AutoNextState;
import com.ixvivel.android.modules.playback.PlaybackVideoActivity;
import com.ixvivel.android.modules.playback.PlayerDefinitionFullScreenDialog;
import com.ixvivel.android.modules.playback.PlayerDefinitionSmallScreenDialog;
import com.ixvivel.android.modules.playback.PlayerSpeedFullScreenDialog;
import com.ixvivel.android.modules.playback.PlayerSpeedSmallScreenDialog;
import com.ixvivel.android.modules.playback.delegate.PlaybackPortraitFullScreenDelegate;
import com.ixvivel.android.modules.playback.player.ThresholdInterpolator;
import com.ixvivel.android.modules.playback.player.PlaybackUtils;
import com.ixvivel.android.modules.playback.player.VisibilityAnimator;

import app.log.Logger;
import app.analytics.AppLogger;
import app.util.text.StringUtil;
import app.screencast.ScreenCastManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class PlaybackVideoPlayerController extends IPlaybackVideoPlayerController implements View.OnClickListener,
  SeekBar.OnSeekBarChangeListener {
  /**
   * Red-dot markers on the three layouts. updateTitleLabels shows them only when all of its three
   * conditions hold, and only hideVideoEnhanceRedPoints hides them again.
   */
  @BindView(R.id.iv_playback_model_point)
  ImageView ivVideoEnhanceRedPoint;
  @BindView(R.id.iv_playback_model_landscape_point)
  ImageView ivVideoEnhanceLandscapeRedPoint;
  @BindView(R.id.iv_playback_model_fullscreen_point)
  ImageView ivVideoEnhanceFullScreenRedPoint;
  private final Context context;
  @BindView(R.id.bottom_progress_portrait)
  ProgressBar bottomProgressbarPortrait;
  /**
   * Set true while the 800 ms seek tip is running. While it is true, progress ticks skip their UI
   * update and the auto-hide timer restarts instead of hiding the controls. Within this class it
   * is cleared only by cancelSeekTipTimer.
   */
  boolean seekActive;
  /**
   * Created by startProgressTimer and set to null by stopProgressTimer, because a cancelled
   * java.util.Timer cannot schedule again.
   */
  private Timer progressTimer;
  /**
   * Records the last value passed to setControlsVisible. toggleControls flips it to decide between
   * showing and hiding.
   */
  private boolean controlsVisible = true;
  private boolean locked = false;
  /**
   * True between onStartTrackingTouch and onStopTrackingTouch, so progress ticks do not move the
   * thumb under the user's finger and the auto-hide timer keeps restarting.
   */
  private boolean seeking;
  @BindView(R.id.tv_screen_cast_portrait)
  ImageView screenCastPortrait;
  @BindView(R.id.tv_screen_cast_landscape)
  ImageView screenCastLandscape;
  @BindView(R.id.p_fullscreen_tv_screen_cast_landscape)
  ImageView pFullscreenTvScreenCastLandscape;
  @BindView(R.id.tv_play_speed_portrait)
  TextView tvPlaySpeedPortrait;
  @BindView(R.id.tv_play_speed_landscape)
  TextView tvPlaySpeedLandscape;
  @BindView(R.id.p_fullscreen_tv_play_speed_landscape)
  TextView pFullscreenTvPlaySpeedLandscape;
  /**
   * The three seek bars mirror one another. Each tick and each reset writes the same progress and
   * buffer value to all three, and all three report back to this class.
   */
  @BindView(R.id.nonoSeekBar_portrait)
  SeekBar seekBarPortrait;
  @BindView(R.id.nonoSeekBar_lanscape)
  SeekBar seekBarLanscape;
  @BindView(R.id.p_fullscreen_nonoSeekBar_lanscape)
  SeekBar pFullscreenNonoSeekBarLanscape;
  @BindView(R.id.tv_title_portrait)
  TextView tvTitlePortrait;
  @BindView(R.id.tv_title_landscape)
  TextView tvTitleLandscape;
  @BindView(R.id.p_fullscreen_tv_title_landscape)
  TextView pFullscreenTvTitleLandscape;
  @BindView(R.id.tv_share_portrait)
  View sharePortrait;
  @BindView(R.id.tv_share_landscape)
  View shareLandscape;
  @BindView(R.id.p_fullscreen_tv_share_landscape)
  ImageView pFullscreenTvShareLandscape;
  @BindView(R.id.tv_video_model_portrait)
  TextView tvSwitchModelPortrait;
  @BindView(R.id.tv_video_model_landscape)
  TextView tvSwitchModelLandscape;
  @BindView(R.id.p_fullscreen_tv_video_model_landscape)
  TextView pFullscreenTvSwitchModelLandscape;
  @BindView(R.id.btn_rotate)
  View btnRotate;
  @BindView(R.id.land_btn_rotate)
  View btnRotateLand;
  @BindView(R.id.p_fullscreen_land_btn_rotate)
  ImageView pFullscreenLandBtnRotate;
  @BindView(R.id.layout_video_player_center)
  View layoutCenter;
  @BindView(R.id.layout_video_player_center_tip)
  View layoutCenterTip;
  @BindView(R.id.layout_video_player_loading)
  View layoutLoading;
  @BindView(R.id.layout_video_player_error)
  View layoutError;
  /**
   * Of each top and bottom pair of three, setControlsVisible animates the one that matches the
   * current screen mode and sets the other two to GONE.
   */
  @BindView(R.id.layout_video_player_top_portrait)
  View layoutTopPortait;
  @BindView(R.id.p_fullscreen_nn_video_player_top_landscape)
  View pFullScreenLayoutTopFullScreenMode;
  @BindView(R.id.layout_video_player_top_landscape)
  View layoutTopLandscape;
  @BindView(R.id.layout_video_player_bottom_portrait)
  View layoutBottomPortrait;
  @BindView(R.id.p_fullscreen_nn_video_player_bottom_landscape)
  View pFullScreenLayoutBottomFullScreenMode;
  @BindView(R.id.layout_video_player_bottom_lanscape)
  View layoutBottomLanscape;
  @BindView(R.id.p_fullscreen_tv_current_time_lanscape)
  TextView pFullscreenTvCurrentTimeLanscape;
  @BindView(R.id.p_fullscreen_tv_total_time_lanscape)
  TextView pFullscreenTvTotalTimeLanscape;
  @BindView(R.id.p_fullscreen_iv_play_backward)
  ImageView pFullscreenIvPlayBackward;
  @BindView(R.id.p_fullscreen_iv_play_forward)
  ImageView pFullscreenIvPlayForward;
  @BindView(R.id.p_fullscreen_iv_back_landscape)
  ImageView pFullscreenIvBackLandscape;
  @BindView(R.id.p_fullscreen_iv_play_pause_landscape)
  ImageView pFullscreenIvPlayPauseLandscape;
  @BindView(R.id.p_fullscreen_iv_replay_landscape)
  ImageView pFullscreenIvReplayLandscape;
  /**
   * Overlay that shows the last saved position and then fades out over six seconds in
   * showLastPlayTip.
   */
  @BindView(R.id.layout_video_player_last_time_tip)
  View layoutLastTimeTip;
  @BindView(R.id.layout_video_player_flow_tip_second)
  View layoutFlowTip2;
  /**
   * Flow tip shown by showResumeTip. Showing it pauses playback until tv_continue_play is tapped.
   */
  @BindView(R.id.layout_video_player_flow_tip)
  View layoutFlowTip1;
  @BindView(R.id.p_fullscreen_full_screen_btn)
  ImageView pFullscreenFullScreenBtn;
  @BindView(R.id.full_screen_btn)
  ImageView fullScreenModeBtn;
  @BindView(R.id.p_fullscreen_theater_mode_btn)
  ImageView pFullscreenTheaterModeBtn;
  @BindView(R.id.theater_mode_btn)
  ImageView theaterModeBtn;
  /**
   * Every use casts this to VideoPlayer, so it must be a VideoPlayer and must be set through
   * setPlayerControl before any click, seek or state callback reaches the controller. Otherwise
   * the cast throws.
   */
  PlaybackPlayerCallbacks playerControl;
  private PlaybackPortraitFullScreenDelegate portraitDelegate;
  private VisibilityAnimator transitionAnimator = new VisibilityAnimator();
  /**
   * True while the last-position tip is fading. showResumeTip skips posting its LayoutFlowTipHider
   * while this is set.
   */
  private boolean lastTipShowing = false;
  /**
   * When set, the state-2 branch of onPlayerStateChanged looks up the saved position for the
   * current vid and offers the last-play tip.
   */
  private boolean resumePending;
  private PlayBackEntity playbackEntity;
  /**
   * Main-thread handler that receives the progress updates posted from the Timer thread.
   * resetViews drops everything still queued on it.
   */
  private WeakHandler handler = new WeakHandler();
  /**
   * Screen mode: 1 is the starting mode and 2 is full screen, as isFullScreenMode tests.
   * enterFullScreen and exitFullScreen switch between them and ignore calls that would not change
   * the value.
   */
  private int playMode = 1;

  /**
   * Paired with progressTimer. A TimerTask cannot be scheduled twice, so stopProgressTimer cancels
   * it and sets it to null, and the next start builds a new one.
   */
  private TimerTask progressTask;
  /**
   * Runnable queued by scheduleProgressUpdate. Despite its name, it posts the controls-hidden
   * event.
   */
  Runnable progressUpdater = this::postControlsHidden;
  /**
   * Running total shown by the seek tip. A backward tap adds 30 and a forward tap subtracts 10.
   * resetSeekButtons and enableSeekButtons set it back to 0.
   */
  int seekOffset = 0;

  /**
   * Returns the seek buttons to their end-of-playback or error layout: forward is enabled in all
   * three layouts, backward is disabled, and the offset text is hidden and emptied. It is called
   * from the -1 and 7 state branches.
   */
  private void resetSeekButtons() {
    this.seekOffset = 0;
    ((ImageView) layoutBottomPortrait.findViewById(R.id.iv_play_forward)).setEnabled(true);
    ((ImageView) layoutBottomLanscape.findViewById(R.id.iv_play_forward)).setEnabled(true);
    ((ImageView) pFullScreenLayoutBottomFullScreenMode.findViewById(R.id
      .p_fullscreen_iv_play_forward)).setEnabled(true);
    ((ImageView) layoutBottomPortrait.findViewById(R.id.iv_play_backward)).setEnabled(false);
    ((ImageView) layoutBottomLanscape.findViewById(R.id.iv_play_backward)).setEnabled(false);
    ((ImageView) pFullScreenLayoutBottomFullScreenMode.findViewById(R.id
      .p_fullscreen_iv_play_backward)).setEnabled(false);
    ((TextView) layoutCenterTip.findViewById(R.id.tv_seek_plus_decrease)).setVisibility(View
      .INVISIBLE);
    ((TextView) layoutCenterTip.findViewById(R.id.tv_seek_plus_decrease)).setText("");
  }

  // 3秒后隐藏自己
  private CountDownTimer autoHideTimer;
  /**
   * Restarts the 3-second auto-hide countdown from the beginning. A single CountDownTimer instance
   * is created once and reused, and cancelling it first stops an earlier countdown from firing as
   * well.
   */
  private void startAutoHideTimer() {
    cancelAutoHideTimer();
    if (autoHideTimer == null) {
      autoHideTimer = new CountDownTimer(3000L, 3000L) {
        @Override public void onTick(long millisUntilFinished) {

        }

        @Override public void onFinish() {
          // If a drag or the seek tip is still active when the countdown ends, the countdown
          // starts again instead of hiding. For example, a drag lasting 7 seconds keeps the
          // controls on screen through two restarts, and the controls hide 3 seconds after the
          // next countdown that finds both flags false.
          if (!seeking && !seekActive) {
            setControlsVisible(false);
          } else {
            startAutoHideTimer();
          }
        }
      };
    }
    autoHideTimer.start();
  }

  private CountDownTimer seekTipTimer;
  /**
   * Called on each seek-button tap. It cancels any running tip timer, sets seekActive and starts
   * the 800 ms ControlCountdownTimer again, so quick repeated taps keep the tip up until 800 ms
   * after the last tap.
   */
  private void startSeekTipTimer() {
    cancelSeekTipTimer();
    this.seekActive = true;
    if (seekTipTimer == null) {
      // The timer is created once with its duration equal to its tick interval and then reused by
      // each later start.
      seekTipTimer = new ControlCountdownTimer(this, 800L, 800L);
    }
    seekTipTimer.start();
  }

  /**
   * Clears seekActive even when no timer exists yet, so callers can always use it to end the
   * seek-tip phase.
   */
  private void cancelSeekTipTimer() {
    this.seekActive = false;
    if (seekTipTimer != null) {
      seekTipTimer.cancel();
    }
  }

  private void cancelAutoHideTimer() {
    if (autoHideTimer != null) {
      autoHideTimer.cancel();
    }
  }

  /** Ends the seek tip: hides the offset text the seek buttons showed. */
  final void updateControl() {
    ((TextView) layoutCenterTip.findViewById(R.id.tv_seek_plus_decrease)).setVisibility(View
      .INVISIBLE);
    ((TextView) layoutCenterTip.findViewById(R.id.tv_seek_plus_decrease)).setText("");
  }

  /**
   * Unlike resetSeekButtons, this enables both directions. The states that prepare, play, pause or
   * buffer call it so that a new or resumed session starts with a zero offset and no tip.
   */
  final void enableSeekButtons() {
    this.seekOffset = 0;
    ((ImageView) layoutBottomPortrait.findViewById(R.id.iv_play_forward)).setEnabled(true);
    ((ImageView) layoutBottomLanscape.findViewById(R.id.iv_play_forward)).setEnabled(true);
    ((ImageView) pFullScreenLayoutBottomFullScreenMode.findViewById(R.id
      .p_fullscreen_iv_play_forward)).setEnabled(true);
    ((ImageView) layoutBottomPortrait.findViewById(R.id.iv_play_backward)).setEnabled(true);
    ((ImageView) layoutBottomLanscape.findViewById(R.id.iv_play_backward)).setEnabled(true);
    ((ImageView) pFullScreenLayoutBottomFullScreenMode.findViewById(R.id
      .p_fullscreen_iv_play_backward)).setEnabled(true);
    ((TextView) layoutCenterTip.findViewById(R.id.tv_seek_plus_decrease)).setVisibility(View
      .INVISIBLE);
    ((TextView) layoutCenterTip.findViewById(R.id.tv_seek_plus_decrease)).setText("");
  }

  /**
   * True only when the context is a PlaybackVideoActivity whose theater mode state reports 1 and
   * playMode is not full screen. This keeps it from overlapping the full-screen branch in
   * setControlsVisible.
   */
  public boolean isLandscapeActivity() {
    return context != null && context instanceof PlaybackVideoActivity &&
      ((PlaybackVideoActivity) context).getTheaterModeState().getTheaterMode() == 1 && !isFullScreenMode();
  }

  /**
   * When the controls are locked in full screen, a tap goes to hideLockedControls and visibility
   * is not changed.
   */
  public void toggleControls() {
    if (locked && isFullScreenMode()) {
      hideLockedControls();
      return;
    }
    // Tapping toggles the controls only in the listed player states. In any other state the tap is
    // ignored.
    if (((VideoPlayer) playerControl).isPlayingState() ||
      ((VideoPlayer) playerControl).isPreparing() ||
      ((VideoPlayer) playerControl).isPrepared() ||
      ((VideoPlayer) playerControl).isPaused() ||
      ((VideoPlayer) playerControl).isBufferingPaused() ||
      ((VideoPlayer) playerControl).isBufferingPlaying() ||
      ((VideoPlayer) playerControl).isCompleted() ||
      ((VideoPlayer) playerControl).isError()) {
      setControlsVisible(!controlsVisible);
    }
  }

  /**
   * Removing the pending runnable before posting it again merges bursts of calls into one, so the
   * hide event fires once, 100 ms after the last call.
   */
  public void scheduleProgressUpdate() {
    if (handler != null) {
      handler.removeCallbacks(progressUpdater);
      handler.postDelayed(progressUpdater, 100);
    }
  }

  /**
   * Returns the controller to a blank state: the timers are stopped, a loading-false event is
   * posted, queued handler work is dropped, the progress values are zeroed and every overlay is
   * hidden.
   */
  public void resetViews() {
    stopProgressTimer();
    cancelAutoHideTimer();
    cancelSeekTipTimer();
    postLoadingState(false);
    if (handler != null) {
      // Passing null removes every callback and message, including progress posts that have not
      // run yet and a pending progressUpdater.
      handler.removeCallbacksAndMessages(null);
    }
    // The progress reset runs only when all three seek bars are present, so the bars are never
    // left partly reset.
    if (seekBarLanscape != null && seekBarPortrait != null && pFullscreenNonoSeekBarLanscape !=
      null) {
      seekBarLanscape.setProgress(0);
      seekBarPortrait.setProgress(0);
      pFullscreenNonoSeekBarLanscape.setProgress(0);
      seekBarLanscape.setSecondaryProgress(0);
      seekBarPortrait.setSecondaryProgress(0);
      pFullscreenNonoSeekBarLanscape.setSecondaryProgress(0);
    }
    if (bottomProgressbarPortrait != null) {
      bottomProgressbarPortrait.setProgress(0);
      bottomProgressbarPortrait.setVisibility(GONE);
    }
    if (layoutTopPortait != null) {
      layoutTopPortait.setVisibility(GONE);
    }
    if (layoutTopLandscape != null) {
      layoutTopLandscape.setVisibility(GONE);
    }
    if (pFullScreenLayoutTopFullScreenMode != null) {
      pFullScreenLayoutTopFullScreenMode.setVisibility(GONE);
    }
    if (layoutBottomPortrait != null) {
      layoutBottomPortrait.setVisibility(GONE);
    }
    if (layoutBottomLanscape != null) {
      layoutBottomLanscape.setVisibility(GONE);
    }
    if (pFullScreenLayoutBottomFullScreenMode != null) {
      pFullScreenLayoutBottomFullScreenMode.setVisibility(GONE);
    }
    if (layoutCenter != null) {
      layoutCenter.setVisibility(GONE);
    }
    if (layoutCenterTip != null) {
      layoutCenterTip.setVisibility(GONE);
    }
    if (layoutLoading != null) {
      layoutLoading.setVisibility(GONE);
    }
    if (layoutError != null) {
      layoutError.setVisibility(GONE);
    }
    if (layoutFlowTip1 != null) {
      layoutFlowTip1.setVisibility(GONE);
    }
    // The two tip overlays also have their running animations cancelled, so a fade in progress
    // cannot continue after the reset.
    if (layoutFlowTip2 != null) {
      layoutFlowTip2.setVisibility(GONE);
      layoutFlowTip2.clearAnimation();
      if (layoutFlowTip2.animate() != null) {
        layoutFlowTip2.animate().cancel();
      }
    }
    if (layoutLastTimeTip != null) {
      layoutLastTimeTip.setVisibility(GONE);
      layoutLastTimeTip.clearAnimation();
      if (layoutLastTimeTip.animate() != null) {
        layoutLastTimeTip.animate().cancel();
      }
    }
  }

  /**
   * Setting playMode before onScreenModeChanged matters, because setControlsVisible reads
   * isFullScreenMode to choose which layout to hide.
   */
  public void enterFullScreen() {
    if (playMode == 2) return;

    playMode = 2;
    onScreenModeChanged(playMode);
  }

  public void exitFullScreen() {
    if (playMode == 1) return;

    playMode = 1;
    onScreenModeChanged(playMode);
  }

  /**
   * Central tap dispatcher. Matching buttons in the three layouts share the same case, so
   * portrait, landscape and full-screen controls behave the same except where a case is listed on
   * its own.
   */
  @SuppressLint("SetTextI18n") @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_play_backward:
      case R.id.p_fullscreen_iv_play_backward:
        // Each backward tap adds 30 and is shown with a leading plus, so two taps display +60.
        // Forward is disabled while backward stays enabled.
        seekOffset += 30;
        ((ImageView) layoutBottomPortrait.findViewById(R.id.iv_play_forward)).setEnabled(false);
        ((ImageView) layoutBottomLanscape.findViewById(R.id.iv_play_forward)).setEnabled(false);
        ((ImageView) pFullScreenLayoutBottomFullScreenMode.findViewById(R.id
          .p_fullscreen_iv_play_forward)).setEnabled(false);
        ((ImageView) layoutBottomPortrait.findViewById(R.id.iv_play_backward)).setEnabled(true);
        ((ImageView) layoutBottomLanscape.findViewById(R.id.iv_play_backward)).setEnabled(true);
        ((ImageView) pFullScreenLayoutBottomFullScreenMode.findViewById(R.id
          .p_fullscreen_iv_play_backward)).setEnabled(true);
        ((TextView) layoutCenterTip.findViewById(R.id.tv_seek_plus_decrease)).setVisibility(View
          .VISIBLE);
        ((TextView) layoutCenterTip.findViewById(R.id.tv_seek_plus_decrease)).setText
          (new StringBuilder("+").append(String.valueOf(seekOffset)).toString());
        // Restarting the tip timer keeps seekActive true, which pauses progress updates and
        // auto-hide while the offset tip is on screen.
        startSeekTipTimer();
        break;
      case R.id.iv_play_forward:
      case R.id.p_fullscreen_iv_play_forward:
        // Each forward tap subtracts 10. String.valueOf adds the minus sign itself, so a first tap
        // shows -10. After one backward tap, a forward tap gives 30 - 10 = 20, which is shown
        // without a sign.
        seekOffset -= 10;
        ((ImageView) layoutBottomPortrait.findViewById(R.id.iv_play_forward)).setEnabled(true);
        ((ImageView) layoutBottomLanscape.findViewById(R.id.iv_play_forward)).setEnabled(true);
        ((ImageView) pFullScreenLayoutBottomFullScreenMode.findViewById(R.id
          .p_fullscreen_iv_play_forward)).setEnabled(true);
        ((ImageView) layoutBottomPortrait.findViewById(R.id.iv_play_backward)).setEnabled(false);
        ((ImageView) layoutBottomLanscape.findViewById(R.id.iv_play_backward)).setEnabled(false);
        ((ImageView) pFullScreenLayoutBottomFullScreenMode.findViewById(R.id
          .p_fullscreen_iv_play_backward)).setEnabled(false);
        ((TextView) layoutCenterTip.findViewById(R.id.tv_seek_plus_decrease)).setVisibility(View
          .VISIBLE);
        ((TextView) layoutCenterTip.findViewById(R.id.tv_seek_plus_decrease)).setText
          (String.valueOf(seekOffset));
        startSeekTipTimer();
        break;
      case R.id.iv_back_portrait:
      case R.id.iv_back_landscape:
      case R.id.iv_back_video_error:
      case R.id.iv_back_flow_tip:
      case R.id.iv_cancel:
        // Every registered listener receives onBack. The full-screen back button is handled
        // separately below.
        for (ControllerListener callback : listeners) {
          callback.onBack();
        }
        break;
      case R.id.p_fullscreen_iv_back_landscape:
        // The full-screen back button does not notify the listeners. It only posts an EventWrapper
        // with code 57370 on the default bus.
        EventBus.getDefault().post(new EventWrapper<>(57370));
        break;
      case R.id.iv_play_pause_portrait:
      case R.id.iv_play_pause_landscape:
      case R.id.p_fullscreen_iv_play_pause_landscape:
        // 如果正在播放，就暂停
        if (((VideoPlayer) playerControl).isPlayingState() || ((VideoPlayer) playerControl)
          .isBufferingPlaying()) {
          ((VideoPlayer) playerControl).pause();
        } else {
          // When auto-next is enabled and the player singleton is paused, resuming turns auto-next
          // off, clears audio-only on both the controller's entity and the player's entity, and
          // has the listeners rebuild playback instead of calling restart.
          if (AutoNextState.getInstance().getEnabled() && VideoPlayer.getInstance().isPaused()) {
            AutoNextState.getInstance().setEnabled(false);
            playbackEntity.isAudioOnly = false;
            VideoPlayer.getInstance().getEntity().isAudioOnly = false;
            for (ControllerListener callback : listeners) {
              callback.restorePlayback();
            }
          } else {
            ((VideoPlayer) playerControl).restart();
          }
        }
        break;
      case R.id.iv_replay_portrait:
      case R.id.iv_replay_landscape:
      case R.id.p_fullscreen_iv_replay_landscape:
      case R.id.tv_error_replay:
        // 重新播放
        ((VideoPlayer) playerControl).recordHistory();
        // Replay and error retry record history before every listener rebuilds playback through
        // restorePlayback.
        for (ControllerListener callback : listeners) {
          callback.restorePlayback();
        }
        break;
      case R.id.tv_continue_play:
        // Continuing past the flow tip resumes playback and stores the tip day. Setting
        // PlaybackUtils.enabled to false stops later showResumeTip calls from showing this tip and
        // pausing again.
        layoutFlowTip1.setVisibility(View.GONE);
        ((VideoPlayer) playerControl).restart();
        PlaybackUtils.saveTipDay(getContext());
        PlaybackUtils.enabled = false;
        break;
      case R.id.btn_rotate:
      case R.id.land_btn_rotate:
      case R.id.p_fullscreen_land_btn_rotate:
        // 旋转屏幕
        ((VideoPlayer) playerControl).rotate();
        break;
      case R.id.p_fullscreen_tv_share_landscape:
      case R.id.tv_share_portrait:
        // 分享
        for (ControllerListener callback : listeners) {
          // The portrait and full-screen share buttons pass false to onPlayStateChanged, and the
          // landscape share button passes true.
          callback.onPlayStateChanged(false);
        }
        break;
      case R.id.tv_share_landscape:
        for (ControllerListener callback : listeners) {
          callback.onPlayStateChanged(true);
        }
        break;
      case R.id.tv_screen_cast_portrait:
      case R.id.tv_screen_cast_landscape:
      case R.id.p_fullscreen_tv_screen_cast_landscape:
        //投屏
        if (screenCastPortrait == null || screenCastLandscape == null ||
          pFullscreenTvScreenCastLandscape == null) return;
        // The null check above returns from onClick without opening the cast settings when any of
        // the three cast views is missing.
        ScreenCastManager.getInstance().openCastSettings(context);
        break;
      case R.id.tv_play_speed_portrait:
      case R.id.p_fullscreen_tv_play_speed_landscape:
        //指定播放速度
        if (playbackEntity == null) return;
        // The dialog starts from the entity's current speed. The callback checks for null again
        // because the entity or the player may be cleared while the dialog is open.
        PlayerSpeedSmallScreenDialog.show((BaseActivity) context, playbackEntity.speed,
          speed -> {
            // Each chosen speed updates the entity, writes the speed followed by x into all three
            // labels and is passed to the player.
            if (playbackEntity == null || playerControl == null) return;
            playbackEntity.speed = speed;
            tvPlaySpeedPortrait.setText(playbackEntity.speed + "x");
            tvPlaySpeedLandscape.setText(playbackEntity.speed + "x");
            pFullscreenTvPlaySpeedLandscape.setText(playbackEntity.speed + "x");
            ((VideoPlayer) playerControl).setSpeed(playbackEntity.speed);
          });
        break;
      case R.id.tv_video_model_portrait:
      case R.id.p_fullscreen_tv_video_model_landscape:
        //指定清晰度
        if (playbackEntity == null) return;
        // 此处应该进行视频播放进度的保存
        VideoPlayer.getInstance().savePosition();
        // The position is saved before the dialog opens so that restorePlayback can resume at the
        // same point on the new stream. The dialog gets a new ArrayList holding the entity's video
        // links.
        PlayerDefinitionSmallScreenDialog.show((BaseActivity) context, new ArrayList<>
                (playbackEntity.video_link),
          playbackEntity.name,
          link -> {
            // Copies the chosen link into the entity and clears audio-only. The value stored in
            // preferences joins the name and level with a comma, so a link named HD at level 2 is
            // stored as HD,2.
            updateTitleLabels(link.name);
            playbackEntity.name = link.name;
            playbackEntity.definition = link.definition;
            playbackEntity.playUrl = link.url;
            playbackEntity.level = link.level;
            playbackEntity.isAudioOnly = false;
            String cacheValue = link.name + "," + link.level;
            SharedPrefs.get("SP_PLAYBACK_DB")
              .edit()
              .putString("KEY_PLAYBACK_DEFINITION_CACHE", cacheValue)
              .apply();

            // The player must hold the updated entity before the listeners call restorePlayback,
            // because the rebuild reads the new playUrl from it.
            VideoPlayer.getInstance().setEntity(playbackEntity);
            for (ControllerListener callback : listeners) {
              callback.restorePlayback();
            }
          });
        break;
      case R.id.tv_video_model_landscape:
        //指定清晰度
        if (playbackEntity == null) return;
        // 此处应该进行视频播放进度的保存
        VideoPlayer.getInstance().savePosition();
        // Same flow as the portrait definition case, using the full-screen dialog instead.
        PlayerDefinitionFullScreenDialog.show((BaseActivity) context,
          new ArrayList<>(playbackEntity
                .video_link),
          playbackEntity.name,
          link -> {
            updateTitleLabels(link.name);
            playbackEntity.name = link.name;
            playbackEntity.definition = link.definition;
            playbackEntity.playUrl = link.url;
            playbackEntity.level = link.level;
            playbackEntity.isAudioOnly = false;
            String cacheValue = link.name + "," + link.level;
            SharedPrefs.get("SP_PLAYBACK_DB")
              .edit()
              .putString("KEY_PLAYBACK_DEFINITION_CACHE", cacheValue)
              .apply();

            VideoPlayer.getInstance().setEntity(playbackEntity);
            for (ControllerListener callback : listeners) {
              callback.restorePlayback();
            }
          });
        break;
      case R.id.tv_play_speed_landscape:
        //指定播放速度
        if (playbackEntity == null) return;
        // Same speed flow as the portrait case, using the full-screen dialog.
        PlayerSpeedFullScreenDialog.show((BaseActivity) context, playbackEntity.speed,
          speed -> {
            if (playbackEntity == null || playerControl == null) return;
            playbackEntity.speed = speed;
            tvPlaySpeedPortrait.setText(playbackEntity.speed + "x");
            tvPlaySpeedLandscape.setText(playbackEntity.speed + "x");
            pFullscreenTvPlaySpeedLandscape.setText(playbackEntity.speed + "x");
            ((VideoPlayer) playerControl).setSpeed(playbackEntity.speed);
          });
        break;
      default:
        // Taps on any other view registered with this listener are used only to leave the locked
        // full-screen state.
        if (locked && isFullScreenMode()) {
          hideLockedControls();
        }
        break;
    }
  }

  /**
   * Only user drags are handled. The current-time labels follow the thumb, while the actual seek
   * waits for onStopTrackingTouch.
   */
  @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Progress is treated as a percentage and computed in long arithmetic, so a duration of 600000
    // at progress 25 gives 150000 and the result is truncated toward zero.
    if (fromUser) {
      // 下面是跟着滑动
      long newPosition = ((VideoPlayer) playerControl).getDuration() * progress / 100L;
      ((TextView) layoutBottomPortrait.findViewById(R.id.tv_current_time_portrait)).setText
              (PlaybackUtils.formatDurationShort(newPosition));
      ((TextView) layoutBottomLanscape.findViewById(R.id.tv_current_time_lanscape)).setText
              (PlaybackUtils.formatDurationShort(newPosition));
      ((TextView) pFullScreenLayoutBottomFullScreenMode.findViewById(R.id
              .p_fullscreen_tv_current_time_lanscape)).setText(PlaybackUtils.formatDurationShort(newPosition));
    }
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) {
    this.seeking = true;
  }

  /**
   * Seeks to the position the thumb was released at. The percentage is divided as a float here,
   * then cast back to long.
   */
  @Override public void onStopTrackingTouch(SeekBar seekBar) {
    // For a duration of 600000 and progress 40, 24000000 / 100f gives 240000.0, which is cast to
    // 240000.
    long newPosition = (long) (((VideoPlayer) playerControl).getDuration() * seekBar.getProgress() / 100f);
    ((VideoPlayer) playerControl).seekTo(newPosition);
    if (!isAudioOnly()) {
      postControlsHidden();
    }
    // The error and completion state branches stop the progress timer, so a seek made from those
    // states resumes playback and starts the timer again.
    if (((VideoPlayer) playerControl).isCompleted() || ((VideoPlayer) playerControl).isError()) {
      // 恢复播放
      ((VideoPlayer) playerControl).resume();
      startProgressTimer();
    }
    // Cleared last so that the progress ticks and auto-hide go back to normal only after the seek
    // has been issued.
    this.seeking = false;
  }

  /**
   * Posts an EventWrapper with code 57371 and true. postControlsHidden posts the same code with
   * false.
   */
  public void postControlsShown() {
    EventBus.getDefault().post(new EventWrapper<>(57371, true));
  }

  /**
   * With PlaybackUtils.enabled false, the flow tip is dismissed through LayoutFlowTipHider, but
   * only when the last-position tip is not fading. With it true, the flow tip is shown, the
   * controls are hidden and playback is paused.
   */
  public void showResumeTip() {
    if (!PlaybackUtils.enabled && !lastTipShowing) {
      // A zero delay still defers the hider to a later turn of the handler's queue instead of
      // running it now.
      handler.postDelayed(new LayoutFlowTipHider(this), 0);
    }
    if (PlaybackUtils.enabled) {
      layoutFlowTip1.setVisibility(View.VISIBLE);
      setControlsVisible(false);
      ((VideoPlayer) playerControl).pause();
    }
  }

  /**
   * 开始 进度条更新的计时器
   */
  protected void startProgressTimer() {
    // Stopping first sets both fields to null, so the null checks below always create a new Timer
    // and TimerTask. Neither object can be reused after it is cancelled.
    stopProgressTimer();
    if (progressTimer == null) {
      progressTimer = new Timer();
    }
    if (progressTask == null) {
      progressTask = new TimerTask() {
        // Runs on the Timer thread. All view work is posted to the handler so that it runs on the
        // main thread.
        @Override public void run() {
          handler.post(new Runnable() {
            @Override public void run() {
              // Ticks are skipped while the user drags or the seek tip is up, so neither the thumb
              // nor the time labels jump while the user is seeking.
              if (!seeking && !seekActive) {
                // The local named duration holds the current position, and current holds the total
                // length. Labels and progress below use them in that order.
                long duration = ((VideoPlayer) playerControl).getCurrentPosition();
                long current = ((VideoPlayer) playerControl).getDuration();
                int bufferPercent = ((VideoPlayer) playerControl).getBufferPercent();
                Logger.debugWithTag("com.ixvivel.android.modules.playback.player_v2.m",
                    new StringBuilder("updateProgress ").append(PlaybackVideoPlayerController.this.toString())
                        .append(" duration ").append
                        (PlaybackUtils.formatDurationShort
                            (duration)).toString(), null);
                ((SeekBar) layoutBottomPortrait.findViewById(R.id.nonoSeekBar_portrait))
                    .setSecondaryProgress(bufferPercent);
                ((SeekBar) layoutBottomLanscape.findViewById(R.id.nonoSeekBar_lanscape))
                    .setSecondaryProgress(bufferPercent);
                ((SeekBar) pFullScreenLayoutBottomFullScreenMode.findViewById(R.id
                    .p_fullscreen_nonoSeekBar_lanscape))
                    .setSecondaryProgress(bufferPercent);

                // Percentage of the length played. For example, 90000 of 360000 gives 25. If the
                // length is 0, the float division gives infinity, or NaN when the position is also
                // 0, and the int cast turns these into Integer.MAX_VALUE or 0.
                int progress = (int) (duration * 100f / current);
                ((SeekBar) layoutBottomPortrait.findViewById(R.id.nonoSeekBar_portrait))
                    .setProgress(progress);
                ((SeekBar) layoutBottomLanscape.findViewById(R.id.nonoSeekBar_lanscape))
                    .setProgress(progress);
                ((SeekBar) pFullScreenLayoutBottomFullScreenMode.findViewById(R.id
                    .p_fullscreen_nonoSeekBar_lanscape))
                    .setProgress(progress);

                ((TextView) layoutBottomPortrait.findViewById(R.id.tv_current_time_portrait))
                    .setText(PlaybackUtils.formatDurationShort(duration));
                ((TextView) layoutBottomLanscape.findViewById(R.id.tv_current_time_lanscape))
                    .setText(PlaybackUtils.formatDurationShort(duration));
                ((TextView) pFullScreenLayoutBottomFullScreenMode.findViewById(R.id
                    .p_fullscreen_tv_current_time_lanscape))
                    .setText(PlaybackUtils.formatDurationShort(duration));

                ((TextView) layoutBottomPortrait.findViewById(R.id.tv_total_time_portrait))
                    .setText(PlaybackUtils.formatDurationShort(current));
                ((TextView) layoutBottomLanscape.findViewById(R.id.tv_total_time_lanscape))
                    .setText(PlaybackUtils.formatDurationShort(current));
                ((TextView) pFullScreenLayoutBottomFullScreenMode.findViewById(R.id
                    .p_fullscreen_tv_total_time_lanscape))
                    .setText(PlaybackUtils.formatDurationShort(current));

                bottomProgressbarPortrait.setProgress(progress);
                bottomProgressbarPortrait.setSecondaryProgress(bufferPercent);
              }
            }
          });
        }
      };
    }
    // The first tick runs at once and the next ones every 1000 ms until stopProgressTimer cancels
    // the timer.
    progressTimer.schedule(progressTask, 0, 1000);
  }

  /**
   * Redraws all entity-driven labels and buttons from playbackEntity and does nothing when no
   * entity is set. It ends by starting the progress timer.
   */
  public void refreshPlaybackInfo() {
    if (playbackEntity == null) return;
    if (!TextUtils.isEmpty(playbackEntity.getTitle())) {
      // When a title exists, the portrait title is emptied and the title is written only to the
      // two landscape labels.
      tvTitlePortrait.setText("");
      tvTitleLandscape.setText(playbackEntity.getTitle());
      pFullscreenTvTitleLandscape.setText(playbackEntity.getTitle());
    }

    if (portraitDelegate != null) {
      portraitDelegate.refreshCover();
    }
    // The rotate buttons are shown only when the device model contains ipad, compared
    // case-insensitively. Any other model or a null model hides them.
    if (playbackEntity.getDeviceModel() != null && playbackEntity.getDeviceModel().toLowerCase()
      .contains("iPad".toLowerCase())) {
      if (btnRotate != null) btnRotate.setVisibility(VISIBLE);
      if (btnRotateLand != null) btnRotateLand.setVisibility(VISIBLE);
      if (pFullscreenLandBtnRotate != null) pFullscreenLandBtnRotate.setVisibility(VISIBLE);
    } else {
      if (btnRotate != null) btnRotate.setVisibility(GONE);
      if (btnRotateLand != null) btnRotateLand.setVisibility(GONE);
      if (pFullscreenLandBtnRotate != null) pFullscreenLandBtnRotate.setVisibility(GONE);
    }
    // Applying the player singleton's current state brings the loading, error and play or pause
    // visuals in line with a player that may already be running.
    onPlayerStateChanged(VideoPlayer.getInstance().getState());
    if (playbackEntity != null) {
      String name = playbackEntity.name;
      updateTitleLabels(name);
    }
    if (tvPlaySpeedPortrait != null && tvPlaySpeedLandscape != null && playbackEntity != null) {
      tvPlaySpeedPortrait.setText(playbackEntity.speed + "x");
      tvPlaySpeedLandscape.setText(playbackEntity.speed + "x");
      pFullscreenTvPlaySpeedLandscape.setText(playbackEntity.speed + "x");
    }

    updateAudioOnlyState();
    updateScreenCast();
    // Starting the timer last means the first tick runs after the labels and states above have
    // been refreshed.
    startProgressTimer();
  }

  /**
   * Returns without doing anything when the entity or any of the three cast views is missing.
   */
  public void updateScreenCast() {
    if (screenCastPortrait == null || screenCastLandscape == null || playbackEntity == null ||
      pFullscreenTvScreenCastLandscape == null)
      return;
    if (ScreenCastManager.isCastSupported()) {
      screenCastPortrait.setVisibility(VISIBLE);
      screenCastLandscape.setVisibility(VISIBLE);
      pFullscreenTvScreenCastLandscape.setVisibility(VISIBLE);
    } else {
      screenCastPortrait.setVisibility(GONE);
      screenCastLandscape.setVisibility(GONE);
      pFullscreenTvScreenCastLandscape.setVisibility(GONE);
    }
    // The selected look of each cast button reflects whether ScreenCastManager currently reports
    // an external display.
    screenCastPortrait.setSelected(ScreenCastManager.getInstance().hasExternalDisplay());
    screenCastLandscape.setSelected(ScreenCastManager.getInstance().hasExternalDisplay());
    pFullscreenTvScreenCastLandscape.setSelected(ScreenCastManager.getInstance()
      .hasExternalDisplay());
  }

  public PlaybackVideoPlayerController(Context context) {
    this(context, null);
  }

  /**
   * The layout must be inflated before ButterKnife.bind, and the binding must finish before the
   * listener setup below, which dereferences the bound fields.
   */
  public PlaybackVideoPlayerController(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    // Attaching to this makes the inflated controls children of the controller view itself.
    LayoutInflater.from(this.context).inflate(R.layout.nn_video_palyer_controller, this, true);
    ButterKnife.bind(this);
    layoutTopPortait.findViewById(R.id.iv_back_portrait).setOnClickListener(this);
    layoutTopLandscape.findViewById(R.id.iv_back_landscape).setOnClickListener(this);
    pFullScreenLayoutTopFullScreenMode.findViewById(R.id.p_fullscreen_iv_back_landscape)
      .setOnClickListener(this);
    layoutError.findViewById(R.id.iv_back_video_error).setOnClickListener(this);
    layoutError.findViewById(R.id.tv_error_replay).setOnClickListener(this);

    btnRotate.setOnClickListener(this);
    btnRotateLand.setOnClickListener(this);
    pFullscreenLandBtnRotate.setOnClickListener(this);
    sharePortrait.setOnClickListener(this);
    shareLandscape.setOnClickListener(this);
    pFullscreenTvShareLandscape.setOnClickListener(this);
    screenCastPortrait.setOnClickListener(this);
    screenCastLandscape.setOnClickListener(this);
    pFullscreenTvScreenCastLandscape.setOnClickListener(this);
    tvPlaySpeedPortrait.setOnClickListener(this);
    tvPlaySpeedLandscape.setOnClickListener(this);
    pFullscreenTvPlaySpeedLandscape.setOnClickListener(this);

    // The seek, play and pause, replay and flow-tip buttons are not bound fields. They are looked
    // up inside their parent layouts and share this class as their click listener.
    layoutBottomPortrait.findViewById(R.id.iv_play_forward).setOnClickListener(this);
    layoutBottomLanscape.findViewById(R.id.iv_play_forward).setOnClickListener(this);
    pFullScreenLayoutBottomFullScreenMode.findViewById(R.id.p_fullscreen_iv_play_forward)
      .setOnClickListener(this);
    layoutBottomPortrait.findViewById(R.id.iv_play_backward).setOnClickListener(this);
    layoutBottomLanscape.findViewById(R.id.iv_play_backward).setOnClickListener(this);
    pFullScreenLayoutBottomFullScreenMode.findViewById(R.id.p_fullscreen_iv_play_backward)
      .setOnClickListener(this);
    layoutBottomPortrait.findViewById(R.id.iv_play_pause_portrait).setOnClickListener(this);
    layoutBottomLanscape.findViewById(R.id.iv_play_pause_landscape).setOnClickListener(this);
    pFullScreenLayoutBottomFullScreenMode.findViewById(R.id.p_fullscreen_iv_play_pause_landscape)
      .setOnClickListener(this);

    layoutFlowTip1.findViewById(R.id.tv_continue_play).setOnClickListener(this);
    layoutFlowTip1.findViewById(R.id.iv_back_flow_tip).setOnClickListener(this);
    layoutBottomPortrait.findViewById(R.id.iv_replay_portrait).setOnClickListener(this);
    layoutBottomLanscape.findViewById(R.id.iv_replay_landscape).setOnClickListener(this);
    pFullScreenLayoutBottomFullScreenMode.findViewById(R.id.p_fullscreen_iv_replay_landscape)
      .setOnClickListener(this);
    tvSwitchModelPortrait.setOnClickListener(this);
    tvSwitchModelLandscape.setOnClickListener(this);
    pFullscreenTvSwitchModelLandscape.setOnClickListener(this);
    seekBarPortrait.setOnSeekBarChangeListener(this);
    seekBarLanscape.setOnSeekBarChangeListener(this);
    pFullscreenNonoSeekBarLanscape.setOnSeekBarChangeListener(this);
  }

  /**
   * Broadcasts the loading flag as an EventWrapper with code 28712. resetViews and the state
   * branches keep it in step with layoutLoading.
   */
  private void postLoadingState(boolean loading) {
    EventBus.getDefault().post(new EventWrapper<>(28712, loading));
  }

  /**
   * Slides a top bar in from 66 dp above its resting place to 0.
   */
  private void showTopView(View view) {
    transitionAnimator.translateView(true, context, view, -ScreenUtils.dp2px(context, 66), 0);
  }

  /**
   * Stores the reference only. refreshPlaybackInfo must be called for the views to reflect it.
   */
  public void setPlaybackEntity(PlayBackEntity playbackEntity) {
    this.playbackEntity = playbackEntity;
  }

  /**
   * Posts code 57371 with false. This is what progressUpdater runs and what the seek-stop path
   * sends.
   */
  public void postControlsHidden() {
    EventBus.getDefault().post(new EventWrapper<>(57371, false));
  }

  // 非纯音频模式下才通知隐藏控制栏
  static void hideControlsIfNotAudioOnly(PlaybackVideoPlayerController controller) {
    // In audio-only mode the controls are kept and no hide event is posted.
    if (!controller.isAudioOnly()) {
      controller.postControlsHidden();
    }
  }

  /**
   * Hides any of the three red dots that are present. updateTitleLabels is the only place in this
   * class that shows them.
   */
  public void hideVideoEnhanceRedPoints() {
    if (ivVideoEnhanceRedPoint != null) ivVideoEnhanceRedPoint.setVisibility(View.GONE);
    if (ivVideoEnhanceLandscapeRedPoint != null)
      ivVideoEnhanceLandscapeRedPoint.setVisibility(View.GONE);
    if (ivVideoEnhanceFullScreenRedPoint != null) {
      ivVideoEnhanceFullScreenRedPoint.setVisibility(View.GONE);
    }
  }

  /**
   * False when no entity is set, so callers need no null check of their own.
   */
  public boolean isAudioOnly() {
    return playbackEntity != null && playbackEntity.isAudioOnly;
  }

  /**
   * Requires playbackEntity to be set, because it is read without a check. In audio-only mode, the
   * rotate and definition buttons in all three layouts are dimmed to 0.3 alpha and disabled.
   */
  public void updateAudioOnlyState() {
    if (btnRotate != null) {
      btnRotate.setAlpha(playbackEntity.isAudioOnly ? 0.3F : 1.0F);
      btnRotate.setEnabled(!playbackEntity.isAudioOnly);
    }
    if (btnRotateLand != null) {
      btnRotateLand.setAlpha(playbackEntity.isAudioOnly ? 0.3F : 1.0F);
      btnRotateLand.setEnabled(!playbackEntity.isAudioOnly);
    }
    if (pFullscreenLandBtnRotate != null) {
      pFullscreenLandBtnRotate.setAlpha(playbackEntity.isAudioOnly ? 0.3F : 1.0F);
      pFullscreenLandBtnRotate.setEnabled(!playbackEntity.isAudioOnly);
    }
    if (tvSwitchModelPortrait != null) {
      tvSwitchModelPortrait.setAlpha(playbackEntity.isAudioOnly ? 0.3F : 1.0F);
      tvSwitchModelPortrait.setEnabled(!playbackEntity.isAudioOnly);
    }
    if (tvSwitchModelLandscape != null) {
      tvSwitchModelLandscape.setAlpha(playbackEntity.isAudioOnly ? 0.3F : 1.0F);
      tvSwitchModelLandscape.setEnabled(!playbackEntity.isAudioOnly);
    }
    if (pFullscreenTvSwitchModelLandscape != null) {
      pFullscreenTvSwitchModelLandscape.setAlpha(!playbackEntity.isAudioOnly ? 1f : 0.3f);
      pFullscreenTvSwitchModelLandscape.setEnabled(!playbackEntity.isAudioOnly);
    }
  }

  public boolean isLocked() {
    return locked;
  }

  /**
   * Slides a bottom bar up from 94 dp below its resting place to 0.
   */
  private void showBottomView(View view) {
    transitionAnimator.translateView(true, context, view, ScreenUtils.dp2px(context, 94), 0);
  }

  public void setPortraitDelegate(PlaybackPortraitFullScreenDelegate portraitDelegate) {
    this.portraitDelegate = portraitDelegate;
  }

  /**
   * Maps the player's numeric state to the visuals. Each branch sets the loading, error, play or
   * pause and replay views itself rather than relying on the previous state.
   */
  public void onPlayerStateChanged(int newState) {
    switch (newState) {
      // Error state: everything except the error layout is hidden, and the timers and seek offset
      // are cleared so that nothing updates stale progress.
      case -1:
        // 加载出错
        setControlsVisible(false);
        layoutLoading.setVisibility(GONE);
        postLoadingState(false);
        layoutError.setVisibility(VISIBLE);
        stopProgressTimer();
        cancelAutoHideTimer();
        cancelSeekTipTimer();
        resetSeekButtons();
        break;
      // State 0 only posts the controls-shown event and shows the loading view.
      case 0:
        postControlsShown();
        layoutLoading.setVisibility(VISIBLE);
        break;
      // State 1 applies the entity's stored speed to the player, hides the controls behind the
      // loading view, shows the play icon instead of replay and resets the seek offset.
      case 1:
        postControlsShown();
        // Both must be set. The speed is reapplied here so that a stream rebuilt through
        // restorePlayback keeps the chosen speed.
        if (playerControl != null && playbackEntity != null) {
          ((VideoPlayer) playerControl).setSpeed(playbackEntity.speed);
        }
        setControlsVisible(false);
        layoutLoading.setVisibility(VISIBLE);
        postLoadingState(true);
        layoutError.setVisibility(View.GONE);
        layoutBottomPortrait.findViewById(R.id.iv_play_pause_portrait).setVisibility(View
          .VISIBLE);
        layoutBottomLanscape.findViewById(R.id.iv_play_pause_landscape).setVisibility(View
          .VISIBLE);
        pFullScreenLayoutBottomFullScreenMode.findViewById(R.id.p_fullscreen_iv_play_pause_landscape)
          .setVisibility(View.VISIBLE);
        layoutBottomPortrait.findViewById(R.id.iv_replay_portrait).setVisibility(View
          .GONE);
        layoutBottomLanscape.findViewById(R.id.iv_replay_landscape).setVisibility(View
          .GONE);
        pFullScreenLayoutBottomFullScreenMode.findViewById(R.id.p_fullscreen_iv_replay_landscape)
          .setVisibility(View.GONE);
        ((ImageView) layoutBottomPortrait.findViewById(R.id.iv_play_pause_portrait))
          .setImageResource(R.drawable.nn_playbacks_icon_play);
        ((ImageView) layoutBottomLanscape.findViewById(R.id.iv_play_pause_landscape))
          .setImageResource(R.drawable.nn_playbacks_icon_play);
        ((ImageView) pFullScreenLayoutBottomFullScreenMode.findViewById(R.id
          .p_fullscreen_iv_play_pause_landscape))
          .setImageResource(R.drawable.nn_playbacks_icon_play);
        enableSeekButtons();
        break;
      // State 2 shows the controls and starts the progress timer. The tips that follow are offered
      // only while the activity is in the foreground.
      case 2:
        setControlsVisible(true);
        startProgressTimer();
        // Casts the context, so this state must only arrive while the controller sits inside a
        // PlaybackVideoActivity.
        if (((PlaybackVideoActivity) context).isInForeground()) {
          if (resumePending) {
            // A saved position of 0 or less shows no tip. Requires playbackEntity to be set for
            // the vid lookup.
            long lastPosition = PlaybackUtils.getPlaybackPosition(context, playbackEntity.getVid());
            if (lastPosition > 0L) {
              showLastPlayTip(lastPosition);
            }
          }
          // When subscribed, auto-hide is cancelled before showResumeTip, so the controls are not
          // hidden by the timer while the flow tip decides whether to pause.
          if (PlaybackUtils.isSubscribed(getContext())) {
            cancelAutoHideTimer();
            showResumeTip();
          }
        }
        break;
      // State 3 clears the loading and error views and shows the pause icon with the replay button
      // hidden. The same layout as states 4 and 6, but with the pause icon instead of the play
      // icon.
      case 3:
        layoutLoading.setVisibility(GONE);
        postLoadingState(false);
        layoutError.setVisibility(GONE);
        ((ImageView) layoutBottomPortrait.findViewById(R.id.iv_play_pause_portrait))
          .setImageResource(R.drawable.nn_playbacks_icon_pause);
        ((ImageView) layoutBottomLanscape.findViewById(R.id.iv_play_pause_landscape))
          .setImageResource(R.drawable.nn_playbacks_icon_pause);
        ((ImageView) pFullScreenLayoutBottomFullScreenMode.findViewById(R.id
          .p_fullscreen_iv_play_pause_landscape))
          .setImageResource(R.drawable.nn_playbacks_icon_pause);
        layoutBottomPortrait.findViewById(R.id.iv_play_pause_portrait).setVisibility(View
          .VISIBLE);
        layoutBottomLanscape.findViewById(R.id.iv_play_pause_landscape).setVisibility(View
          .VISIBLE);
        pFullScreenLayoutBottomFullScreenMode.findViewById(R.id.p_fullscreen_iv_play_pause_landscape)
          .setVisibility(View.VISIBLE);
        layoutBottomPortrait.findViewById(R.id.iv_replay_portrait).setVisibility(View
          .GONE);
        layoutBottomLanscape.findViewById(R.id.iv_replay_landscape).setVisibility(View
          .GONE);
        pFullScreenLayoutBottomFullScreenMode.findViewById(R.id.p_fullscreen_iv_replay_landscape)
          .setVisibility(View.GONE);
        enableSeekButtons();
        break;
      // States 4 and 6 clear loading and error and show the play icon, with both seek directions
      // enabled again.
      case 4:
      case 6:
        layoutLoading.setVisibility(GONE);
        postLoadingState(false);
        layoutError.setVisibility(GONE);
        ((ImageView) layoutBottomPortrait.findViewById(R.id.iv_play_pause_portrait))
          .setImageResource(R.drawable.nn_playbacks_icon_play);
        ((ImageView) layoutBottomLanscape.findViewById(R.id.iv_play_pause_landscape))
          .setImageResource(R.drawable.nn_playbacks_icon_play);
        ((ImageView) pFullScreenLayoutBottomFullScreenMode.findViewById(R.id
          .p_fullscreen_iv_play_pause_landscape))
          .setImageResource(R.drawable.nn_playbacks_icon_play);
        layoutBottomPortrait.findViewById(R.id.iv_play_pause_portrait).setVisibility(View
          .VISIBLE);
        layoutBottomLanscape.findViewById(R.id.iv_play_pause_landscape).setVisibility(View
          .VISIBLE);
        pFullScreenLayoutBottomFullScreenMode.findViewById(R.id.p_fullscreen_iv_play_pause_landscape)
          .setVisibility(View.VISIBLE);
        layoutBottomPortrait.findViewById(R.id.iv_replay_portrait).setVisibility(View
          .GONE);
        layoutBottomLanscape.findViewById(R.id.iv_replay_landscape).setVisibility(View
          .GONE);
        pFullScreenLayoutBottomFullScreenMode.findViewById(R.id.p_fullscreen_iv_replay_landscape)
          .setVisibility(View.GONE);
        enableSeekButtons();
        break;
      // State 5 keeps the pause icon but shows the loading view and posts loading true.
      case 5:
        layoutLoading.setVisibility(VISIBLE);
        postLoadingState(true);
        layoutError.setVisibility(GONE);
        ((ImageView) layoutBottomPortrait.findViewById(R.id.iv_play_pause_portrait))
          .setImageResource(R.drawable.nn_playbacks_icon_pause);
        ((ImageView) layoutBottomLanscape.findViewById(R.id.iv_play_pause_landscape))
          .setImageResource(R.drawable.nn_playbacks_icon_pause);
        ((ImageView) pFullScreenLayoutBottomFullScreenMode.findViewById(R.id
          .p_fullscreen_iv_play_pause_landscape))
          .setImageResource(R.drawable.nn_playbacks_icon_pause);
        layoutBottomPortrait.findViewById(R.id.iv_play_pause_portrait).setVisibility(View
          .VISIBLE);
        layoutBottomLanscape.findViewById(R.id.iv_play_pause_landscape).setVisibility(View
          .VISIBLE);
        pFullScreenLayoutBottomFullScreenMode.findViewById(R.id.p_fullscreen_iv_play_pause_landscape)
          .setVisibility(View.VISIBLE);
        layoutBottomPortrait.findViewById(R.id.iv_replay_portrait).setVisibility(View
          .GONE);
        layoutBottomLanscape.findViewById(R.id.iv_replay_landscape).setVisibility(View
          .GONE);
        pFullScreenLayoutBottomFullScreenMode.findViewById(R.id.p_fullscreen_iv_replay_landscape)
          .setVisibility(View.GONE);
        enableSeekButtons();
        break;
      // Completion: progress is pinned at 100, play and pause are swapped for replay, and the
      // current-time labels show the full length.
      case 7:
        // 播放完成
        setControlsVisible(false);
        layoutLoading.setVisibility(GONE);
        postLoadingState(false);
        // Progress is set directly because the progress timer is stopped below and would not reach
        // 100 on its own.
        seekBarLanscape.setProgress(100);
        seekBarPortrait.setProgress(100);
        bottomProgressbarPortrait.setProgress(100);
        pFullscreenNonoSeekBarLanscape.setProgress(100);
        layoutBottomPortrait.findViewById(R.id.iv_play_pause_portrait).setVisibility(View.GONE);
        layoutBottomLanscape.findViewById(R.id.iv_play_pause_landscape).setVisibility(View.GONE);
        pFullScreenLayoutBottomFullScreenMode.findViewById(R.id.p_fullscreen_iv_play_pause_landscape)
          .setVisibility(View.GONE);
        layoutBottomPortrait.findViewById(R.id.iv_replay_portrait).setVisibility(View.VISIBLE);
        layoutBottomLanscape.findViewById(R.id.iv_replay_landscape).setVisibility(View.VISIBLE);
        pFullScreenLayoutBottomFullScreenMode.findViewById(R.id.p_fullscreen_iv_replay_landscape)
          .setVisibility(View.VISIBLE);
        ((TextView) layoutBottomPortrait.findViewById(R.id.tv_current_time_portrait))
          .setText(PlaybackUtils.formatDurationShort(((VideoPlayer) playerControl).getDuration()));
        ((TextView) layoutBottomLanscape.findViewById(R.id.tv_current_time_lanscape))
          .setText(PlaybackUtils.formatDurationShort(((VideoPlayer) playerControl).getDuration()));
        ((TextView) pFullScreenLayoutBottomFullScreenMode.findViewById(R.id
          .p_fullscreen_tv_current_time_lanscape))
          .setText(PlaybackUtils.formatDurationShort(((VideoPlayer) playerControl).getDuration()));
        // Timers are stopped before postControlsShown, so no tick or auto-hide runs against the
        // finished state. onStopTrackingTouch restarts the timer if the user seeks from here.
        stopProgressTimer();
        cancelAutoHideTimer();
        cancelSeekTipTimer();
        resetSeekButtons();
        postControlsShown();
        break;
      default:
        break;
    }
  }

  /**
   * Requires playbackEntity to be set. It flips audio-only, updates the dimmed buttons and reports
   * the new state as open or close.
   */
  public void toggleAudioOnly() {
    playbackEntity.isAudioOnly = !playbackEntity.isAudioOnly;
    updateAudioOnlyState();
    String eventType = playbackEntity.isAudioOnly ? "open" : "close";
    AppLogger.reportEvent(getContext(), "replay_voice_only", eventType, (String) null, (Map) null);
    // 此处应该进行视频播放进度的保存
    VideoPlayer.getInstance().savePosition();
    // The position is saved before the entity is handed over, so the listeners' restorePlayback
    // reloads the stream at the same point.
    VideoPlayer.getInstance().setEntity(playbackEntity);
    // 语音开启之后，通知播放器切换视频源
    for (ControllerListener callback : listeners) {
      callback.restorePlayback();
    }
  }

  public boolean isFullScreenMode() {
    return playMode == 2;
  }

  /**
   * Returns without doing anything unless all three definition labels exist. A non-empty name is
   * shown on all three, and an empty or null name hides them.
   */
  private void updateTitleLabels(String name) {
    if (tvSwitchModelPortrait == null || tvSwitchModelLandscape == null ||
      pFullscreenTvSwitchModelLandscape == null) {
      return;
    }
    if (StringUtil.isNotEmpty(name)) {
      tvSwitchModelPortrait.setText(name);
      tvSwitchModelLandscape.setText(name);
      pFullscreenTvSwitchModelLandscape.setText(name);
      tvSwitchModelPortrait.setVisibility(View.VISIBLE);
      tvSwitchModelLandscape.setVisibility(View.VISIBLE);
      pFullscreenTvSwitchModelLandscape.setVisibility(View.VISIBLE);
    } else {
      tvSwitchModelPortrait.setVisibility(View.GONE);
      tvSwitchModelLandscape.setVisibility(View.GONE);
      pFullscreenTvSwitchModelLandscape.setVisibility(View.GONE);
    }

    // The red dots are turned on only when all three singleton checks pass. This method never
    // turns them off.
    if (VideoEnhanceHelper.getInstance().shouldShowVideoEnhanceTips()
      && FloatWindowManager.getInstance().getPlayer().isBufferingPaused()
      && OffScreenPlayerWrapper.getInstance().isOffScreen()) {
      if (ivVideoEnhanceRedPoint != null) ivVideoEnhanceRedPoint.setVisibility(View.VISIBLE);
      if (ivVideoEnhanceLandscapeRedPoint != null)
        ivVideoEnhanceLandscapeRedPoint.setVisibility(View.VISIBLE);
      if (ivVideoEnhanceFullScreenRedPoint != null)
        ivVideoEnhanceFullScreenRedPoint.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Returns true only when full screen was active and has been left, so a caller knows whether the
   * request was used.
   */
  public boolean exitFullScreenIfActive() {
    if (playMode == 2) {
      exitFullScreen();
      return true;
    }
    return false;
  }

  /**
   * Read by the state-2 branch of onPlayerStateChanged to decide whether to look up the last
   * position.
   */
  public void setResumePending(boolean resumePending) {
    this.resumePending = resumePending;
  }

  /**
   * Must be given a VideoPlayer, since every use casts it to that type.
   */
  public void setPlayerControl(PlaybackPlayerCallbacks playerControl) {
    this.playerControl = playerControl;
  }

  /**
   * 显示上次的播放记录
   */
  public void showLastPlayTip(long videoPos) {
    boolean isSubscribed = PlaybackUtils.isSubscribed(getContext());
    // When the flow tip is enabled and the user is subscribed, this tip is skipped.
    if (PlaybackUtils.enabled && isSubscribed) {
      return;
    }
    String timeString = PlaybackUtils.formatDurationShort(videoPos);
    // The tip text is the string resource followed by a space and the formatted position.
    String lastPosTip = context.getString(R.string.playbacks_last_play_time);
    ((TextView) layoutLastTimeTip.findViewById(R.id.tv_last_pos_tip)).setText(lastPosTip + " " +
      timeString);
    layoutLastTimeTip.setVisibility(VISIBLE);
    // Alpha is reset to 1 so that a tip shown again after an earlier fade starts fully visible.
    layoutLastTimeTip.setAlpha(1);
    lastTipShowing = true;
    // The alpha fade to 0 lasts 6000 ms and is shaped by ThresholdInterpolator. lastTipShowing
    // stays true until the animation ends.
    layoutLastTimeTip.animate()
      .alpha(0f)
      .setInterpolator(new ThresholdInterpolator())
      .setListener(new AnimatorListenerAdapter() {
        @Override public void onAnimationEnd(Animator animation) {
          lastTipShowing = false;
        }
      })
      .setDuration(6000L)
      .start();
  }

  /**
   * Cancels and sets both fields to null so that the next startProgressTimer builds new ones. It
   * is safe to call when nothing is running.
   */
  protected void stopProgressTimer() {
    if (progressTimer != null) {
      progressTimer.cancel();
      progressTimer = null;
    }
    if (progressTask != null) {
      progressTask.cancel();
      progressTask = null;
    }
  }

  /**
   * Both modes hide the controls and notify every listener with the new mode. A value other than 1
   * or 2 changes nothing.
   */
  public void onScreenModeChanged(int newMode) {
    switch (newMode) {
      case 2:
        setControlsVisible(false);
        for (ControllerListener listener : listeners) {
          listener.onOrientationChanged(2);
        }
        break;
      case 1:
        setControlsVisible(false);
        for (ControllerListener listener : listeners) {
          listener.onOrientationChanged(1);
        }
        if (this.context instanceof BaseActivity) {
          // 在全屏和正常屏切换时将亮度调整到系统亮度
          WindowManager.LayoutParams params = ((BaseActivity) this.context).getWindow()
            .getAttributes();
          // On return to mode 1, BRIGHTNESS_OVERRIDE_NONE gives window brightness back to the
          // system setting.
          params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
          ((BaseActivity) this.context).getWindow().setAttributes(params);
        }
        break;
    }
    // The back icons on the error and flow-tip overlays follow the mode: a back arrow in full
    // screen and a down arrow otherwise.
    switch (newMode) {
      case 2:
        ((ImageView) layoutError.findViewById(R.id.iv_back_video_error)).setImageResource(R
          .drawable.nn_playbacks_icon_back);
        ((ImageView) layoutFlowTip1.findViewById(R.id.iv_back_flow_tip)).setImageResource(R
          .drawable.nn_playbacks_icon_back);
        break;
      case 1:
        ((ImageView) layoutError.findViewById(R.id.iv_back_video_error)).setImageResource(R
          .drawable.nn_playbacks_icon_down);
        ((ImageView) layoutFlowTip1.findViewById(R.id.iv_back_flow_tip)).setImageResource(R
          .drawable.nn_playbacks_icon_down);
        break;
    }
  }

  private void hideBottomView(View view) {
    transitionAnimator.translateView(false, context, view, 0, ScreenUtils.dp2px(context, 94));
  }

  /**
   * Posts code 57359 with the flag, fades the center layout, then picks one top bar and one bottom
   * bar to animate by mode: full screen, else landscape activity, else portrait. The other two
   * bars of each kind are set to GONE.
   */
  public void setControlsVisible(boolean visible) {
    EventBus.getDefault().post(
        new EventWrapper<>(57359, visible));
    if (visible) {
      // Fades between 0 and 1, in the direction set by the visible flag.
      transitionAnimator.fadeView(true, context, layoutCenter, 0, 1);
    } else {
      transitionAnimator.fadeView(false, context, layoutCenter, 1, 0);
    }
    // The checks run full screen first, so isLandscapeActivity is consulted only outside full
    // screen.
    if (isFullScreenMode()) {
      if (visible) {
        showTopView(layoutTopLandscape);
      } else {
        hideTopView(layoutTopLandscape);
      }
      layoutTopPortait.setVisibility(GONE);
      pFullScreenLayoutTopFullScreenMode.setVisibility(GONE);
    } else if (isLandscapeActivity()) {
      if (visible) {
        showTopView(pFullScreenLayoutTopFullScreenMode);
      } else {
        hideTopView(pFullScreenLayoutTopFullScreenMode);
      }
      layoutTopPortait.setVisibility(GONE);
      layoutTopLandscape.setVisibility(GONE);
    } else {
      if (visible) {
        showTopView(layoutTopPortait);
      } else {
        hideTopView(layoutTopPortait);
      }
      layoutTopLandscape.setVisibility(GONE);
      pFullScreenLayoutTopFullScreenMode.setVisibility(GONE);
    }
    // The bottom bar is chosen in the same order as the top bar, so both always come from the same
    // layout.
    if (isFullScreenMode()) {
      if (visible) {
        showBottomView(layoutBottomLanscape);
      } else {
        hideBottomView(layoutBottomLanscape);
      }
      layoutBottomPortrait.setVisibility(GONE);
      pFullScreenLayoutBottomFullScreenMode.setVisibility(GONE);
    } else if (isLandscapeActivity()) {
      if (visible) {
        showBottomView(pFullScreenLayoutBottomFullScreenMode);
      } else {
        hideBottomView(pFullScreenLayoutBottomFullScreenMode);
      }
      layoutBottomPortrait.setVisibility(GONE);
      layoutBottomLanscape.setVisibility(GONE);
    } else {
      if (visible) {
        showBottomView(layoutBottomPortrait);
      } else {
        hideBottomView(layoutBottomPortrait);
      }
      layoutBottomLanscape.setVisibility(GONE);
      pFullScreenLayoutBottomFullScreenMode.setVisibility(GONE);
    }

    // The thin portrait progress bar shows only when the controls are hidden outside full screen,
    // and it is always hidden in full screen.
    if (isFullScreenMode()) {
      bottomProgressbarPortrait.setVisibility(GONE);
    } else {
      bottomProgressbarPortrait.setVisibility(visible ? GONE : VISIBLE);
    }
    // Stored before the timer logic so that toggleControls reads the new value.
    controlsVisible = visible;

    // Auto-hide runs only when the controls are shown and the player is neither paused nor
    // buffering while paused. Hiding always cancels it.
    if (visible) {
      if (!((VideoPlayer) playerControl).isPaused() && !((VideoPlayer) playerControl)
        .isBufferingPaused()) {
        startAutoHideTimer();
      }
    } else {
      cancelAutoHideTimer();
    }
  }

  /**
   * Slides a top bar up from 0 to 66 dp above its resting place.
   */
  private void hideTopView(View view) {
    transitionAnimator.translateView(false, context, view, 0, -ScreenUtils.dp2px(context, 66));
  }

  /**
   * Enters full screen unless playMode is already 2.
   */
  public void ensureFullScreen() {
    if (playMode == 2) return;

    enterFullScreen();
  }

  public void hideLockedControls() {

  }

}
