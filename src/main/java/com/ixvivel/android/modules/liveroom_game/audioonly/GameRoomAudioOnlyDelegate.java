/*
 * Drives the audio-only controls of the game live room: it shows a cover image in place of video
 * while voice-only is on, dims and disables the rotate, video-mode and playback-mode controls, and
 * opens a room menu popup and the screen-cast settings. The on/off flag lives in the shared
 * AudioOnlyState singleton; onVoiceOnlyToggled flips it, refreshes the controls and cover, and
 * notifies playback or the live stream through events. Bus events supply the audio and cover URLs,
 * redraw or resize the cover, dismiss the menu or refresh the cast buttons. View fields are filled
 * and nulled by the ButterKnife binding, hence the null checks.
 */
package com.ixvivel.android.modules.liveroom_game.audioonly;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.protocols.base.DispatcherUrls;

import app.screencast.ScreenCastManager;
import app.util.CommonUtils;
import app.analytics.AppLogger;

import java.util.Map;

public class GameRoomAudioOnlyDelegate extends LiveRoomDelegate {
    /**
     * Three playback-mode labels, dimmed and disabled along with the other controls while
     * voice-only is on.
     */
    @BindView(R.id.tv_playback_model)
    TextView tvPlaybackModel;
    @BindView(R.id.land_tv_playback_model)
    TextView landTvPlaybackModel;
    @BindView(R.id.port_tv_playback_model)
    TextView portTvPlaybackModel;

    /**
     * Menu and cast buttons exist for portrait, landscape and a full-screen landscape layout; the
     * click handler and updateScreenCastButtons need all three of a kind to be bound.
     */
    @BindView(R.id.menu_btn)
    ImageView menuBtnPortrait;
    @BindView(R.id.menu_btn_landscape)
    ImageView menuBtnLandscape;
    @BindView(R.id.p_fullscreen_screen_cast_btn_landscape)
    ImageView fullScreenScreenCastBtnLandscape;
    @BindView(R.id.screen_cast_btn_landscape)
    ImageView screenCastBtnLandscape;
    @BindView(R.id.screen_cast_btn)
    ImageView screenCastBtnPortrait;
    @BindView(R.id.p_fullscreen_menu_btn_landscape)
    ImageView fullScreenMenuBtnLandscape;
    /**
     * Rotate and video-mode controls have no click handler in this class; updateControlAlpha only
     * dims and disables them.
     */
    @BindView(R.id.btn_rotate)
    View btnRotate;
    @BindView(R.id.land_btn_rotate)
    View btnRotateLand;
    @BindView(R.id.p_fullscreen_land_btn_rotate)
    View fullScreenBtnRotateLand;

    @BindView(R.id.tv_video_model)
    View tvSwitchModelPortrait;
    @BindView(R.id.land_btn_video_model)
    View tvSwitchModelLandscape;
    @BindView(R.id.p_fullscreen_land_btn_video_model)
    public TextView fullScreenTvSwitchModelLandscape;

    @BindView(R.id.v_cover_image)
    ImageView vCoverImage;

    /**
     * Time of the last accepted click, used by the 1500 ms throttle in onClick.
     */
    private long lastClickTime = 0L;
    /**
     * Resolved cover image URL from event 8243; it stays null until then and is reused whenever
     * the cover is redrawn.
     */
    private String coverUrl = null;

    /**
     * Hides the cover when not visible; otherwise loads url into it with a night or day
     * placeholder, or shows that placeholder alone when url is empty.
     */
    private void updateCover(String url, boolean visible) {
        if (null != vCoverImage) {
            vCoverImage.setVisibility(visible ? View.VISIBLE : View.GONE);

            if (visible) {
                if (CommonUtils.isNotEmpty(url)) {
                    if (NightModeManager.getInstance().isNightMode()) {
                        AppInitHelper.getImageLoader().loadImage(url, vCoverImage, R.drawable.nn_room_no_video_place_holder_dark);
                    } else {
                        AppInitHelper.getImageLoader().loadImage(url, vCoverImage, R.drawable.nn_room_no_video_place_holder_day);
                    }
                } else {
                    if (NightModeManager.getInstance().isNightMode()) {
                        vCoverImage.setImageResource(R.drawable.nn_room_no_video_place_holder_dark);
                    } else {
                        vCoverImage.setImageResource(R.drawable.nn_room_no_video_place_holder_day);
                    }
                }
            }
        }
    }

