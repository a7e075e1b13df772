/*
 * Overlays playback controls on a short-video player: it inflates the control layout, binds its
 * views, and turns the state codes passed to updateState into changes to the loading, error,
 * complete, tip and control layers. Call setPlayer, and setCoverBitmap if used, before bindVideo
 * and before any state update, because most paths call the player without a null check. While the
 * controls are visible, a 3 s countdown hides them. Once a second, a java.util.Timer task posts to
 * a handler to refresh the seek bars and time labels and to write the position back. Whether the
 * player has a surface decides between the landscape and portrait layouts.
 */
package com.ixvivel.android.modules.main.short_video_v2.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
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

import app.log.Logger;

import com.pribevel.android.R;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.main.MainActivity;
import com.ixvivel.android.modules.main.player.ShortVideoPlayer;
import com.ixvivel.android.modules.main.short_video_v2.entity.ShortVideoItem;
import com.ixvivel.android.modules.main.short_video_v2.interfaces.ControlsVisibilityListener;
import com.ixvivel.android.modules.main.short_video_v2.interfaces.IShortVideoPlayerController;
import com.ixvivel.android.modules.playback.player.PlaybackUtils;
import com.ixvivel.android.modules.playback.player.ThresholdInterpolator;
import com.ixvivel.android.modules.playback.player.VisibilityAnimator;
import com.ixvivel.android.modules.video.momentv2.view.FullScreenVideoActivity;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import java.util.Timer;
import java.util.TimerTask;

