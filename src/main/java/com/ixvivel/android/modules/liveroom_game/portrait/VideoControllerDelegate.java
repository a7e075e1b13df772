/*
 * Drives the video controller overlay of a game live room: the menu and top bars, the loading
 * animation, the host ID and watermark labels, the play/pause icon, and the resolution button with
 * its dialog. Work starts from four sources: event codes on onEventBusMainThread, clicks routed
 * through onClick, the AutoCmodeManager listener, and the playback progress LiveData observed in
 * the constructor. These paths share several pieces of state: liveStarted, the WeakHandler's
 * delayed hide, modelName and modelDialog. The @BindView fields are null until binding and again
 * after unbind, so most methods null-check them first.
 */
package com.ixvivel.android.modules.liveroom_game.portrait;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.analytics.AppLogger;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.view.PreciousIDTextView;
import com.ixvivel.android.modules.live_record.LiveRecordState;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.LiveUrlFetcher;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.liveroom.gift.multiguest.SvgaAssetLoader;
import com.ixvivel.android.modules.liveroom.topinfo.VideoModelDialogV2;
import com.ixvivel.android.modules.liveroom.video.SourceUrlHolder;
import com.ixvivel.android.modules.liveroom.video.smoothstreaming.AutoCmodeManager;
import com.ixvivel.android.modules.liveroom_game.audioonly.AudioOnlyState;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.playback.player.PlaybackUtils;
import com.ixvivel.android.protocols.entity.VideoRotateEntity;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.List;
import java.util.Locale;

/**
 * Relies on LiveRoomDelegate for getActivity, getUserEntity, getSmoothStreamingConfig, postEvent,
 * postEventId and the orientation checks used throughout.
 */
public class VideoControllerDelegate extends LiveRoomDelegate {

    /**
     * The 8195 handler changes this label's margins, colour and visibility with orientation.
     */
    @BindView(R.id.tv_user_watermark)
    TextView waterMark;//水印

    /**
     * Swapped with waterMark on events 8240 and 8241 while in landscape.
     */
    @BindView(R.id.tv_landscape_user_watermark)
    TextView landscapeIDMark;//水印

    /**
     * Toggled together with hourRankText and videoTopContainer; toggleControls reads this bar's
     * visibility to decide which way to flip.
     */
    @BindView(R.id.game_menus_container)
    public View videoMenusContainer;

    @BindView(R.id.rl_controller_top)
    public RelativeLayout videoTopContainer;

    @BindView(R.id.tv_game_host_id)
    public PreciousIDTextView tvHostId;

    @BindView(R.id.tv_announce_game_host_id)
    public PreciousIDTextView tvAnnounceHostId;

    /**
     * Wrapper around svgaLoadingLive; showLoading and hideLoading switch both together.
     */
    @BindView(R.id.game_live_pb_wrapper)
    public View gameLiveLoadingWrapper;

    @BindView(R.id.svga_loading_live)
    public SVGAImageView svgaLoadingLive;

    @BindView(R.id.tv_video_model)
    public TextView videoModelBtn;

    @BindView(R.id.btn_rotate)
    View btnRotate;

    /**
     * Its icon follows FloatWindowManager.isPlaying() on event 8347.
     */
    @BindView(R.id.iv_live_play_pause)
    ImageView ivLivePlay;

    /**
     * One of three labels that the constructor's observer fills with the same formatted progress.
     */
    @BindView(R.id.tv_host_live_time)
    TextView tvHostLiveTime;

    @BindView(R.id.tv_host_live_time_landscape)
    TextView tvLandscapeHostLiveTime;

    @BindView(R.id.p_fullscreen_tv_host_live_time_landscape)
    TextView tvHostLiveTimeLandscape;

    /**
     * One of three status labels whose left drawable updateLivingStatusIcon replaces.
     */
    @BindView(R.id.tv_living_status)
    TextView tvLivingStatus;

    @BindView(R.id.tv_land_living_status)
    TextView tvLandLivingStatus;

    @BindView(R.id.tv_port_living_status)
    TextView tvPortLivingStatus;

    @BindView(R.id.hour_rank_text)
    TextView hourRankText;

