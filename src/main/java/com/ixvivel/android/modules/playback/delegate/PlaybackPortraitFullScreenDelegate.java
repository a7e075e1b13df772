/*
 * Moves the playback screen between layout mode 1 (set by changeToPortraitFullScreen) and mode 0
 * (set by changeToPortraitNormal) through the shared mode state. Along the way it resizes the
 * video texture, controller and cover views and toggles the rotate buttons, tab bar and system
 * bars. Most of the work is triggered by event-bus codes: a playback entity event (57367) picks
 * the mode from the entity's screen type and auto-next flag. Other codes refresh the layout, hide
 * or restore the system bars, switch the mode directly, or show and hide the cover. refreshLayout
 * sizes the views for the current orientation, sets tab visibility and then posts 57368.
 */
package com.ixvivel.android.modules.playback.delegate;

import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.PlayBackEntity;
import com.pribevel.base.views.image.FixScaleImageView;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.view.imageview.FixScaleFrameLayoutView;
import com.ixvivel.android.modules.liveroom_game.room_shield.nightmode.NightModeManager;
import com.ixvivel.android.modules.playback.theater_mode.TheaterModeBase;

import app.log.Logger;

public class PlaybackPortraitFullScreenDelegate extends TheaterModeBase {

    @BindView(R.id.include_tab_layout)
    View tabLayout;

    @BindView(R.id.fullScreenTexture)
    FixScaleFrameLayoutView fullScreenTexture;

    @BindView(R.id.fullScreenController)
    FixScaleFrameLayoutView videoContainerInclude;

    @BindView(R.id.iv_video_cover)
    FixScaleImageView ivCover;

    @BindView(R.id.iv_toggle_portrait)
    View ivRotateBtn;

    @BindView(R.id.iv_game_rotate_fullscreen)
    View ivRotateBtnFullScreen;

    @BindView(R.id.p_fullscreen_iv_game_rotate_fullscreen_landscape)
    View ivRotateBtnFullScreenLandscape;

    @BindView(R.id.p_fullscreen_theater_mode_btn_for_hide)
    View fullScreenTheaterModeForHide;

    /**
     * Screen type seen at the previous 57367 event, compared with the new one to detect a change.
     * It starts at 0.
     */
    public int screenType;

    /**
     * Tracks whether the system bars are shown. This makes the status-bar widening and its undo
     * each run only once per hide/show switch.
     */
    private boolean systemUiVisible = true;

    public PlaybackPortraitFullScreenDelegate(BaseActivity activity) {
        super(activity);
    }

    /**
     * Stores layout mode 1. In landscape the change goes through applyActivityTheaterMode(false);
     * in portrait the views are laid out again here with refreshLayout.
     */
    private void changeToPortraitFullScreen() {
        Logger.debug("ooo 竖屏全屏模式：changeToPortraitFullScreen", new Object[0]);
        if (isLandscape()) {
            getModeState().setLayoutMode(1);
            applyActivityTheaterMode(false);
        } else {
            getModeState().setLayoutMode(1);
            refreshLayout();
        }
    }

    /**
     * Takes the same path as the full-screen switch, but with mode 0.
     */
    private void changeToPortraitNormal() {
        Logger.debug("ooo  竖屏全屏模式：changeToPortraitNormal", new Object[0]);
        if (isLandscape()) {
            getModeState().setLayoutMode(0);
            applyActivityTheaterMode(false);
        } else {
            getModeState().setLayoutMode(0);
            refreshLayout();
        }
    }

    /**
     * Does nothing unless all four buttons are bound. In full-screen layout both full-screen
     * rotate buttons show and the normal rotate and theater buttons hide; otherwise the reverse.
     */
    private void updateRotateButtons() {
        if (ivRotateBtn != null
                && ivRotateBtnFullScreen != null
                && ivRotateBtnFullScreenLandscape != null
                && fullScreenTheaterModeForHide != null) {
            if (isLayoutFullScreen()) {
                ivRotateBtn.setVisibility(View.GONE);
                ivRotateBtnFullScreen.setVisibility(View.VISIBLE);
                ivRotateBtnFullScreenLandscape.setVisibility(View.VISIBLE);
                fullScreenTheaterModeForHide.setVisibility(View.GONE);
            } else {
                ivRotateBtn.setVisibility(View.VISIBLE);
                ivRotateBtnFullScreen.setVisibility(View.GONE);
                ivRotateBtnFullScreenLandscape.setVisibility(View.GONE);
                fullScreenTheaterModeForHide.setVisibility(View.VISIBLE);
            }
        }
    }