    /**
     * Field initializers run after super and before this body, so menuListener already exists when
     * the popup is built with it.
     */
    public GameRoomAudioOnlyDelegate(BaseActivity activity) {
        super(activity);
        menuPopup = new RoomMenuPopup(activity, menuListener);

    }

    /**
     * Landscape is checked before special mode, so a landscape layout always anchors the popup to
     * menuBtnLandscape.
     */
    private View getMenuAnchor() {
        if (isLandscape()) {
            return menuBtnLandscape;
        }
        if (isSpecialMode()) {
            return fullScreenMenuBtnLandscape;
        }
        return menuBtnPortrait;
    }

    private RoomMenuPopup menuPopup = null;
    private RoomMenuPopup.RoomMenuListener menuListener = new RoomMenuPopup.RoomMenuListener() {
        @Override
        public void onVideoSwitchChanged(boolean checked) {
            onVoiceOnlyToggled();
        }

        @Override
        public void onScreenCastSwitchChanged(boolean checked) {
            toggleScreenCast();
        }
    };

    /**
     * Does nothing unless all three cast buttons are bound.
     */
    private void openScreenCast() {
        if (screenCastBtnPortrait == null || screenCastBtnLandscape == null || fullScreenScreenCastBtnLandscape == null) {
            return;
        }
        ScreenCastManager.getInstance().openCastSettings(activity);
    }