    /**
     * Last dialog built by showVideoModelDialog, kept so that mode changes and event 8269 can
     * update it while it is showing.
     */
    private VideoModelDialogV2 modelDialog;
    /**
     * Cached by refreshVideoModelButton; it keeps its old value when no AutoCmodeManager is
     * available.
     */
    private String modelName;
    /**
     * False until playback is known to run; while false, toggleControls only hides controls.
     */
    private boolean liveStarted = false;
    /**
     * Runs the delayed hideControls; showControls and unbindView clear it.
     */
    private WeakHandler handler = new WeakHandler();

    /**
     * Pixel margins for the watermark, computed in bindView from 12dp and 3dp.
     */
    private int waterMarkStartMargin = 0;
    private int waterMarkBottomMargin = 0;
    /**
     * Time of the last accepted play/pause click, used by the one-second throttle in onClick.
     */
    private long lastPlayPauseTime = 0L;

    /**
     * Registered in bindView; keeps the button label and any open dialog in step with mode
     * changes.
     */
    private AutoCmodeManager.Listener modelChangeListener = new AutoCmodeManager.Listener() {
        @Override
        public void onModeChanged(int model, UserEntity.CMode selectedCmode, UserEntity.CMode displayedCMode, List<UserEntity.CMode> cModes) {
            refreshVideoModelButton();
            if (modelDialog != null && modelDialog.isShowing()) {
                modelDialog.setCModes(cModes, selectedCmode, displayedCMode);
            }
        }
    };

    public VideoControllerDelegate(BaseActivity activity) {
        super(activity);
        // Observes with the activity as lifecycle owner, so LiveData delivers values only while
        // the activity is at least started and stops when it is destroyed.
        PlaybackController.getInstance().getProgressLiveData().observe(getActivity(), new Observer<Long>() {
            @Override
            public void onChanged(Long duration) {
                // Skips null or non-positive durations, and any value that arrives while the
                // labels are unbound.
                if (duration != null && duration > 0 && tvHostLiveTime != null && tvLandscapeHostLiveTime != null && tvHostLiveTimeLandscape != null) {
                    String strDuration = PlaybackUtils.formatDuration(duration);
                    tvHostLiveTime.setText(strDuration);
                    tvLandscapeHostLiveTime.setText(strDuration);
                    tvHostLiveTimeLandscape.setText(strDuration);

                }
            }
        });
    }