public class ShortVideoPlayerController extends IShortVideoPlayerController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Used to inflate the layout, read strings, convert dp to pixels, and check which activity
     * hosts the controller.
     */
    private final Context context;
    @BindView(R.id.layout_video_player_top)
    View layoutTop;
    @BindView(R.id.layout_video_player_bottom_portrait)
    View layoutBottomPortrait;
    @BindView(R.id.layout_video_player_bottom_lanscape)
    View layoutBottomLanscape;
    @BindView(R.id.layout_video_player_center)
    View layoutCenter;
    @BindView(R.id.layout_video_player_flow_tip)
    View layoutFlowTip1;
    @BindView(R.id.layout_video_player_flow_tip_second)
    View layoutFlowTip2;
    @BindView(R.id.layout_video_player_right)
    View layoutRight;
    @BindView(R.id.layout_video_player_left_lanscape)
    View layoutLeftLanscape;
    @BindView(R.id.layout_video_player_loading)
    View layoutLoading;
    @BindView(R.id.layout_video_player_last_time_tip)
    View layoutLastTimeTip;
    @BindView(R.id.layout_video_player_complete)
    View layoutComplete;
    @BindView(R.id.layout_video_player_error)
    View layoutError;

    @BindView(R.id.bottom_progress_portrait)
    ProgressBar bottomProgressbarPortrait;

    @BindView(R.id.iv_video_cover)
    ImageView ivCover;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.nonoSeekBar_portrait)
    SeekBar seekBarPortrait;
    @BindView(R.id.nonoSeekBar_lanscape)
    SeekBar seekBarLanscape;
    /**
     * Holds the last value passed to setControlsVisible; the default tap branch toggles from it.
     */
    private boolean controlsVisible = true;
    /**
     * Flipped by the lock button. While it is true and a surface exists, background taps only
     * bring back the left panel instead of toggling the controls.
     */
    private boolean locked = false;
    private VisibilityAnimator viewAnimator = new VisibilityAnimator();
    /**
     * True from the start of the last-play tip fade until its end callback; showFlowTip skips its
     * listener call while it is set.
     */
    private boolean lastTipShowing = false;
    private boolean canSaveProgress = true;
    /**
     * Built lazily once in showControlsTemporarily and restarted on each later call.
     */
    private CountDownTimer controlsTimer;
    private CountDownTimer tipTimer;
    /**
     * A 3 s auto-hide countdown, created once by restartHideTimer and reused; it is cancelled when
     * the controls hide, on error, on completion and on release.
     */
    private CountDownTimer hideTimer;
    /**
     * Both progressTimer and progressTask are rebuilt on every start, because a cancelled Timer or
     * TimerTask cannot be scheduled again.
     */
    private Timer progressTimer;
    private TimerTask progressTask;
    /**
     * The item bound by bindVideo. Progress ticks compare it with the player's current item and
     * write positions into it.
     */
    private ShortVideoItem currentVideo;
    private ControlsVisibilityListener listener3;
    private ShortVideoPlayer playbackController;
    private WeakHandler handler = new WeakHandler();
    private boolean backEnabled = true;
    /**
     * Gates whether progress ticks report the position to the listener and store it in
     * currentVideo. bindVideo clears it and updateState case 2 sets it.
     */
    private boolean progressEnabled = false;
    /**
     * When set, bindVideo shows this bitmap instead of loading the cover from its URL.
     */
    private Bitmap coverBitmap = null;
    public ShortVideoPlayerController(Context context) {
        this(context, null);
    }

    public ShortVideoPlayerController(final Context context, AttributeSet attributeset) {
        super(context, attributeset);
        this.context = context;
        // attachToRoot is true, so the inflated views become children of this view.
        // ButterKnife.bind must come after inflation so the @BindView fields resolve against those
        // children.
        LayoutInflater.from(this.context).inflate(R.layout.nn_short_video_palyer_controller, this, true);
        ButterKnife.bind(this);

        layoutTop.findViewById(R.id.iv_back).setOnClickListener(this);
        layoutBottomLanscape.findViewById(R.id.iv_toggle_lanscape).setOnClickListener(this);
        layoutBottomPortrait.findViewById(R.id.iv_toggle_portrait).setOnClickListener(this);

        layoutCenter.findViewById(R.id.iv_play_pause).setOnClickListener(this);
        layoutFlowTip1.findViewById(R.id.tv_continue_play).setOnClickListener(this);
        layoutFlowTip1.findViewById(R.id.iv_back_flow_tip).setOnClickListener(this);

        layoutLeftLanscape.findViewById(R.id.iv_lock).setOnClickListener(this);
        layoutComplete.findViewById(R.id.iv_replay).setOnClickListener(this);
        layoutError.findViewById(R.id.tv_error_retry).setOnClickListener(this);

        // Taps on the controller's own background reach the default branch of onClick.
        setOnClickListener(this);

        seekBarPortrait.setOnSeekBarChangeListener(this);
        seekBarLanscape.setOnSeekBarChangeListener(this);
    }

    /**
     * Forwards to the inherited listener's onError when a listener is set; updateState calls it
     * for cases 2, 3 and 5.
     */
    private void notifyPlaybackStarted() {
        if (listener != null) {
            listener.onError();
        }

    }

    /**
     * Stops the progress ticks, the hide timer and the tip timer, zeroes every bar, hides every
     * layer and clears pending handler work, so the controller is blank before reuse.
     */
    public void release() {
        Logger.debug("NonoVideoPlayerController", "release", null);

        stopProgressUpdates();
        cancelHideTimer();
        cancelTipTimer();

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
        // Drops any progress update that the Timer thread has already posted but that has not run
        // yet, so it cannot repaint the bars after release.
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Zeroes the bars before the controller is bound to another item.
     */
    public void resetProgress() {
        // Secondary progress, time labels and layer visibility stay as they are, unlike in
        // release.
        seekBarLanscape.setProgress(0);
        seekBarPortrait.setProgress(0);
        bottomProgressbarPortrait.setProgress(0);
    }

    public void setControlsVisibilityListener(ControlsVisibilityListener controlsvisibilitylistener) {
        listener3 = controlsvisibilitylistener;
    }

    /**
     * Binds an item to the controller. Call it after setCoverBitmap if a preloaded cover should be
     * used.
     */
    public void bindVideo(ShortVideoItem videoinfo, boolean enableBack) {
        // Keeps position write-backs off until updateState case 2 runs for this item.
        progressEnabled = false;
        currentVideo = videoinfo;
        backEnabled = enableBack;

        // Only ever hides the back buttons; nothing here shows them again when a later bind passes
        // true.
        if (!backEnabled) {
            layoutTop.findViewById(R.id.iv_back).setVisibility(GONE);
            layoutFlowTip1.findViewById(R.id.iv_back_flow_tip).setVisibility(GONE);
        }

        layoutCenter.findViewById(R.id.iv_play_forward).setVisibility(INVISIBLE);
        layoutCenter.findViewById(R.id.iv_play_backward).setVisibility(INVISIBLE);
        // An empty or missing title leaves the previous title on screen.
        if (videoinfo != null && !TextUtils.isEmpty(videoinfo.getTitle())) {
            tvTitle.setText(videoinfo.getTitle());
        }

        // With no cover URL, ivCover keeps whatever it showed before.
        if (videoinfo != null && !TextUtils.isEmpty(videoinfo.getVideo_pic())) {
            ivCover.setVisibility(VISIBLE);
            if (coverBitmap != null) {
                ivCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ivCover.setImageBitmap(coverBitmap);
            } else {
                AppInitHelper.getImageLoader().loadImage(DispatcherUrls.resolveImageDlUrl(videoinfo.getVideo_pic()), ivCover, 0);
            }
        }
    }

    public void setPlayer(ShortVideoPlayer videoplaybackcontroller) {
        playbackController = videoplaybackcontroller;
    }

    /**
     * Maps a state code to the overlay; codes other than -1 to 7 change nothing. In cases 2 and 3,
     * flag prevents the pause that would otherwise happen when the host page is not resumed. In
     * case 2 it also skips restoring the position and showing the flow tip.
     */
    @Override
    public void updateState(int i, boolean flag) {
        boolean resumed = true;
        switch (i) {
            case 0:
                ivCover.setVisibility(VISIBLE);
                break;

            // Case -1 hides the controls and shows only the error layer, stops ticks and timers,
            // hides the play/pause button and clears the seek hints.
            case -1:
                setControlsVisible(false);
                layoutLoading.setVisibility(GONE);
                layoutComplete.setVisibility(GONE);
                layoutError.setVisibility(VISIBLE);
                stopProgressUpdates();
                cancelHideTimer();
                cancelTipTimer();
                if (listener != null) {
                    listener.onRetry();
                }
                layoutCenter.findViewById(R.id.iv_play_pause).setVisibility(INVISIBLE);
                clearSeekHints();
                break;

            case 1: // '\001'
                setControlsVisible(false);
                layoutLoading.setVisibility(VISIBLE);
                layoutComplete.setVisibility(GONE);
                layoutError.setVisibility(GONE);

                layoutCenter.findViewById(R.id.iv_play_pause).setVisibility(INVISIBLE);
                break;

            // Case 2 turns on position write-backs and starts the ticks. It then decides whether
            // to pause and whether to restore the saved position.
            case 2: // '\002'
                notifyPlaybackStarted();

                progressEnabled = true;
                startProgressUpdates();
                // resumed stays true for any host other than these two activities, so those hosts
                // never trigger the not-resumed pause.
                if (context instanceof MainActivity) {
                    resumed = ((MainActivity)context).isPageResumed();
                } else if (context instanceof FullScreenVideoActivity) {
                    resumed = ((FullScreenVideoActivity)context).isPageResumed();
                }
                if (!resumed && !flag) {
                    playbackController.pause();
                }
                // Pauses when the player's current index has reached or passed its item count; for
                // example, index 5 with 5 items pauses.
                if (playbackController.getCurrentIndex() >= playbackController.getItemCount() && resumed) {
                    playbackController.pause();
                }
                // Seeks to the stored position and may show the last-play tip. For subscribed
                // users it then cancels the auto-hide and runs the flow-tip logic.
                if (resumed && !flag) {
                    saveProgress();
                    if (PlaybackUtils.isSubscribed(getContext())) {
                        cancelHideTimer();
                        showFlowTip();
                    }
                }
                break;
            // Case 3 clears the loading, complete and error layers and the cover, and shows
            // play/pause.
            case 3: // '\003'
                notifyPlaybackStarted();

                layoutLoading.setVisibility(GONE);
                layoutComplete.setVisibility(GONE);
                layoutError.setVisibility(GONE);
                ivCover.setVisibility(GONE);
                layoutCenter.findViewById(R.id.iv_play_pause).setVisibility(VISIBLE);

                if (context instanceof MainActivity) {
                    resumed = ((MainActivity)context).isPageResumed();
                } else if (context instanceof FullScreenVideoActivity) {
                    resumed = ((FullScreenVideoActivity)context).isPageResumed();
                }
                // Returning early here leaves the previous icon on the play/pause button while the
                // player pauses.
                if (!resumed && !flag) {
                    playbackController.pause();
                    return;
                } else {
                    ((ImageView) layoutCenter.findViewById(R.id.iv_play_pause)).setImageResource(R.drawable.nn_playbacks_icon_pause);
                }
                break;

            // Case 4 gives the same overlay as case 6: the play icon shown and every status layer
            // hidden.
            case 4: // '\004'
                layoutLoading.setVisibility(GONE);
                layoutComplete.setVisibility(GONE);
                layoutError.setVisibility(GONE);

                ((ImageView) layoutCenter.findViewById(R.id.iv_play_pause)).setImageResource(R.drawable.nn_playbacks_icon_play);
                layoutCenter.findViewById(R.id.iv_play_pause).setVisibility(VISIBLE);
                break;

            // Case 5 shows loading and hides the play/pause button, but sets the pause icon first
            // so it is ready when the button reappears.
            case 5: // '\005'
                notifyPlaybackStarted();
                layoutLoading.setVisibility(VISIBLE);
                layoutComplete.setVisibility(GONE);
                layoutError.setVisibility(GONE);

                layoutCenter.findViewById(R.id.iv_play_pause).setVisibility(INVISIBLE);
                ((ImageView) layoutCenter.findViewById(R.id.iv_play_pause)).setImageResource(R.drawable.nn_playbacks_icon_pause);
                break;

            case 6: // '\006'
                layoutLoading.setVisibility(GONE);
                layoutComplete.setVisibility(GONE);
                layoutError.setVisibility(GONE);
                ((ImageView) layoutCenter.findViewById(R.id.iv_play_pause)).setImageResource(R.drawable.nn_playbacks_icon_play);
                layoutCenter.findViewById(R.id.iv_play_pause).setVisibility(VISIBLE);
                break;

            // Case 7 shows the cover and the complete layer, fills every bar to 100, and sets the
            // current-time labels to the full duration.
            case 7: // '\007'
                ivCover.setVisibility(VISIBLE);
                setControlsVisible(false);
                layoutLoading.setVisibility(GONE);
                layoutError.setVisibility(GONE);
                layoutComplete.setVisibility(VISIBLE);

                seekBarLanscape.setProgress(100);
                seekBarPortrait.setProgress(100);
                bottomProgressbarPortrait.setProgress(100);
                ((TextView) layoutBottomPortrait.findViewById(R.id.tv_current_time_portrait))
                        .setText(PlaybackUtils.formatDurationShort(playbackController.getDuration()));
                ((TextView) layoutBottomLanscape.findViewById(R.id.tv_current_time_lanscape))
                        .setText(PlaybackUtils.formatDurationShort(playbackController.getDuration()));

                stopProgressUpdates();
                cancelHideTimer();
                cancelTipTimer();
                // The stored positions on currentVideo and the player's current item are reset to
                // 0 only when a listener is set, so a replay starts from the beginning.
                if (listener != null) {
                    listener.onSeek(0);
                    currentVideo.setCurrentPosition(0);
                    ShortVideoItem currentItem = playbackController.getCurrentItem();
                    if (currentItem != null) {
                        currentItem.setCurrentPosition(0);
                    }
                }
                layoutCenter.findViewById(R.id.iv_play_pause).setVisibility(INVISIBLE);
                clearSeekHints();
                break;
        }
    }

    /**
     * Dispatches by the id of the clicked view. Ids without a case, including the controller
     * itself, fall to the default branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Falls through, so both back buttons call the listener's onPlayStart.
            case R.id.iv_back:

            case R.id.iv_back_flow_tip:
                if (listener != null){
                    listener.onPlayStart();
                }
                break;
            // Flips the lock, swaps the icon and hides or shows the controls. The left panel is
            // then brought back so the lock button stays reachable.
            case R.id.iv_lock:
                ImageView ivLock = layoutLeftLanscape.findViewById(R.id.iv_lock);
                locked = !locked;
                if(locked){
                    ivLock.setImageResource(R.drawable.nn_playbacks_icon_lock);
                    setControlsVisible(false);
                }
                else {
                    ivLock.setImageResource(R.drawable.nn_playbacks_icon_unlock);
                    setControlsVisible(true);
                }
                showControlsTemporarily();
                break;
            // Pauses when the player is playing or buffering-paused; otherwise it resumes and
            // restarts the 3 s auto-hide.
            case R.id.iv_play_pause:
                if (playbackController.isPlaying() || playbackController.isBufferingPaused()) {
                    playbackController.pause();
                } else {
                    playbackController.resumePlayback();
                    restartHideTimer();
                }
                break;

            // Dismisses the flow tip and resumes. Clearing the static PlaybackUtils.enabled flag
            // makes later showFlowTip calls skip the tip and pause, and lifts the early return in
            // showLastPlayTip.
            case R.id.tv_continue_play:
                layoutFlowTip1.setVisibility(GONE);
                playbackController.resumePlayback();
                PlaybackUtils.saveTipDay(getContext());
                PlaybackUtils.enabled = false;
                break;
            // Replay and retry both reset the stored position to 0 (only when a listener is set)
            // and resume.
            case R.id.iv_replay:
            case R.id.tv_error_retry:
                if (listener != null) {
                    listener.onSeek(0);
                    currentVideo.setCurrentPosition(0);
                }
                layoutCenter.findViewById(R.id.iv_play_pause).setVisibility(VISIBLE);
                playbackController.resumePlayback();
                break;
            // Creates the surface before notifying, so the following hide takes the landscape
            // branches of setControlsVisible.
            case R.id.iv_toggle_lanscape:
                playbackController.onSurfaceCreated();
                if (listener3 != null) {
                    listener3.onControlsShown();
                    onOrientationAction(10);
                }
                break;
            // In MainActivity this only notifies. Elsewhere it destroys the surface, hides the
            // controls and notifies, but only when listener3 is set.
            case R.id.iv_toggle_portrait:
                if (context instanceof MainActivity) {
                    if (listener3 != null) {
                        listener3.onControlsHidden();
                    }
                } else {
                    if (listener3 != null) {
                        playbackController.onSurfaceDestroyed();
                        onOrientationAction(11);
                        listener3.onControlsHidden();
                    }
                }
                break;
            default:
                // While locked with a surface, a tap only flashes the left panel.
                if (locked && playbackController.hasSurface()) {
                    showControlsTemporarily();
                } else if (v == this && (playbackController.isPlaying()
                        || playbackController.isBuffering() || playbackController
                        .isPreparing()
                        || playbackController.isPaused() || playbackController
                        .isBuffering()
                        || playbackController.isBufferingPaused() || playbackController
                        .isError() || playbackController.isIdle())) {
                    // Toggles the controls only for taps on the controller itself, and only while
                    // the player is in one of the listed states.
                    setControlsVisible(!controlsVisible);

                }
                break;
        }
    }

    public boolean isLocked(){
        return locked;
    }

    /**
     * Slides the top bar 66 dp up or down and fades the center. A surface selects the landscape
     * left panel and bottom bar; otherwise the portrait bottom bar is used. The layout not in use
     * is set to GONE.
     */
    void setControlsVisible(boolean visible) {
        if (visible) {
            viewAnimator.translateView(true, context, layoutTop, -ScreenUtils.dpToPx(context, 66F), 0);
        } else {
            viewAnimator.translateView(false, context, layoutTop, 0, -ScreenUtils.dpToPx(context, 66F));
        }

        if (visible) {
            viewAnimator.fadeView(true, context, layoutCenter, 0, 1);
        } else {
            viewAnimator.fadeView(false, context, layoutCenter, 1, 0);
        }

        if (!playbackController.hasSurface()) {
            bottomProgressbarPortrait.setVisibility(visible ? VISIBLE : GONE);
        }

        if (playbackController.hasSurface()) {
            animateLeftPanel(visible);
        } else {
            layoutLeftLanscape.setVisibility(GONE);
        }
        if (playbackController.hasSurface()) {
            if (visible) {
                slideBottomIn(layoutBottomLanscape, true);
            } else {
                slideBottomOut(layoutBottomLanscape, true);
            }
            layoutBottomPortrait.setVisibility(GONE);
        } else {
            if (visible) {
                slideBottomIn(layoutBottomPortrait, false);
            } else {
                slideBottomOut(layoutBottomPortrait, false);
            }
            layoutBottomLanscape.setVisibility(GONE);
        }

        if (playbackController.hasSurface()) {
            bottomProgressbarPortrait.setVisibility(GONE);
        } else {
            // This runs last, so without a surface the thin progress bar ends up shown exactly
            // when the controls are hidden. With a surface it is always gone.
            bottomProgressbarPortrait.setVisibility(visible?GONE:VISIBLE);
        }
        controlsVisible = visible;
        // Showing the controls restarts the 3 s auto-hide unless the player is paused or
        // buffering; hiding them always cancels it.
        if (visible) {
            // Schedule auto-hide unless playback is paused or buffering
            if (!playbackController.isPaused() && !playbackController.isBuffering()) {
                restartHideTimer();
            }
        } else {
            cancelHideTimer();
        }
    }

    private void animateLeftPanel(boolean visible) {
        if (visible) {
            viewAnimator.fadeView(true, context, layoutLeftLanscape, 0, 1);
        } else {
            viewAnimator.fadeView(false, context, layoutLeftLanscape, 1, 0);
        }
    }

    /**
     * The landscape bar travels 94 dp and the portrait bar 72 dp, converted to pixels by
     * ScreenUtils.dpToPx.
     */
    private void slideBottomIn(View bottomView, boolean isLandScape) {
        int animationTranslationDp = isLandScape ? 94 : 72;
        viewAnimator.translateView(true, context, bottomView, ScreenUtils.dpToPx(context, animationTranslationDp), 0);
    }

    private void slideBottomOut(View bottomView, boolean isLandScape) {
        int animationTranslationDp = isLandScape ? 94 : 72;
        viewAnimator.translateView(false, context, bottomView, 0, ScreenUtils.dpToPx(context, animationTranslationDp));
    }

    /**
     * Hides and then shows the controls, so the net result is visible controls with a restarted
     * auto-hide, plus the loading layer and progress ticks.
     */
    public void showLoadingState() {
        setControlsVisible(false);
        layoutLoading.setVisibility(VISIBLE);
        layoutComplete.setVisibility(GONE);
        startProgressUpdates();
        setControlsVisible(true);
    }

    /**
     * Shows "<tip> <position>" and fades it to alpha 0 over 6000 ms. The layer stays VISIBLE at
     * alpha 0 afterwards.
     */
    public void showLastPlayTip(long position) {
        final boolean isSubscribed = PlaybackUtils.isSubscribed(getContext());
        // Skipped only when the static flag is set and the user is subscribed.
        if ((PlaybackUtils.enabled) && isSubscribed) {
            return;
        }
        String position2 = PlaybackUtils.formatDurationShort(position);
        final String lastPlayTip = context.getString(R.string.playbacks_last_play_time);
        ((TextView) layoutLastTimeTip.findViewById(R.id.tv_last_pos_tip)).setText((new StringBuilder()).append(lastPlayTip).append(" ").append(position2).toString());
        layoutLastTimeTip.setVisibility(VISIBLE);
        // Resets the alpha because a previous fade left the layer at 0.
        layoutLastTimeTip.setAlpha(1.0F);
        lastTipShowing = true;
        layoutLastTimeTip.animate().alpha(0.0F).setInterpolator(new ThresholdInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                lastTipShowing = false;
            }

        }).setDuration(6000L).start();
    }

    /**
     * Seeks the player to the bound item's stored position while holding that item's monitor. A
     * stored position above 0 also shows the last-play tip.
     */
    private void saveProgress() {
        if (!canSaveProgress || currentVideo == null) return;
        synchronized (currentVideo) {
            final long playBackPos = currentVideo.getCurrentPosition();
            playbackController.seekTo(playBackPos);
            if (playBackPos > 0) {
                showLastPlayTip(playBackPos);
            }
        }
    }

    /**
     * Clears the seek-forward and seek-backward hint labels in the center layer.
     */
    private void clearSeekHints() {
        ((TextView) layoutCenter.findViewById(R.id.tv_seek_plus)).setText("");
        ((TextView) layoutCenter.findViewById(R.id.tv_seek_decrease)).setText("");
    }


    /**
     * With the static flag off and no last-play tip showing, it only calls the listener's
     * onBuffering. With the flag on, it shows the tip layer, hides the controls and pauses.
     */
    public void showFlowTip() {
        if (!PlaybackUtils.enabled && !lastTipShowing && listener != null) {
            listener.onBuffering();
        }

        if (PlaybackUtils.enabled) {
            layoutFlowTip1.setVisibility(VISIBLE);
            setControlsVisible(false);
            playbackController.pause();
        }
    }

    private void cancelTipTimer() {
        if (tipTimer != null) {
            tipTimer.cancel();
        }
    }

    /**
     * Does nothing unless the left panel is GONE. Otherwise it fades the panel in and restarts the
     * shared controlsTimer, which is built once with 3000 and 3000.
     */
    public void showControlsTemporarily() {
        if (layoutLeftLanscape.getVisibility() == GONE) {
            animateLeftPanel(true);
            if (controlsTimer != null) {
                controlsTimer.cancel();
            }
            if (controlsTimer == null) {
                controlsTimer = new HideShortVideoControlsTimer(this, 3000L, 3000L);
            }
            controlsTimer.start();
        }
    }

    private void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
    }

    /**
     * Cancelling first makes repeated calls restart the countdown from 3 s instead of stacking;
     * onFinish hides the controls.
     */
    private void restartHideTimer() {
        cancelHideTimer();
        if (hideTimer == null) {
            hideTimer = new CountDownTimer(3 * 1000, 3000) {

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

    /**
     * Stops any running ticks, builds a fresh Timer and task, and schedules the task at once and
     * then every 1000 ms.
     */
    protected void startProgressUpdates() {
        stopProgressUpdates();
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        if (progressTask == null) {
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    // The Timer thread only posts; all view work runs through handler.
                    handler.post(() -> {
                        ShortVideoItem currentItem = playbackController.getCurrentItem();
                        // Only update while the bound video is the one playing
                        if (!playbackController.isPlaying() ||
                                currentItem == null ||
                                currentItem.getV_id() == null ||
                                currentVideo == null ||
                                !currentItem.getV_id().equals(currentVideo.getV_id()) ||
                                currentItem.getVideo_link() == null ||
                                !currentItem.getVideo_link().equals(currentVideo.getVideo_link())) {
                            return;
                        }
                        long currentPos = playbackController.getCurrentPosition();
                        long totalTime = playbackController.getDuration();
                        // The value from getTargetState is what the bars show as secondary
                        // progress.
                        int bufferingPos = playbackController.getTargetState();

                        ((SeekBar) layoutBottomPortrait.findViewById(R.id.nonoSeekBar_portrait)).setSecondaryProgress(bufferingPos);
                        ((SeekBar) layoutBottomLanscape.findViewById(R.id.nonoSeekBar_lanscape)).setSecondaryProgress(bufferingPos);

                        // Gives a percentage; for example, 30000 of 120000 gives 3000000 / 120000
                        // = 25. A total of 0 makes the float NaN or Infinity, which cast to 0 or
                        // Integer.MAX_VALUE.
                        int progress = (int) ((currentPos * 100f) / totalTime);
                        ((SeekBar) layoutBottomPortrait.findViewById(R.id.nonoSeekBar_portrait)).setProgress(progress);
                        ((SeekBar) layoutBottomLanscape.findViewById(R.id.nonoSeekBar_lanscape)).setProgress(progress);
                        ((TextView) layoutBottomPortrait.findViewById(R.id.tv_current_time_portrait)).setText(PlaybackUtils.formatDurationShort(currentPos));
                        ((TextView) layoutBottomLanscape.findViewById(R.id.tv_current_time_lanscape)).setText(PlaybackUtils.formatDurationShort(currentPos));
                        ((TextView) layoutBottomPortrait.findViewById(R.id.tv_total_time_portrait)).setText(PlaybackUtils.formatDurationShort(totalTime));
                        ((TextView) layoutBottomLanscape.findViewById(R.id.tv_total_time_lanscape)).setText(PlaybackUtils.formatDurationShort(totalTime));

                        bottomProgressbarPortrait.setProgress(progress);
                        bottomProgressbarPortrait.setSecondaryProgress(bufferingPos);
                        // The position is written back only after case 2 has enabled it for the
                        // bound item.
                        if (listener != null && progressEnabled) {
                            listener.onSeek(currentPos);
                            currentVideo.setCurrentPosition(currentPos);
                        }

                    });
                }
            };
        }
        // Delay 0 and a period of 1000 ms, so the first refresh happens immediately.
        progressTimer.schedule(progressTask, 0, 1 * 1000);
    }

    /**
     * Both objects are nulled so startProgressUpdates rebuilds them.
     */
    protected void stopProgressUpdates() {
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
     * Both 10 and 11 only hide the controls; any other value is ignored.
     */
    public void onOrientationAction(int orientationAction) {
        switch (orientationAction) {
            case 10:
                setControlsVisible(false);
                break;
            case 11:
                setControlsVisible(false);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        // Previews the time while the user drags, without seeking; for example, a duration of
        // 200000 at progress 45 gives 200000 * 45 / 100 = 90000.
        long curPos = playbackController.getDuration() * progress / 100;
        ((TextView) layoutBottomPortrait.findViewById(R.id.tv_current_time_portrait)).setText(PlaybackUtils.formatDurationShort(curPos));
        ((TextView) layoutBottomLanscape.findViewById(R.id.tv_current_time_lanscape)).setText(PlaybackUtils.formatDurationShort(curPos));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Resumes first if the player is buffering or paused, then seeks to the same percentage of the
     * duration that onProgressChanged previews.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (playbackController.isBuffering() || playbackController.isPaused()) {
            playbackController.resumePlayback();
        }
        long playTo = (long)(playbackController.getDuration() * seekBar.getProgress()/ 100.0f);

        playbackController.seekTo(playTo);
        // An errored or idle player will not play from a seek alone, so it is started explicitly
        // and the ticks are restarted.
        if (playbackController.isError() || playbackController.isIdle()) {
            playbackController.start();
            startProgressUpdates();
        }
    }

    /**
     * A null bitmap is ignored, so an earlier cover stays in place. The kept bitmap makes
     * bindVideo skip the URL load.
     */
    public void setCoverBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            ivCover.setImageBitmap(bitmap);
            coverBitmap = bitmap;
        }
    }
}
