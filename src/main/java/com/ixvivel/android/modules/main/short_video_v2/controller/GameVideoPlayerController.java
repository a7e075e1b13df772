/*
 * Drives the overlay controls of a short video player view: it inflates the controller layout,
 * binds its sub-views, and turns the integer states passed to updateState into the cover, loading,
 * error and completion layers. setPlayer must be called before any click, seek or state update,
 * because nearly every path reads playerControl without a null check. bindVideo sets the item
 * whose saved position is restored when playback starts and is updated while it plays. While
 * playing, a java.util.Timer task posts once a second through the WeakHandler to refresh seek bars
 * and time labels. Shown controls auto-hide after three seconds, and release stops the progress,
 * hide and tip timers and hides every layer.
 */
package com.ixvivel.android.modules.main.short_video_v2.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.main.player.ShortVideoPlayer;
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem;
import com.ixvivel.android.modules.main.short_video_v2.interfaces.ControlsVisibilityListener;
import com.ixvivel.android.modules.main.short_video_v2.interfaces.IShortVideoPlayerController;
import com.ixvivel.android.modules.playback.player.PlaybackUtils;
import com.ixvivel.android.modules.playback.player.ThresholdInterpolator;
import com.ixvivel.android.modules.playback.player.VisibilityAnimator;
import com.ixvivel.android.modules.video.momentv2.view.GameVideoDetailActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import app.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 游戏视频播放器控制器
 */