    /**
     * One handler serves the three clickable views.
     */
    @OnClick({R.id.tv_video_model, R.id.btn_rotate, R.id.iv_live_play_pause})
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_video_model) {
            showResolutionDialog();
        } else if (i == R.id.btn_rotate) {
            // Posts event 8333 with a rotate entity of rotateType 1 instead of rotating anything
            // here.
            VideoRotateEntity entity = new VideoRotateEntity();
            entity.rotateType = 1;
            postEvent(new EventWrapper(8333, entity));
        } else if (i == R.id.iv_live_play_pause) {
            // A click acts only if more than 1000 ms have passed since the last accepted one:
            // clicks at 0, 800 and 1200 ms act at 0 and 1200 only. Ignored clicks leave the
            // timestamp unchanged.
            if (System.currentTimeMillis() - lastPlayPauseTime > 1000) {
                // Posts 8346 with false while playing; otherwise shows loading and posts it with
                // true. The icon itself changes later, on event 8347.
                if (FloatWindowManager.getInstance().isPlaying()) {
                    postEvent(new EventWrapper(8346, false));
                } else {
                    showLoading();
                    postEvent(new EventWrapper(8346, true));
                }
                lastPlayPauseTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Flips control visibility; does nothing until both bars are bound.
     */
    public void toggleControls() {
        if (videoMenusContainer != null && videoTopContainer != null) {
            // Before playback is known to have started, every call hides everything and then
            // samples isPlaying(). For example, if playback is running, the first call still only
            // hides and sets liveStarted, and the next call toggles normally.
            if (!liveStarted) {
                waterMark.setVisibility(View.GONE);
                videoMenusContainer.setVisibility(View.GONE);
                hourRankText.setVisibility(View.GONE);
                videoTopContainer.setVisibility(View.GONE);
                liveStarted = FloatWindowManager.getInstance().isPlaying();
                return;
            }
            // Any visibility other than VISIBLE counts as hidden and leads to showing.
            boolean show = videoMenusContainer.getVisibility() != View.VISIBLE;
            if (show) {
                showControls();
            } else {
                hideControls();
            }
        }
    }

    /**
     * Besides hiding the bars and rank label, this makes the watermark visible in portrait so the
     * ID remains on screen.
     */
    private void hideControls() {
        if (videoMenusContainer != null)
            videoMenusContainer.setVisibility(View.GONE);
        if (hourRankText != null) {
            hourRankText.setVisibility(View.GONE);
        }

        if (waterMark != null) {
            if (!isLandscape()) {
                waterMark.setVisibility(View.VISIBLE);
            }
        }
        if (videoTopContainer != null)
            videoTopContainer.setVisibility(View.GONE);
    }

    /**
     * Uses the playback drawable while PlaybackController is active and the red circle otherwise,
     * set as the left compound drawable on all three labels. Requires those labels to be bound.
     */
    private void updateLivingStatusIcon() {
        Drawable drawable = null;
        if (PlaybackController.getInstance().isActive()) {
            drawable = getActivity().getResources().getDrawable(R.drawable.nn_circle_playback_status_bg);
        } else {
            drawable = getActivity().getResources().getDrawable(R.drawable.nn_circle_red_bg);
        }
        tvLivingStatus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tvLandLivingStatus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tvPortLivingStatus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * In portrait, the watermark is hidden only when isNormalMode() returns true.
     */
    private void showControls() {
        if (videoMenusContainer != null)
            videoMenusContainer.setVisibility(View.VISIBLE);
        if (hourRankText != null) {
            hourRankText.setVisibility(View.VISIBLE);
        }
        if (waterMark != null) {
            if (!isLandscape()) {
                if (isNormalMode()) {
                    waterMark.setVisibility(View.GONE);
                }
            }
        }
        if (videoTopContainer != null)
            videoTopContainer.setVisibility(View.VISIBLE);
        handler.removeCallbacks(() -> hideControls());
        // Clearing every pending message and posting a fresh hide restarts the 5-second timer: a
        // show at 0 s and another at 3 s hide the controls at 8 s.
        handler.removeCallbacksAndMessages(null); //remove other hide action
        handler.postDelayed(() -> hideControls(), 5000);
    }

    /**
     * Returns early while the portrait view is displayed, while recording, or while the dialog is
     * already showing.
     */
    private void showResolutionDialog() {
        if (isPortraitDisplayed() || LiveRecordState.getInstance().getRecording()) {
            return;
        }
        if (modelDialog != null && modelDialog.isShowing()) {
            return;
        }
        // Event 8228 and the click report are sent even if showVideoModelDialog returns without
        // showing anything, for example with no manager or no modes.
        showVideoModelDialog();
        postEventId(8228);

        // live_type and live_subtype are reported as strings, or as null when there is no user
        // entity.
        UserEntity userEntity = getUserEntity();
        String live_type = null;
        String live_subtype = null;
        if (userEntity != null) {
            live_type = String.valueOf(userEntity.live_type);
            live_subtype = String.valueOf(userEntity.live_subtype);
        }
        AppLogger.reportClick(getActivity(), String.valueOf(getRoomMode()), "liveroom", "resolution", null, null, null, live_type, live_subtype);
    }

    /**
     * Writes the host ID into four labels, using my_id when useMyID() is true and user_id
     * otherwise. Does nothing without a user entity or before tvHostId is bound.
     */
    private void refreshHostId() {
        UserEntity userEntity = getUserEntity();
        if (userEntity != null && tvHostId != null) {

            if (userEntity.useMyID()) {
                tvHostId.resetTextSize();
                tvAnnounceHostId.resetTextSize();
                // Locale.US keeps the digits ASCII whatever the device locale, so my_id 12345
                // gives "ID:12345".
                tvHostId.setText(String.format(Locale.US, "ID:%d", userEntity.my_id));
                tvAnnounceHostId.setText(String.format(Locale.US, "ID:%d", userEntity.my_id));

                waterMark.setText(String.format(Locale.US, "ID:%d", userEntity.my_id));
                landscapeIDMark.setText(String.format(Locale.US, "ID:%d", userEntity.my_id));
            } else {
                tvHostId.resetTextSize();
                tvAnnounceHostId.resetTextSize();
                tvHostId.setText(String.format(Locale.US, "ID:%d", userEntity.user_id));
                tvAnnounceHostId.setText(String.format(Locale.US, "ID:%d", userEntity.user_id));
                waterMark.setText(String.format(Locale.US, "ID:%d", userEntity.user_id));
                landscapeIDMark.setText(String.format(Locale.US, "ID:%d", userEntity.user_id));
            }
        }
    }

    /**
     * After super.bindView, starts with both bars hidden and loading shown, hooks up mode changes,
     * and computes the watermark margins.
     */
    @Override
    public void bindView(View v) {
        super.bindView(v);
        if (videoMenusContainer != null) {
            videoMenusContainer.setVisibility(View.GONE);
            hourRankText.setVisibility(View.GONE);
            // Setting a listener makes the container clickable, so taps on its empty area are
            // consumed by NO_OP and don't reach views behind it.
            videoMenusContainer.setOnClickListener(NoOpClickListener.NO_OP);
        }
        if (videoTopContainer != null) {
            videoTopContainer.setVisibility(View.GONE);
        }
        showLoading();

        AutoCmodeManager autoCmodeManager = getSmoothStreamingConfig();

        if (autoCmodeManager != null) {
            // Also writes the current mode's name at once rather than waiting for a mode change.
            autoCmodeManager.setListener(modelChangeListener);

            UserEntity.CMode currentMode = autoCmodeManager.getCurrentCmode();
            if (videoModelBtn != null && currentMode != null) {
                videoModelBtn.setText(currentMode.name);
            }
        }

        waterMarkStartMargin = ScreenUtils.dpToPx(getActivity(), 12);
        waterMarkBottomMargin = ScreenUtils.dpToPx(getActivity(), 3);
    }

    /**
     * Event 8198 calls this when playback starts.
     */
    public void hideLoading() {
        if (gameLiveLoadingWrapper != null) {
            gameLiveLoadingWrapper.setVisibility(View.GONE);
        }
        if (svgaLoadingLive != null) {
            svgaLoadingLive.stopAnimation();
        }
    }

    /**
     * After this, toggleControls only hides until isPlaying() or event 8198 sets liveStarted
     * again.
     */
    public void resetLiveStarted() {
        liveStarted = false;
    }

    /**
     * Loads the loading animation again on each call; on tablets the view is rotated 180 degrees
     * first.
     */
    public void showLoading() {
        if (gameLiveLoadingWrapper != null) {
            gameLiveLoadingWrapper.setVisibility(View.VISIBLE);
        }
        if (svgaLoadingLive != null) {
            if (ScreenUtils.isTablet()) {
                svgaLoadingLive.setRotation(180);
            }
            SvgaAssetLoader.loadLoadingAnimation(svgaLoadingLive);
        }
    }


    /**
     * The button is hidden when there is no AutoCmodeManager, when the mode name is empty, or
     * while PlaybackController is active. Its text is set even while hidden.
     */
    private void refreshVideoModelButton() {
        if (videoModelBtn != null) {
            boolean hidden = false;
            AutoCmodeManager autoCmodeManager = getSmoothStreamingConfig();
            if (autoCmodeManager != null) {
                modelName = getCurrentModeName();
                hidden = TextUtils.isEmpty(modelName);
            } else {
                hidden = true;
            }
            boolean isPlaybackActive = PlaybackController.getInstance().isActive();
            videoModelBtn.setVisibility((hidden || isPlaybackActive) ? View.GONE : View.VISIBLE);
            videoModelBtn.setText(modelName);
            // 8304 is posted on every refresh with a non-empty name, including refreshes that keep
            // the button hidden during playback.
            if (!TextUtils.isEmpty(modelName)) {
                postEventId(8304);
            }
        }
    }


    /**
     * Drops every pending callback, including the delayed hide, once views are unbound.
     */
    @Override
    public void unbindView() {
        super.unbindView();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds a fresh dialog with the selectable modes, night-mode turbo flag, orientation and line
     * count. Returns with no manager, and shows nothing when the list is empty or a dialog is
     * already showing.
     */
    private void showVideoModelDialog() {
        AutoCmodeManager autoCmodeManager = getSmoothStreamingConfig();
        if (autoCmodeManager == null) {
            return;
        }

        List<UserEntity.CMode> cmodes = autoCmodeManager.getSelectableCmodes();
        UserEntity.CMode selectedCmode = autoCmodeManager.getDisplayedCmode();
        UserEntity.CMode displayedCMode = autoCmodeManager.getCurrentCmode();

        if (cmodes.size() > 0 && ((modelDialog == null) || !modelDialog.isShowing())) {
            modelDialog = new VideoModelDialogV2();
            modelDialog.setTurboEnabled(NightModeManager.getInstance().isNightMode());
            modelDialog.setLandscape(isLandscape());
            modelDialog.setCModes(cmodes, selectedCmode, displayedCMode);
            modelDialog.setLineCount(LiveUrlFetcher.getLineCount());
            modelDialog.setListener(new VideoModelDialogV2.VideoModelListener() {
                @Override
                public void onModelSelected(UserEntity.CMode selectedMode) {
                    switchModel(selectedMode);
                }

                @Override
                public void onLineSelected(int lineIndex) {
                    // The current mode is read when a line is picked, not when the dialog opened.
                    // Its cmode falls back to "raw" when empty, and its pixel value is passed
                    // along.
                    LiveUrlFetcher.selectLine(lineIndex, getRoomMode(), TextUtils.isEmpty(autoCmodeManager.getCurrentCmode().cmode) ? "raw" : autoCmodeManager.getCurrentCmode().cmode, autoCmodeManager.getCurrentCmode().pixel, new LiveUrlFetcher.LiveUrlCallback() {
                        @Override
                        public void onUrl(String url) {
                            // An empty URL is ignored silently; only onFail shows a toast.
                            if (!TextUtils.isEmpty(url)) {
                                setVideoSource(new SourceUrlHolder(url));
                                postEventId(8309);
                            }
                        }

                        @Override
                        public void onFail(FailEntity failEntity) {
                            ToastUtils.showToast(getActivity(), R.string.cmm_failed, Toast.LENGTH_SHORT);
                        }
                    });
                }
            });
            if (!modelDialog.isAdded()) {
                modelDialog.show(getActivity().getSupportFragmentManager(), "VideoModelDialog");
            } else {
                modelDialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * 分辨率切换
     */
    private void switchModel(UserEntity.CMode cMode) {
        // A null manager or mode only refreshes the button.
        AutoCmodeManager autoCmodeManager = getSmoothStreamingConfig();
        if (autoCmodeManager == null || cMode == null) {
            refreshVideoModelButton();
            return;
        }

        // With no displayed mode nothing changes, not even the user mode.
        UserEntity.CMode oldCmode = autoCmodeManager.getDisplayedCmode();
        if (oldCmode == null) {
            return;
        }
        // The user choice is stored before the equality check, so re-picking the shown mode still
        // records it but sends no events or report.
        autoCmodeManager.setUserCmode(cMode);
        if (oldCmode.equals(cMode)) {
            return;
        }

        // hasUserResolution picks the event: 8268 when false; otherwise voice-only is turned off
        // and 8222 is posted.
        boolean smoothStreamEnabled = autoCmodeManager.hasUserResolution();
        BaseActivity activity = getActivity();
        if (!smoothStreamEnabled) {
            postEventId(8268);
        } else {
            AudioOnlyState.getInstance().setVoiceOnly(false);
            postEventId(8222);
        }


        UserEntity userEntity = getUserEntity();
        String live_type = null;
        String live_subtype = null;
        String game_key = null;
        if (userEntity != null) {
            live_type = String.valueOf(userEntity.live_type);
            live_subtype = String.valueOf(userEntity.live_subtype);
            game_key = String.valueOf(userEntity.game_key);
        }
        // The report carries the previous mode's name, not the new one.
        AppLogger.reportClickWithGame(activity, String.valueOf(getRoomMode()), "liveroom", "resolution_click", oldCmode.name, null, null, live_type, live_subtype, game_key);
        refreshVideoModelButton();
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        if (eventWrapper == null) {
            return;
        }
        int eventCode = eventWrapper.getEventCode();
        if (eventCode == 8198) {
            // Marks playback as started so later toggles work; showControls then schedules its own
            // 5-second hide.
            liveStarted = true;
            hideLoading();
            showControls();
            refreshVideoModelButton();
        } else if (eventCode == 8267) {
            refreshVideoModelButton();
        } else if (eventCode == 45316) {
            // Ignores entities that are null or whose user_id differs from getRoomMode().
            UserEntity entity = (LiveEnterStudioEntity) eventWrapper.getData();
            if (entity == null || entity.user_id != getRoomMode()) {
                return;
            }
            refreshHostId();
            String deviceModel = entity.device_model;
            int rotateAngle = entity.device_rotate_angle;
            if (btnRotate != null && !TextUtils.isEmpty(deviceModel)) {
                // The button shows only when the device model contains "ipad" in any letter case
                // and the player has off-screen enabled. With an empty model, its visibility is
                // left as it was.
                boolean isTabletDevice = deviceModel != null && deviceModel.toLowerCase().contains("ipad") && FloatWindowManager.getInstance().getPlayer().isOffScreenEnabled();
                if (btnRotate != null)
                    btnRotate.setVisibility(isTabletDevice ? View.VISIBLE : View.GONE);
            }
        } else if (eventCode == 8243) {
            refreshHostId();
        } else if (eventCode == 8269) {
            // Refreshes an open dialog's modes, keeping its old list when the new one is empty.
            if (modelDialog != null && modelDialog.isShowing()) {
                AutoCmodeManager autoCmodeManager = getSmoothStreamingConfig();
                if (autoCmodeManager == null) {
                    return;
                }

                List<UserEntity.CMode> cmodes = autoCmodeManager.getSelectableCmodes();
                UserEntity.CMode selectedCmode = autoCmodeManager.getDisplayedCmode();
                UserEntity.CMode displayedCMode = autoCmodeManager.getCurrentCmode();

                if (cmodes.size() > 0) {
                    modelDialog.setCModes(cmodes, selectedCmode, displayedCMode);
                }
            }
        } else if (eventCode == 8195) {
            // Portrait shows the controls and restarts the hide timer; landscape hides them. The
            // watermark block below then overrides the visibility that show or hide just set.
            if (!isLandscape()) {
                showControls();
            } else {
                hideControls();
            }
            if (waterMark != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) waterMark.getLayoutParams();
                if (isLandscape()) {
                    // The landscape start margin is 1.5 times the portrait one, so 24 px becomes
                    // 36 px; the cast drops any fraction.
                    layoutParams.setMarginStart((int) (waterMarkStartMargin * 1.5));
                    layoutParams.bottomMargin = 0;
                    waterMark.setVisibility(View.VISIBLE);
                    waterMark.setTextColor(getColor4(R.color.alpha_30_white));
                } else {
                    layoutParams.bottomMargin = waterMarkBottomMargin;
                    layoutParams.setMarginStart(waterMarkStartMargin);
                    waterMark.setVisibility(View.GONE);
                    waterMark.setTextColor(getColor4(R.color.alpha_50_white));
                }
                // Reassigning the params makes the margin changes take effect on the next layout.
                waterMark.setLayoutParams(layoutParams);
            }
            // The dialog's orientation is fixed when it is built, so it is dismissed here.
            if (modelDialog != null) {
                modelDialog.dismiss();
            }

        } else if (eventCode == 8303) {
            // The data is the id of the clicked view; only the two landscape mode buttons open the
            // dialog.
            int id = (int) eventWrapper.getData();
            if (R.id.land_btn_video_model == id || R.id.p_fullscreen_land_btn_video_model == id) {
                showVideoModelDialog();
            }
        } else if (eventCode == 8251) {
            hideControls();
        } else if (eventCode == 8240) {
            // 8240 and 8241 swap waterMark and landscapeIDMark, but only in landscape, while the
            // activity is active, and with both views bound.
            if (isLandscape() && isActivityActive()) {
                if (waterMark != null && landscapeIDMark != null) {
                    waterMark.setVisibility(View.GONE);
                    landscapeIDMark.setVisibility(View.VISIBLE);
                }
            }
        } else if (eventCode == 8241) {
            if (isLandscape() && isActivityActive()) {
                if (waterMark != null && landscapeIDMark != null) {
                    landscapeIDMark.setVisibility(View.GONE);
                    waterMark.setVisibility(View.VISIBLE);
                }
            }
        } else if (eventCode == 8347) {
            // Shows the pause icon while playing and the play icon otherwise.
            if (FloatWindowManager.getInstance().isPlaying()) {
                if (ivLivePlay != null) {
                    ivLivePlay.setImageResource(R.drawable.nn_game_live_pause);
                }
            } else {
                if (ivLivePlay != null) {
                    ivLivePlay.setImageResource(R.drawable.nn_game_live_play);
                }
            }
        } else if (eventCode == 8379) {
            updateLivingStatusIcon();
        }
    }
}