    /**
     * In mode two resizeCover narrows the cover; in any other mode its width goes back to
     * MATCH_PARENT, but only when its layout params are FrameLayout params.
     */
    private void updateCoverLayout() {
        if (isModeTwo()) {
            resizeCover();
        } else {
            if (null != vCoverImage) {
                if (vCoverImage.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vCoverImage.getLayoutParams();
                    if (null == lp) {
                        lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    } else {
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    vCoverImage.setLayoutParams(lp);
                }
            }
        }
    }

    private void resizeCover() {
        if (vCoverImage != null) {
            BaseActivity activity = getActivity();
            // maxEdge is the screen height in landscape and the width in portrait; the cover width
            // is derived from it.
            int maxEdge = ScreenUtils.isLandscape(getActivity()) ? ScreenUtils.getScreenHeight(getActivity())
                    : ScreenUtils.getScreenWidth((Context) getActivity());
            float bottomInset = ScreenUtils.getBottomInset(getActivity(), maxEdge);
            int coverWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            // Outside mode two the width stays MATCH_PARENT. Example: a maxEdge of 1080, a bottom
            // inset of 120 and half a dp of 1 px give 1080 - 120 + 1 = 961.
            if (isModeTwo()) {
                coverWidth = (int) (maxEdge - bottomInset + ScreenUtils.dpToPx(activity, 0.5f));
            }

            // Existing params are reused with only the width changed; missing params are created
            // at full height.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vCoverImage.getLayoutParams();
            if (null == lp) {
                lp = new FrameLayout.LayoutParams(coverWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                lp.width = coverWidth;
            }
            vCoverImage.setLayoutParams(lp);
        }
    }

    /**
     * The shared flag is flipped first, so every later read in this method sees the new value.
     */
    public void onVoiceOnlyToggled() {
        AudioOnlyState.getInstance().toggleVoiceOnly();
        updateControlAlpha();

        boolean isVoiceOnly = AudioOnlyState.getInstance().isVoiceOnly();
        // The analytics event records open when the new state is voice-only and close otherwise.
        String voice = isVoiceOnly ? "open" : "close";
        AppLogger.logEvent((Context) getActivity(), "golive", "live_voice_only", voice, (Map) null);

        // The cover is shown only in voice-only mode, using the last cached cover URL.
        updateCover(coverUrl, isVoiceOnly);

        // notify the playback or the live stream of the mode change
        if (PlaybackController.getInstance().isActive()) {
            // During active playback, the player is first re-sought to getCurrentPixel() and event
            // 8378 is posted; otherwise event 8222 goes to the live stream.
            PlaybackController.getInstance().seekTo(getCurrentPixel());
            postEvent(new EventWrapper(8378));
        } else {
            postEventId(8222);
        }
    }

    /**
     * Unlike openScreenCast, this opens the settings without checking that the cast buttons are
     * bound; the menu popup's listener calls it.
     */
    public void toggleScreenCast() {
        ScreenCastManager.getInstance().openCastSettings(getActivity());
    }

    @Override
    public void bindView(View rootView) {
        // Runs after the superclass bind, so the cover view exists and starts out hidden.
        super.bindView(rootView);
        updateCover("", false);
    }

    /**
     * Visibility follows device cast support, and the selected state shows whether an external
     * display is connected; nothing changes unless all three buttons are bound.
     */
    public void updateScreenCastButtons() {
        if (screenCastBtnPortrait == null || screenCastBtnLandscape == null || fullScreenScreenCastBtnLandscape == null) {
            return;
        }
        if (ScreenCastManager.isCastSupported()) {
            screenCastBtnPortrait.setVisibility(View.VISIBLE);
            screenCastBtnLandscape.setVisibility(View.VISIBLE);
            fullScreenScreenCastBtnLandscape.setVisibility(View.VISIBLE);
        } else {
            screenCastBtnPortrait.setVisibility(View.GONE);
            screenCastBtnLandscape.setVisibility(View.GONE);
            fullScreenScreenCastBtnLandscape.setVisibility(View.GONE);
        }
        screenCastBtnPortrait.setSelected(ScreenCastManager.getInstance().hasExternalDisplay());
        screenCastBtnLandscape.setSelected(ScreenCastManager.getInstance().hasExternalDisplay());
        fullScreenScreenCastBtnLandscape.setSelected(ScreenCastManager.getInstance().hasExternalDisplay());
    }

    /**
     * In voice-only mode each bound control drops to 0.3 alpha and is disabled; otherwise it
     * returns to full alpha and is enabled. Unbound views are skipped.
     */
    public void updateControlAlpha() {
        if (null != btnRotate) {
            btnRotate.setAlpha(AudioOnlyState.getInstance().isVoiceOnly() ? 0.3f : 1.0f);
            btnRotate.setEnabled(!AudioOnlyState.getInstance().isVoiceOnly());
        }
        if (null != btnRotateLand) {
            btnRotateLand.setAlpha(AudioOnlyState.getInstance().isVoiceOnly() ? 0.3f : 1.0f);
            btnRotateLand.setEnabled(!AudioOnlyState.getInstance().isVoiceOnly());
        }
        if (null != fullScreenBtnRotateLand) {
            fullScreenBtnRotateLand.setAlpha(AudioOnlyState.getInstance().isVoiceOnly() ? 0.3f : 1.0f);
            fullScreenBtnRotateLand.setEnabled(!AudioOnlyState.getInstance().isVoiceOnly());
        }
        if (null != tvSwitchModelPortrait) {
            tvSwitchModelPortrait.setAlpha(AudioOnlyState.getInstance().isVoiceOnly() ? 0.3f : 1.0f);
            tvSwitchModelPortrait.setEnabled(!AudioOnlyState.getInstance().isVoiceOnly());
        }
        if (null != tvSwitchModelLandscape) {
            tvSwitchModelLandscape.setAlpha(AudioOnlyState.getInstance().isVoiceOnly() ? 0.3f : 1.0f);
            tvSwitchModelLandscape.setEnabled(!AudioOnlyState.getInstance().isVoiceOnly());
        }
        if (null != fullScreenTvSwitchModelLandscape) {
            fullScreenTvSwitchModelLandscape.setAlpha(AudioOnlyState.getInstance().isVoiceOnly() ? 0.3f : 1.0f);
            fullScreenTvSwitchModelLandscape.setEnabled(!AudioOnlyState.getInstance().isVoiceOnly());
        }
        if (null != tvPlaybackModel) {
            tvPlaybackModel.setAlpha(AudioOnlyState.getInstance().isVoiceOnly() ? 0.3f : 1.0f);
            tvPlaybackModel.setEnabled(!AudioOnlyState.getInstance().isVoiceOnly());
        }
        if (null != landTvPlaybackModel) {
            landTvPlaybackModel.setAlpha(AudioOnlyState.getInstance().isVoiceOnly() ? 0.3f : 1.0f);
            landTvPlaybackModel.setEnabled(!AudioOnlyState.getInstance().isVoiceOnly());
        }
        if (null != portTvPlaybackModel) {
            portTvPlaybackModel.setAlpha(AudioOnlyState.getInstance().isVoiceOnly() ? 0.3f : 1.0f);
            portTvPlaybackModel.setEnabled(!AudioOnlyState.getInstance().isVoiceOnly());
        }
    }

    @OnClick({R.id.menu_btn, R.id.screen_cast_btn, R.id.menu_btn_landscape,
            R.id.screen_cast_btn_landscape, R.id.p_fullscreen_screen_cast_btn_landscape, R.id.p_fullscreen_menu_btn_landscape})
    public void onClick(View v) {
        // All six buttons share one throttle: after a click accepted at 1000 ms, a click at 2400
        // is dropped (1400 < 1500) and one at 2500 is accepted.
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime < 1500L) {
            return;
        }
        // The time is recorded before the checks below, so a click that then returns early still
        // starts a new 1500 ms window.
        lastClickTime = curTime;
        switch (v.getId()) {
            case R.id.menu_btn:
            case R.id.menu_btn_landscape:
            case R.id.p_fullscreen_menu_btn_landscape:
                // All menu buttons and the popup must exist, and a displayed portrait view also
                // blocks the menu.
                if (menuBtnPortrait == null || menuBtnLandscape == null || fullScreenMenuBtnLandscape == null || menuPopup == null) {
                    return;
                }
                if (isPortraitDisplayed()) {
                    return;
                }
                // A second press on the menu closes an open popup instead of reopening it.
                if (menuPopup.isShowing()) {
                    menuPopup.dismiss();
                } else {
                    View anchor = getMenuAnchor();
                    // The popup is configured for the current voice-only state and orientation
                    // before it is shown at the anchor.
                    menuPopup.showMenu(AudioOnlyState.getInstance().isVoiceOnly(), true, isLandscape(), isSpecialMode());
                    menuPopup.showAtAnchor(getActivity(), anchor, true, isModeTwo());
                }
                break;
            case R.id.screen_cast_btn:
            case R.id.screen_cast_btn_landscape:
            case R.id.p_fullscreen_screen_cast_btn_landscape:
                openScreenCast();
                break;
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        // Null events are ignored, as is any code not matched below.
        if (null == eventWrapper) {
            return;
        }
        int id = eventWrapper.getEventCode();
        // 8364 only reapplies the control dimming.
        if (8364 == id) {
            updateControlAlpha();
        } else if (8243 == id) {
            // 8243 takes the audio URL and cover from the user entity, and only when cmode_audio
            // is non-empty; otherwise nothing changes.
            UserEntity userEntity = getUserEntity();
            if (userEntity != null && CommonUtils.isNotEmpty(userEntity.cmode_audio)) {
                AudioOnlyState.getInstance().setAudioUrl(userEntity.cmode_audio);
                updateControlAlpha();

                // The resolved cover URL is cached for later redraws by event 8198 and onInit.
                coverUrl = DispatcherUrls.resolveImgUrl(userEntity.pic);
                updateCover(coverUrl, AudioOnlyState.getInstance().isVoiceOnly());
            }
        } else if (8198 == id) {
            updateCover(coverUrl, AudioOnlyState.getInstance().isVoiceOnly());
        } else if (8283 == id) {
            updateCoverLayout();
        } else if (8195 == id) {
            if (menuPopup == null) {
                return;
            }
            if (menuPopup.isShowing()) {
                menuPopup.dismiss();
            }
        } else if (28720 == id ||
                28721 == id ||
                28722 == id) {
            // The three cast codes refresh cast-button visibility and selection.
            updateScreenCastButtons();
        } else if (8207 == id) {
            if (menuPopup == null) {
                return;
            }
            if (menuPopup.isShowing()) {
                menuPopup.dismiss();
            }
        }
    }

    /**
     * Reapplies the cover, control dimming and cast buttons from the shared state and cached cover
     * URL, so a new delegate picks up a voice-only state set earlier.
     */
    @Override
    public void onInit() {
        updateCover(coverUrl, AudioOnlyState.getInstance().isVoiceOnly());
        updateControlAlpha();
        updateScreenCastButtons();
    }

    public void onIdle() {
    }

}