    // In theater mode the video views leave room for the side panel; otherwise they match the parent.
    private void layoutVideoPortrait() {

        if (fullScreenTexture != null) {

            // Here h holds the real screen width. In theater mode the width becomes that minus the
            // side panel plus half a dp: for example 2400 - 700 + 1 = 1701 px if dp2px returns 1.
            // Outside theater mode it is -1, which is MATCH_PARENT.
            int w = -1;
            BaseActivity activity = getActivity();
            int h = ScreenUtils.getRealScreenWidth(getActivity());

            float offset = ScreenUtils.getSidePanelWidth(getActivity(), h);

            if (!isTheaterMode()) {
                offset = -1;
            } else {
                offset = h - offset + ScreenUtils.dp2px(activity, 0.5f);
            }

            w = (int) offset;

            ViewGroup.LayoutParams layoutParams = fullScreenTexture.getLayoutParams();
            FrameLayout.LayoutParams params;
            if (layoutParams == null) {
                params = new FrameLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                // Existing params must be FrameLayout.LayoutParams, or this cast throws
                // ClassCastException. The height always fills the parent.
                params = (FrameLayout.LayoutParams) layoutParams;
                params.width = w;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            fullScreenTexture.setLayoutParams(params);
        }

        // The same width rule is applied to the controller and, below, to the cover, so all three
        // views stay aligned.
        if (videoContainerInclude != null) {

            int w = -1;
            BaseActivity activity = getActivity();
            int h = ScreenUtils.getRealScreenWidth(getActivity());

            float offset = ScreenUtils.getSidePanelWidth(getActivity(), h);

            if (!isTheaterMode()) {
                offset = -1;
            } else {
                offset = h - offset + ScreenUtils.dp2px(activity, 0.5f);
            }

            w = (int) offset;

            ViewGroup.LayoutParams layoutParams = videoContainerInclude.getLayoutParams();
            FrameLayout.LayoutParams params;
            if (layoutParams == null) {
                params = new FrameLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                params = (FrameLayout.LayoutParams) layoutParams;
                params.width = w;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            videoContainerInclude.setLayoutParams(params);
        }

        if (ivCover != null) {

            int w = -1;
            BaseActivity activity = getActivity();
            int h = ScreenUtils.getRealScreenWidth(getActivity());

            float offset = ScreenUtils.getSidePanelWidth(getActivity(), h);

            if (!isTheaterMode()) {
                offset = -1;
            } else {
                offset = h - offset + ScreenUtils.dp2px(activity, 0.5f);
            }

            w = (int) offset;

            ViewGroup.LayoutParams layoutParams = ivCover.getLayoutParams();
            FrameLayout.LayoutParams params;
            if (layoutParams == null) {
                params = new FrameLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                params = (FrameLayout.LayoutParams) layoutParams;
                params.width = w;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            ivCover.setLayoutParams(params);
        }
    }

    /**
     * Variant used while the system bars are being hidden in landscape. In theater mode the width
     * also adds the status bar height: for example 1701 + 80 = 1781 px with an 80 px status bar.
     * Outside theater mode it is still MATCH_PARENT.
     */
    private void layoutVideoPortraitWithStatusBar() {

        if (fullScreenTexture != null) {

            int w = -1;
            BaseActivity activity = getActivity();
            int h = ScreenUtils.getRealScreenWidth(getActivity());

            float offset = ScreenUtils.getSidePanelWidth(getActivity(), h);

            if (!isTheaterMode()) {
                offset = -1;
            } else {
                offset = h - offset + ScreenUtils.dp2px(activity, 0.5f) + ScreenUtils.getStatusBarHeight(getActivity());
            }

            w = (int) offset;

            ViewGroup.LayoutParams layoutParams = fullScreenTexture.getLayoutParams();
            FrameLayout.LayoutParams params;
            if (layoutParams == null) {
                params = new FrameLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                params = (FrameLayout.LayoutParams) layoutParams;
                params.width = w;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            fullScreenTexture.setLayoutParams(params);
        }

        if (videoContainerInclude != null) {

            int w = -1;
            BaseActivity activity = getActivity();
            int h = ScreenUtils.getRealScreenWidth(getActivity());

            float offset = ScreenUtils.getSidePanelWidth(getActivity(), h);

            if (!isTheaterMode()) {
                offset = -1;
            } else {
                offset = h - offset + ScreenUtils.dp2px(activity, 0.5f) + ScreenUtils.getStatusBarHeight(getActivity());
            }

            w = (int) offset;

            ViewGroup.LayoutParams layoutParams = videoContainerInclude.getLayoutParams();
            FrameLayout.LayoutParams params;
            if (layoutParams == null) {
                params = new FrameLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                params = (FrameLayout.LayoutParams) layoutParams;
                params.width = w;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            videoContainerInclude.setLayoutParams(params);
        }

        if (ivCover != null) {

            int w = -1;
            BaseActivity activity = getActivity();
            int h = ScreenUtils.getRealScreenWidth(getActivity());

            float offset = ScreenUtils.getSidePanelWidth(getActivity(), h);

            if (!isTheaterMode()) {
                offset = -1;
            } else {
                offset = h - offset + ScreenUtils.dp2px(activity, 0.5f) + ScreenUtils.getStatusBarHeight(getActivity());
            }

            w = (int) offset;

            ViewGroup.LayoutParams layoutParams = ivCover.getLayoutParams();
            FrameLayout.LayoutParams params;
            if (layoutParams == null) {
                params = new FrameLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                params = (FrameLayout.LayoutParams) layoutParams;
                params.width = w;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            ivCover.setLayoutParams(params);
        }
    }

    /**
     * Portrait sizing uses full width and a height of 0.56 times the screen width, so a 1080 px
     * wide screen gives 604 px. Compact layout uses MATCH_PARENT height instead. Views whose
     * params are not FrameLayout.LayoutParams are left unchanged.
     */
    private void resetVideoLayout() {
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        int height = (int) (screenWidth * 0.56f);
        if (fullScreenTexture != null && fullScreenTexture.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) fullScreenTexture.getLayoutParams();
            fullScreenTexture.setAspectRatio(0.0f);

            height = (int) (screenWidth * 0.56f);
            if (isCompactLayout()) {
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            if (lp == null) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = height;
            }
            fullScreenTexture.setLayoutParams(lp);
        }
        if (videoContainerInclude != null && videoContainerInclude.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoContainerInclude.getLayoutParams();
            videoContainerInclude.setAspectRatio(0.0f);

            height = (int) (screenWidth * 0.56f);
            if (isCompactLayout()) {
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = height;
            }
            videoContainerInclude.setLayoutParams(lp);
        }

        if (ivCover != null && ivCover.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivCover.getLayoutParams();
            ivCover.setAspectRatio(0.0f);

            height = (int) (screenWidth * 0.56f);
            if (isCompactLayout()) {
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            if (lp == null) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = height;
            }
            ivCover.setLayoutParams(lp);
        }
    }

    /**
     * Landscape takes the theater-aware width and portrait takes the reset height. The tab bar
     * shows only in portrait outside compact layout, and event 57368 is posted last, after the
     * views have their new size.
     */
    private void refreshLayout() {

        if (isLandscape()) {
            layoutVideoPortrait();
        } else {
            resetVideoLayout();
        }

        if (isLandscape()) {
            if (tabLayout != null) {
                tabLayout.setVisibility(View.GONE);
            }
        } else {
            if (isCompactLayout()) {
                if (tabLayout != null) {
                    tabLayout.setVisibility(View.GONE);
                }
            } else {
                if (tabLayout != null) {
                    tabLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        postEventId(57368);

    }

    /**
     * Returns early when there is no playback entity. With a cover URL the image loader fetches it
     * with the night or day placeholder; with an empty URL the placeholder is set directly.
     * ivCover must be bound, because it is not null-checked.
     */
    public void refreshCover() {

        PlayBackEntity playBackEntity = getModeState().getPlayBackEntity();
        if (playBackEntity == null) return;

        if (!TextUtils.isEmpty(playBackEntity.getCover())) {
            if (NightModeManager.getInstance().isNightMode()) {
                AppInitHelper.getImageLoader().loadImage(playBackEntity.getCover(), ivCover, R.drawable.nn_room_no_video_place_holder_dark);
            } else {
                AppInitHelper.getImageLoader().loadImage(playBackEntity.getCover(), ivCover, R.drawable.nn_room_no_video_place_holder_day);
            }
        } else {
            if (NightModeManager.getInstance().isNightMode()) {
                ivCover.setImageResource(R.drawable.nn_room_no_video_place_holder_dark);
            } else {
                ivCover.setImageResource(R.drawable.nn_room_no_video_place_holder_day);
            }
        }
    }

    @Override
    public void bindView(View view) {
        // Runs before the listeners below, which dereference the bound buttons.
        super.bindView(view);

        // Tapping the normal rotate button calls applyActivityTheaterMode(true). The two
        // full-screen buttons get listener objects that hold this delegate.
        ivRotateBtn.setOnClickListener(v -> {
            applyActivityTheaterMode(true);
        });

        ivRotateBtnFullScreen.setOnClickListener(new RotateClickListener(this));
        ivRotateBtnFullScreenLandscape.setOnClickListener(new FullScreenClickListener(this));

    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) return;
        int eventCode = event.getEventCode();

        if (eventCode == 57367) {
            // Event data must be a PlayBackEntity, and a null payload ends handling. Only screen
            // type 1 is kept as 1; any other value is stored as 0.
            PlayBackEntity data = (PlayBackEntity) event.getData();
            if (data == null) return;
            if (data.getScreenType() == 1) {
                getModeState().setScreenType(1);
            } else {
                getModeState().setScreenType(0);
            }
            updateRotateButtons();

            int screenTypePlayback = getModeState().getScreenType();
            int autoNext = data.getAutoNext();
            // If the screen type changed, auto-next 1 forces mode 0; otherwise the mode follows
            // the type. If the type is unchanged, auto-next 1 leaves the mode as it is. For
            // example, previous type 0 and new type 1 with auto-next 0 gives full screen, while
            // the same type 1 with auto-next 1 changes nothing.
            if (this.screenType != screenTypePlayback) {
                if (autoNext == 1) {
                    changeToPortraitNormal();
                } else {
                    if (screenTypePlayback == 1) {
                        changeToPortraitFullScreen();
                    } else {
                        changeToPortraitNormal();
                    }
                }
            } else {
                if (autoNext != 1) {
                    if (screenTypePlayback == 1) {
                        changeToPortraitFullScreen();
                    } else {
                        changeToPortraitNormal();
                    }
                }
            }

            // Saved so the next entity event is compared against this one.
            this.screenType = screenTypePlayback;

        } else if (eventCode == 57347) {
            // In landscape the mode is reset to 0 before the refresh; in portrait only the layout
            // is refreshed.
            if (isLandscape()) {
                getModeState().setLayoutMode(0);
                refreshLayout();
            } else {
                refreshLayout();
            }
        } else if (eventCode == 57363) {
            // The status bar height is added only on the shown-to-hidden change in landscape, so
            // repeated hide events do not add it again.
            if (systemUiVisible && isLandscape()) {
                layoutVideoPortraitWithStatusBar();
            }
            if (activity != null) {
                // systemUiVisible changes only inside this version check, together with the flags
                // it mirrors.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    systemUiVisible = false;
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        } else if (eventCode == 57364) {
            // The status-bar widening is undone only if the bars had been hidden.
            if (!systemUiVisible && isLandscape()) {
                layoutVideoPortrait();
            }

            if (activity != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    systemUiVisible = true;
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
        } else if (eventCode == 57346) {
            refreshLayout();

        } else if (eventCode == 57369) {
            changeToPortraitFullScreen();
        } else if (eventCode == 57370) {
            changeToPortraitNormal();
        } else if (eventCode == 57371) {
            // The data must be a non-null Boolean, because unboxing null throws
            // NullPointerException.
            Boolean isShow = (Boolean) event.getData();
            if (isShow) {
                if (ivCover != null) {
                    ivCover.setVisibility(View.VISIBLE);
                }
            } else {
                if (ivCover != null) {
                    ivCover.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only in compact layout, where it posts 57370, the code handled above by
        // switching to mode 0. Returning false leaves every other key to other handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK && isCompactLayout()) {
            postEventId(57370);
            return true;
        }
        return false;
    }
}