public class GameVideoPlayerController extends IShortVideoPlayerController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private final Context context;
    /**
     * Receives the orientation toggle callbacks; when it is null, the toggle buttons still tell
     * the player about the surface but skip hiding the controls.
     */
    private ControlsVisibilityListener listener2;
    /**
     * Set only through setPlayer; the player's hasSurface result decides whether the landscape or
     * the portrait layouts are used.
     */
    ShortVideoPlayer playerControl;
    @BindView(R.id.iv_video_cover)
    ImageView ivCover;
    @BindView(R.id.layout_video_player_top)
    View layoutTop;
    @BindView(R.id.layout_video_player_bottom_portrait)
    View layoutBottomPortrait;
    @BindView(R.id.layout_video_player_bottom_lanscape)
    View layoutBottomLanscape;
    @BindView(R.id.bottom_progress_portrait)
    ProgressBar bottomProgressbarPortrait;
    @BindView(R.id.layout_video_player_center)
    View layoutCenter;
    @BindView(R.id.layout_video_player_right)
    View layoutRight;
    @BindView(R.id.layout_video_player_left_lanscape)
    View layoutLeftLanscape;
    @BindView(R.id.layout_video_player_loading)
    View layoutLoading;
    @BindView(R.id.layout_video_player_error)
    View layoutError;
    @BindView(R.id.layout_video_player_complete)
    View layoutComplete;
    @BindView(R.id.nonoSeekBar_portrait)
    SeekBar seekBarPortrait;
    @BindView(R.id.nonoSeekBar_lanscape)
    SeekBar seekBarLanscape;
    @BindView(R.id.layout_video_player_flow_tip)
    View layoutFlowTip1;
    @BindView(R.id.layout_video_player_flow_tip_second)
    View layoutFlowTip2;
    @BindView(R.id.layout_video_player_last_time_tip)
    View layoutLastTimeTip;
    /**
     * Auto-hide timer, created once in startHideTimer and restarted on each call.
     */
    private CountDownTimer hideTimer;
    /**
     * Seek tip timer, created once with an 800 ms length in resetLockTipTimer.
     */
    private CountDownTimer tipHideTimer;
    /**
     * Lock panel timer, created once with a 3000 ms length in showLeftPanel.
     */
    private CountDownTimer lockTipTimer;

    /**
     * Starts true, so a first setControlsVisible(true) returns at once without animating.
     */
    private boolean controlsVisible = true;
    /**
     * While true in landscape, taps that reach the default click branch only reveal the lock
     * panel.
     */
    private boolean locked = false;
    /**
     * Running total from the seek buttons: each forward tap subtracts 10 and each backward tap
     * adds 30; resetSeekTip sets it back to 0.
     */
    int seekOffset = 0;
    /**
     * Item passed to bindVideo; the progress task compares it with the player's current item, and
     * its saved position is read on state 2 and written while playing.
     */
    private ShortVideoItem nonoVideo;

    private VisibilityAnimator animationHelper = new VisibilityAnimator();
    private Timer progressTimer;
    private TimerTask progressTask;
    /**
     * True while the last-position tip is fading, which stops showContinueTip from calling
     * listener.onBuffering.
     */
    private boolean lastTipShowing = false;
    private boolean resumeEnabled = true;
    private WeakHandler handler = new WeakHandler();
    private boolean showSeekButtons = true;
    /**
     * Cleared by bindVideo and set by state 2, so position reports begin only after that state for
     * the bound video.
     */
    private boolean started = false;

    public GameVideoPlayerController(Context context) {
        this(context, null);
    }

    public GameVideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // The layout is attached to this view, so ButterKnife.bind and findViewById can find the
        // bound children; inflating must come first.
        LayoutInflater.from(context).inflate(R.layout.nn_game_video_palyer_controller, this, true);

        ButterKnife.bind(this);

        findViewById(R.id.iv_back).setOnClickListener(this);
        layoutTop.findViewById(R.id.iv_game_video_detail_more).setOnClickListener(this);
        layoutBottomLanscape.findViewById(R.id.iv_toggle_lanscape).setOnClickListener(this);
        layoutBottomPortrait.findViewById(R.id.iv_toggle_portrait).setOnClickListener(this);
        layoutCenter.findViewById(R.id.iv_play_pause).setOnClickListener(this);
        layoutFlowTip1.findViewById(R.id.tv_continue_play).setOnClickListener(this);
        layoutFlowTip1.findViewById(R.id.iv_back_flow_tip).setOnClickListener(this);
        layoutLeftLanscape.findViewById(R.id.iv_lock).setOnClickListener(this);
        layoutComplete.findViewById(R.id.iv_replay).setOnClickListener(this);
        layoutError.findViewById(R.id.tv_error_retry).setOnClickListener(this);

        // Taps on the controller itself reach the default click branch, which toggles the
        // controls.
        setOnClickListener(this);
        seekBarPortrait.setOnSeekBarChangeListener(this);
        seekBarLanscape.setOnSeekBarChangeListener(this);
    }

    /**
     * Shows or hides the whole control overlay with animations; it returns at once when the
     * requested state already holds, so callers that need a fresh run of the animations and timers
     * must flip the state first, as startLoading does.
     */
    void setControlsVisible(boolean visble) {
        if (controlsVisible == visble) {
            return;
        }
        if (visble) {
            // The top bar slides 66 dp up out of view when hiding and back down from there when
            // showing.
            animationHelper.translateView(true, context, layoutTop, -ScreenUtils.dpToPx(context, 66), 0);
        } else {
            animationHelper.translateView(false, context, layoutTop, 0, -ScreenUtils.dpToPx(context, 66));
        }
        if (visble) {
            animationHelper.fadeView(true, context, layoutCenter, 0, 1);
        } else {
            animationHelper.fadeView(false, context, layoutCenter, 1, 0);
        }
        if (!playerControl.hasSurface()) {
            bottomProgressbarPortrait.setVisibility(visble ? View.VISIBLE : View.GONE);
        }
        // The left lock panel is animated only in landscape; in portrait it is kept GONE.
        if (playerControl.hasSurface()) {
            animateLeftPanel(visble);
        } else {
            layoutLeftLanscape.setVisibility(View.GONE);
        }

        // Only the bottom bar of the current orientation is animated, and the other one is set
        // GONE so it cannot show through.
        if (playerControl.hasSurface()) {
            if (visble) {
                animateBottomIn(layoutBottomLanscape, true);
            } else {
                animateBottomOut(layoutBottomLanscape, true);
            }
            layoutBottomPortrait.setVisibility(View.GONE);
        } else {
            if (visble) {
                animateBottomIn(layoutBottomPortrait, false);
            } else {
                animateBottomOut(layoutBottomPortrait, false);
            }
            layoutBottomLanscape.setVisibility(View.GONE);
        }
        // This last assignment decides the thin progress bar: GONE in landscape, and in portrait
        // shown only while the controls are hidden, e.g. hiding the controls leaves it VISIBLE.
        if (playerControl.hasSurface()) {
            bottomProgressbarPortrait.setVisibility(View.GONE);
        } else {
            bottomProgressbarPortrait.setVisibility(visble ? View.GONE : View.VISIBLE);
        }

        // The flag is updated before the timer step, so an auto-hide that fires later sees the
        // controls as visible and runs the hide path.
        controlsVisible = visble;
        if (visble) {
            // Auto-hide is armed only while playback is neither paused nor buffering, so a paused
            // video keeps its controls on screen.
            if (!playerControl.isPaused() && !playerControl.isBuffering()) {
                startHideTimer();
            }
        } else {
            cancelHideTimer();
        }
    }

    private void animateLeftPanel(boolean visble) {
        if (visble) {
            animationHelper.fadeView(true, context, layoutLeftLanscape, 0, 1);
        } else {
            animationHelper.fadeView(false, context, layoutLeftLanscape, 1, 0);
        }
    }

    /**
     * The landscape bottom bar slides 94 dp (72 + 22) down to hide, and the portrait one 72 dp.
     */
    private void animateBottomOut(View view, boolean linscape) {
        int dp = linscape ? 72 + 22 : 72;
        animationHelper.translateView(false, context, view, 0, ScreenUtils.dpToPx(context, dp));
    }

    private void animateBottomIn(View view, boolean linscape) {
        int dp = linscape ? 72 + 22 : 72;
        animationHelper.translateView(true, context, view, ScreenUtils.dpToPx(context, dp), 0);
    }

    /**
     * Starts the once-a-second progress refresh. stopProgressTimer runs first and nulls both
     * fields, so the null checks after it always build a new Timer and TimerTask; a cancelled
     * Timer cannot be scheduled again.
     */
    protected void startProgressTimer() {
        stopProgressTimer();
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        if (progressTask == null) {
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    // Timer runs its task on its own background thread, so the view updates are
                    // posted through handler.
                    handler.post(() -> {
                        ShortVideoItem currentOpenVideo = playerControl.getCurrentItem();
                        // only update while the bound video is the one being played
                        if (playerControl.isPlaying()
                                && currentOpenVideo != null
                                && nonoVideo != null
                                && currentOpenVideo.getV_id() != null
                                && currentOpenVideo.getV_id().equals(nonoVideo.getV_id())
                                && currentOpenVideo.getVideo_link() != null
                                && currentOpenVideo.getVideo_link().equals(nonoVideo.getVideo_link())) {
                            long currentPosition = playerControl.getCurrentPosition();
                            long duration = playerControl.getDuration();
                            int targetState = playerControl.getTargetState();
                            ((SeekBar) layoutBottomPortrait.findViewById(R.id.nonoSeekBar_portrait)).setSecondaryProgress(targetState);
                            ((SeekBar) layoutBottomLanscape.findViewById(R.id.nonoSeekBar_lanscape)).setSecondaryProgress(targetState);
                            // Percent of playback done, e.g. 45,000 ms of 180,000 ms gives 25.
                            // Float division means a zero duration gives NaN or Infinity rather
                            // than an exception, and the int cast turns NaN into 0.
                            int progress = (int) (currentPosition * 100.0F / duration);
                            ((SeekBar) layoutBottomPortrait.findViewById(R.id.nonoSeekBar_portrait)).setProgress(progress);
                            ((SeekBar) layoutBottomLanscape.findViewById(R.id.nonoSeekBar_lanscape)).setProgress(progress);
                            ((TextView) layoutBottomPortrait.findViewById(R.id.tv_current_time_portrait)).setText(PlaybackUtils.formatDurationShort(currentPosition));
                            ((TextView) layoutBottomLanscape.findViewById(R.id.tv_current_time_lanscape)).setText(PlaybackUtils.formatDurationShort(currentPosition));
                            ((TextView) layoutBottomPortrait.findViewById(R.id.tv_total_time_portrait)).setText(PlaybackUtils.formatDurationShort(duration));
                            ((TextView) layoutBottomLanscape.findViewById(R.id.tv_total_time_lanscape)).setText(PlaybackUtils.formatDurationShort(duration));
                            bottomProgressbarPortrait.setProgress(progress);
                            bottomProgressbarPortrait.setSecondaryProgress(targetState);
                            // The position is reported and stored in the bound item only after
                            // state 2 has set started, so a newly bound item is not overwritten
                            // before its saved position is restored.
                            if (listener != null && started) {
                                listener.onSeek(currentPosition);
                                nonoVideo.setCurrentPosition(currentPosition);
                            }
                        }
                    });
                }
            };
        }
        // Runs the task at once and then every 1000 ms until stopProgressTimer is called.
        progressTimer.schedule(progressTask, 0, 1000);
    }

    /**
     * Cancels and purges the Timer and drops both references; safe to call when nothing is
     * running.
     */
    protected void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    /**
     * Length and interval are both 3 s, so onTick does nothing and only onFinish matters;
     * cancelling before start makes each call restart the full 3 s.
     */
    private void startHideTimer() {
        cancelHideTimer();
        if (hideTimer == null) {
            hideTimer = new CountDownTimer(3 * 1000, 3 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    setControlsVisible(false);
                }
            };
        }
        hideTimer.start();
    }

    private void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
    }

    /**
     * Cancels the 800 ms SeekForwardTimer, built once with this controller, and starts it again,
     * so each seek-button tap restarts its full count.
     */
    private void resetLockTipTimer() {
        cancelTipHideTimer();
        cancelTipHideTimer();
        if (tipHideTimer == null) {
            tipHideTimer = new SeekForwardTimer(this,800, 800);
        }
        tipHideTimer.start();
    }

    /**
     * Clears the seek total and its labels and re-enables both seek buttons; states -1 and 7 call
     * it when the center buttons are hidden.
     */
    final void resetSeekTip() {
        seekOffset = 0;
        layoutCenter.findViewById(R.id.iv_play_forward).setEnabled(true);
        layoutCenter.findViewById(R.id.iv_play_backward).setEnabled(true);
        ((TextView) layoutCenter.findViewById(R.id.tv_seek_plus)).setText("");
        ((TextView) layoutCenter.findViewById(R.id.tv_seek_decrease)).setText("");
    }

    private void cancelTipHideTimer() {
        if (tipHideTimer != null) {
            tipHideTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both back buttons report to listener.onPlayStart.
            case R.id.iv_back:
            case R.id.iv_back_flow_tip: {
                if (listener != null) {
                    listener.onPlayStart();
                }
            }
            break;
            case R.id.iv_game_video_detail_more: {
                if (listener != null) {
                    listener.onPlayComplete();
                }
            }
            break;
            // The player is told its surface is gone before the controls are hidden; the hide runs
            // only when listener2 is set.
            case R.id.iv_toggle_portrait: {
                playerControl.onSurfaceDestroyed();
                if (listener2 != null) {
                    listener2.onControlsHidden();
                    handleOrientationResult(11);
                }
            }
            break;
            case R.id.iv_toggle_lanscape: {
                playerControl.onSurfaceCreated();
                if (listener2 != null) {
                    listener2.onControlsShown();
                    handleOrientationResult(10);
                }
            }
            break;
            // Locking hides the controls and unlocking shows them; either way the lock panel is
            // shown again so the button stays reachable.
            case R.id.iv_lock: {
                ImageView iv = layoutLeftLanscape.findViewById(R.id.iv_lock);
                locked = !locked;
                if (locked) {
                    iv.setImageResource(R.drawable.nn_playbacks_icon_lock);
                    setControlsVisible(false);
                } else {
                    iv.setImageResource(R.drawable.nn_playbacks_icon_unlock);
                    setControlsVisible(true);
                }
                showLeftPanel();
            }
            break;
            case R.id.iv_play_pause: {
                // A buffering-paused player counts as playing here, so it is paused; any other
                // state resumes and arms the auto-hide.
                if (playerControl.isPlaying() || playerControl.isBufferingPaused()) {
                    playerControl.pause();
                } else {
                    playerControl.resumePlayback();
                    startHideTimer();
                }
            }
            break;
            // Replay and retry bring back the center buttons that states -1 and 7 hid; the seek
            // buttons come back only if bindVideo allowed them.
            case R.id.iv_replay:
            case R.id.tv_error_retry: {
                layoutCenter.findViewById(R.id.iv_play_pause).setVisibility(VISIBLE);
                if (showSeekButtons) {
                    layoutCenter.findViewById(R.id.iv_play_forward).setVisibility(VISIBLE);
                    layoutCenter.findViewById(R.id.iv_play_backward).setVisibility(VISIBLE);
                }
                playerControl.resumePlayback();
            }
            break;
            // Hides the first flow tip, resumes, saves the tip day and clears the static
            // PlaybackUtils.enabled flag, so showContinueTip will not show the tip again while the
            // flag stays false.
            case R.id.tv_continue_play: {
                layoutFlowTip1.setVisibility(GONE);
                playerControl.resumePlayback();
                PlaybackUtils.saveTipDay(getContext());
                PlaybackUtils.enabled = false;
            }
            break;
            // Subtracts 10 from the total, e.g. two taps from 0 show -20, disables the other seek
            // button and restarts the tip timer.
            case R.id.iv_play_forward: {
                seekOffset -= 10;
                layoutCenter.findViewById(R.id.iv_play_forward).setEnabled(true);
                layoutCenter.findViewById(R.id.iv_play_backward).setEnabled(false);
                ((TextView) layoutCenter.findViewById(R.id.tv_seek_decrease)).setText(String.valueOf(seekOffset));
                resetLockTipTimer();
            }
            break;
            // Adds 30 to the total, e.g. one tap from 0 shows +30, disables the other seek button
            // and restarts the tip timer.
            case R.id.iv_play_backward: {
                seekOffset += 30;
                layoutCenter.findViewById(R.id.iv_play_forward).setEnabled(false);
                layoutCenter.findViewById(R.id.iv_play_backward).setEnabled(true);
                ((TextView) layoutCenter.findViewById(R.id.tv_seek_plus)).setText("+" + String.valueOf(seekOffset));
                resetLockTipTimer();
            }
            break;
            default: {
                // When locked in landscape, any tap reaching here only reveals the lock panel and
                // never toggles the controls.
                if (locked && playerControl.hasSurface()) {
                    showLeftPanel();
                    return;
                }
                // Only taps on the controller itself toggle the controls, and only in the listed
                // player states.
                if (v == this && (playerControl.isPlaying()
                        || playerControl.isInitialized()
                        || playerControl.isPreparing()
                        || playerControl.isPaused()
                        || playerControl.isBuffering()
                        || playerControl.isBufferingPaused()
                        || playerControl.isError()
                        || playerControl.isIdle())) {
                    setControlsVisible(!controlsVisible);
                }
            }
            break;
        }
    }

    /**
     * Fades the lock panel in only when it is GONE and restarts its 3000 ms HideGameControlsTimer,
     * built once with this controller.
     */
    public void showLeftPanel() {
        if (layoutLeftLanscape.getVisibility() == View.GONE) {
            animateLeftPanel(true);
            if (lockTipTimer != null) {
                lockTipTimer.cancel();
            }
            if (lockTipTimer == null) {
                lockTipTimer = new HideGameControlsTimer(this, 3000, 3000);
            }
            lockTipTimer.start();
        }
    }

    /**
     * Only user drags are handled: the time labels preview the target without seeking, e.g.
     * 200,000 ms at progress 30 gives 60,000 ms with long arithmetic.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        long duration = playerControl.getDuration();
        long seektoMili = (duration * progress / 100L);
        ((TextView) layoutBottomPortrait.findViewById(R.id.tv_current_time_portrait)).setText(PlaybackUtils.formatDurationShort(seektoMili));
        ((TextView) layoutBottomLanscape.findViewById(R.id.tv_current_time_lanscape)).setText(PlaybackUtils.formatDurationShort(seektoMili));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The seek is applied only when the drag ends; a buffering or paused player is resumed first.
     * The target uses float math, e.g. 200,000 ms at progress 30 gives 60,000 ms.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (playerControl.isBuffering() || playerControl.isPaused()) {
            playerControl.resumePlayback();
        }
        long duration = playerControl.getDuration();
        long seektoMili = (long) (duration * seekBar.getProgress() / 100.0F);
        playerControl.seekTo(seektoMili);
        // A player in error or idle is started again and the progress refresh restarted, since no
        // running timer would update the bars.
        if (playerControl.isError() || playerControl.isIdle()) {
            playerControl.start();
            startProgressTimer();
        }
    }

    // 10: switched to landscape, 11: switched to portrait
    public void handleOrientationResult(int info) {
        // Both orientation codes hide the controls; other codes are ignored.
        switch (info) {
            case 11: {
                setControlsVisible(false);
            }
            break;
            case 10: {
                setControlsVisible(false);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Hiding first makes the later show run its animations and arm the auto-hide whatever the
     * previous state was, because setControlsVisible returns early when nothing changes.
     */
    public void startLoading() {
        setControlsVisible(false);
        layoutLoading.setVisibility(VISIBLE);
        layoutComplete.setVisibility(GONE);
        startProgressTimer();
        setControlsVisible(true);
    }

    /**
     * With the static flag clear and no last-position tip fading, only listener.onBuffering is
     * called; with the flag set, the first flow tip is shown, the controls hidden and playback
     * paused.
     */
    public void showContinueTip() {
        if (!PlaybackUtils.enabled && !lastTipShowing && listener != null) {
            listener.onBuffering();
        }
        if (PlaybackUtils.enabled) {
            layoutFlowTip1.setVisibility(VISIBLE);
            setControlsVisible(false);
            playerControl.pause();
        }
    }

    /**
     * Resets started so reporting waits for state 2 of the new item, and hides the seek buttons
     * until a replay or retry shows them again. With a null item or an empty picture the cover is
     * left as it was.
     */
    public void bindVideo(ShortVideoItem video, boolean showSeekButtons) {
        started = false;
        this.nonoVideo = video;
        this.showSeekButtons = showSeekButtons;
        layoutCenter.findViewById(R.id.iv_play_forward).setVisibility(INVISIBLE);
        layoutCenter.findViewById(R.id.iv_play_backward).setVisibility(INVISIBLE);

        if(video != null && !TextUtils.isEmpty(video.getVideo_pic())){
            ivCover.setVisibility(VISIBLE);
            AppInitHelper.getImageLoader().loadImage(DispatcherUrls.resolveImageDlUrl(video.getVideo_pic()), ivCover, 0);
        }
    }

    /**
     * Skipped when the flag is set and the user is subscribed. Otherwise the tip shows the
     * position, e.g. 90,000 ms after the last-play label, then fades to alpha 0 over 4 s;
     * lastTipShowing stays true until the fade ends.
     */
    public void showLastPlayTip(long lastPos) {
        boolean subscribed = PlaybackUtils.isSubscribed(getContext());
        if (PlaybackUtils.enabled && subscribed) {
            return;
        }
        String lastPosStr = PlaybackUtils.formatDurationShort(lastPos);
        String lastPlay = context.getString(R.string.playbacks_last_play_time);
        ((TextView) layoutLastTimeTip.findViewById(R.id.tv_last_pos_tip)).setText(lastPlay + " " + lastPosStr);
        layoutLastTimeTip.setVisibility(VISIBLE);
        layoutLastTimeTip.setAlpha(1);
        lastTipShowing = true;
        layoutLastTimeTip.animate()
                .alpha(0)
                .setInterpolator(new ThresholdInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        lastTipShowing = false;
                    }
                })
                .setDuration(4 * 1000).start();
    }

    /**
     * Timers are stopped before the bars are zeroed so a pending tick cannot refill them, and
     * removing handler messages drops refreshes already posted.
     */
    public void release() {
        Logger.debug("NonoVideoPlayerController", "release", null);
        stopProgressTimer();
        cancelHideTimer();
        cancelTipHideTimer();
        seekBarLanscape.setProgress(0);
        seekBarPortrait.setProgress(0);
        seekBarLanscape.setSecondaryProgress(0);
        seekBarPortrait.setSecondaryProgress(0);
        bottomProgressbarPortrait.setProgress(0);
        layoutTop.setVisibility(GONE);
        layoutBottomPortrait.setVisibility(GONE);
        layoutBottomLanscape.setVisibility(GONE);
        layoutLeftLanscape.setVisibility(GONE);
        layoutRight.setVisibility(GONE);
        layoutCenter.setVisibility(GONE);
        bottomProgressbarPortrait.setVisibility(GONE);
        layoutLoading.setVisibility(GONE);
        layoutComplete.setVisibility(GONE);
        layoutError.setVisibility(GONE);
        layoutFlowTip1.setVisibility(GONE);
        layoutFlowTip2.setVisibility(GONE);
        layoutLastTimeTip.setVisibility(GONE);
        layoutFlowTip2.clearAnimation();
        layoutLastTimeTip.clearAnimation();
        handler.removeCallbacksAndMessages(null);
    }

    public void setControlsVisibilityListener(ControlsVisibilityListener controlsVisibilityListener) {
        this.listener2 = controlsVisibilityListener;
    }

    /**
     * Must be called before any click, seek, state update or setControlsVisible call, since those
     * read playerControl directly.
     */
    public void setPlayer(ShortVideoPlayer player) {
        this.playerControl = player;
    }

    /**
     * Maps each player state code to overlay changes; codes not listed are ignored.
     */
    @Override
    public void updateState(int state, boolean videoFocused) {
        switch (state) {
            // Error layer: timers stop, listener.onRetry is called, center buttons hide and the
            // seek tip resets; replay or retry restores them.
            case -1: {
                setControlsVisible(false);
                layoutLoading.setVisibility(GONE);
                layoutComplete.setVisibility(GONE);
                layoutError.setVisibility(VISIBLE);
                stopProgressTimer();
                cancelHideTimer();
                cancelTipHideTimer();
                if (listener != null) {
                    listener.onRetry();
                }
                layoutCenter.findViewById(R.id.iv_play_pause).setVisibility(INVISIBLE);
                layoutCenter.findViewById(R.id.iv_play_forward).setVisibility(INVISIBLE);
                layoutCenter.findViewById(R.id.iv_play_backward).setVisibility(INVISIBLE);
                resetSeekTip();
            }
            break;
            // Loading layer with the controls hidden and the play/pause button hidden.
            case 1: {
                setControlsVisible(false);
                layoutLoading.setVisibility(VISIBLE);
                layoutComplete.setVisibility(GONE);
                layoutError.setVisibility(GONE);
                layoutCenter.findViewById(R.id.iv_play_pause).setVisibility(INVISIBLE);
            }
            break;
            // Also loading, but the controls are left as they are and the pause icon is preset for
            // when the button returns.
            case 5: {
                notifyHostEvent();
                layoutLoading.setVisibility(VISIBLE);
                layoutComplete.setVisibility(GONE);
                layoutError.setVisibility(GONE);
                layoutCenter.findViewById(R.id.iv_play_pause).setVisibility(INVISIBLE);
                ((ImageView) layoutCenter.findViewById(R.id.iv_play_pause)).setImageResource(R.drawable.nn_playbacks_icon_pause);
            }
            break;
            // Completion: bars go to 100 and the time label to the duration. The saved position in
            // both the bound item and the player's current item is zeroed, only when listener is
            // set, so a later start begins at 0.
            case 7: {
                ivCover.setVisibility(VISIBLE);
                setControlsVisible(false);
                layoutLoading.setVisibility(GONE);
                layoutError.setVisibility(GONE);
                layoutComplete.setVisibility(VISIBLE);
                seekBarLanscape.setProgress(100);
                seekBarPortrait.setProgress(100);
                bottomProgressbarPortrait.setProgress(100);
                ((TextView) layoutBottomPortrait.findViewById(R.id.tv_current_time_portrait)).setText(PlaybackUtils.formatDurationShort(playerControl.getDuration()));
                ((TextView) layoutBottomLanscape.findViewById(R.id.tv_current_time_lanscape)).setText(PlaybackUtils.formatDurationShort(playerControl.getDuration()));
                stopProgressTimer();
                cancelHideTimer();
                cancelTipHideTimer();
                if (listener != null) {
                    listener.onSeek(0);
                    nonoVideo.setCurrentPosition(0);
                    ShortVideoItem video = playerControl.getCurrentItem();
                    if (video != null) {
                        video.setCurrentPosition(0);
                    }
                }
                layoutCenter.findViewById(R.id.iv_play_pause).setVisibility(INVISIBLE);
                layoutCenter.findViewById(R.id.iv_play_forward).setVisibility(INVISIBLE);
                layoutCenter.findViewById(R.id.iv_play_backward).setVisibility(INVISIBLE);
                resetSeekTip();
            }
            break;
            // Clears the overlays and shows the play icon, leaving the controls untouched.
            case 4: {
                layoutLoading.setVisibility(GONE);
                layoutComplete.setVisibility(GONE);
                layoutError.setVisibility(GONE);
                ((ImageView) layoutCenter.findViewById(R.id.iv_play_pause)).setImageResource(R.drawable.nn_playbacks_icon_play);
            }
            break;
            // Hides the cover and shows play/pause; when the host is a GameVideoDetailActivity
            // that is not resumed, playback is paused instead of showing the pause icon.
            case 3: {
                notifyHostEvent();
                layoutLoading.setVisibility(GONE);
                layoutComplete.setVisibility(GONE);
                layoutError.setVisibility(GONE);
                ivCover.setVisibility(GONE);
                layoutCenter.findViewById(R.id.iv_play_pause).setVisibility(VISIBLE);
                if (!(context instanceof GameVideoDetailActivity) || ((GameVideoDetailActivity) context).isResumed()) {
                    ((ImageView) layoutCenter.findViewById(R.id.iv_play_pause)).setImageResource(R.drawable.nn_playbacks_icon_pause);
                } else {
                    playerControl.pause();
                }
            }
            break;
            // Only shows the cover.
            case 0: {
                ivCover.setVisibility(VISIBLE);
            }
            break;
            // Marks started, starts the progress refresh and pauses when the host
            // GameVideoDetailActivity is not resumed.
            case 2: {
                notifyHostEvent();
                started = true;
                startProgressTimer();
                if (!(context instanceof GameVideoDetailActivity) || ((GameVideoDetailActivity) context).isResumed()) {
                } else {
                    playerControl.pause();
                }

                // Seeks to the bound item's saved position even when it is 0, but shows the
                // last-position tip only for positions above 0.
                if (resumeEnabled && nonoVideo != null) {
                    long currentPosition = nonoVideo.getCurrentPosition();
                    playerControl.seekTo(currentPosition);
                    if (currentPosition > 0) {
                        showLastPlayTip(currentPosition);
                    }
                }
                // For subscribed users the auto-hide is cancelled and showContinueTip runs.
                if (PlaybackUtils.isSubscribed(getContext())) {
                    cancelHideTimer();
                    showContinueTip();
                }
            }
            break;
            // Clears the loading, completion and error layers only.
            case 6: {
                layoutLoading.setVisibility(GONE);
                layoutComplete.setVisibility(GONE);
                layoutError.setVisibility(GONE);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Several state changes call this, and it forwards them to listener.onError when a listener is
     * set.
     */
    private void notifyHostEvent() {
        if (listener != null) {
            listener.onError();
        }
    }

    public boolean isLocked() {
        return locked;
    }
}
