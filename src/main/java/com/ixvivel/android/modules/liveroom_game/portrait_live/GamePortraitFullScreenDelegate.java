/*
 * Switches the portrait game live room between three layouts: landscape, a full-screen special
 * mode, and a portrait view whose video area is 16:9 above the tab strip. Events from the event
 * bus, the rotate buttons and the back key change the room state's sub mode or seat mode. They
 * then call either applyLayoutForMode or sendLightUpEvent. bindView must run first: it records the
 * screen width used for the portrait height and posts the first layout, which unbindView cancels
 * if it is still pending. Every layout pass ends by posting event 8377 with the current
 * isSpecialMode value.
 */
package com.ixvivel.android.modules.liveroom_game.portrait_live;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.LiveEnterStudioEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;

import org.json.JSONObject;

public class GamePortraitFullScreenDelegate extends LiveRoomDelegate {

    /**
     * Views bound by GamePortraitFullScreenDelegate_ViewBinding; all become null after its unbind,
     * which is why the layout code checks each one.
     */
    @BindView(R.id.include_tab_layout)
    View tabLayout;

    @BindView(R.id.portrait_game_liveroom_below_tab_layout)
    View belowTabLayout;

    @BindView(R.id.video_view_main_container)
    FrameLayout videoContainer;

    @BindView(R.id.include_game_video_container)
    View videoContainerInclude;

    @BindView(R.id.p_fullscreen_include_game_video_container)
    View pFullScreenContainerInclude;

    @BindView(R.id.layout_game_bottom_btn)
    View layoutGameBottomBtn;

    @BindView(R.id.iv_game_rotate)
    View ivRotateBtn;

    @BindView(R.id.iv_game_rotate_fullscreen)
    View ivRotateBtnFullScreen;

    @BindView(R.id.p_fullscreen_iv_game_rotate_fullscreen_landscape)
    View ivRotateBtnFullScreenLandscape;

    @BindView(R.id.p_fullscreen_theater_mode_btn_for_hide)
    View fullScreenTheaterModeForHide;

    /**
     * This is set once in bindView. Until then it is 0, which would give the portrait video area
     * a height of 0.
     */
    private int screenWidth;

    public GamePortraitFullScreenDelegate(BaseActivity activity) {
        super(activity);
    }

    /**
     * Sets sub mode 1 in both branches. In landscape it calls sendLightUpEvent(false, true)
     * instead of laying out; otherwise it reapplies the layout at once.
     */
    private void setLandscapeMode() {
        if (isLandscape()) {
            getRoomState().setSubMode(1);
            sendLightUpEvent(false, true);
        } else {
            getRoomState().setSubMode(1);
            applyLayoutForMode();
        }
    }

    /**
     * Mirror of setLandscapeMode, using sub mode 0.
     */
    private void setPortraitMode() {
        if (isLandscape()) {
            getRoomState().setSubMode(0);
            sendLightUpEvent(false, true);
        } else {
            getRoomState().setSubMode(0);
            applyLayoutForMode();
        }
    }

    /**
     * Does nothing unless all four views are bound.
     */
    private void updateRotateButtons() {
        if (ivRotateBtn != null
                && ivRotateBtnFullScreen != null
                && ivRotateBtnFullScreenLandscape != null
                && fullScreenTheaterModeForHide != null) {
            // A multi-seat room shows the two full-screen rotate buttons and hides ivRotateBtn and
            // the theater-mode button. Any other room gets the reverse, so exactly one of the two
            // pairs is visible.
            if (isMultiSeat()) {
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

    /**
     * Posted from bindView so the first layout runs after the views are attached. Multi-seat
     * rooms start in screen mode 1, others in 0.
     */
    private final Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (isMultiSeat()) {
                getRoomState().setSubMode(1);
                applyLayoutForMode();
            } else {
                getRoomState().setSubMode(0);
                applyLayoutForMode();
            }
        }
    };

    /**
     * The branches are tested in order, so landscape wins over special mode. Each branch sets the
     * container sizes first and then the visibilities. The casts require videoContainerInclude and
     * pFullScreenContainerInclude to sit in a RelativeLayout and videoContainer in a LinearLayout;
     * otherwise a ClassCastException is thrown.
     */
    private void applyLayoutForMode() {
        if (isLandscape()) {
            if (videoContainerInclude != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoContainerInclude.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                videoContainerInclude.setLayoutParams(params);
            }

            if (videoContainer != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                // Clears any top margin so that videoContainer starts at the top edge in
                // landscape.
                params.topMargin = 0;
                videoContainer.setLayoutParams(params);
            }

            // In landscape both include containers and all portrait chrome are hidden.
            if (videoContainerInclude != null) {
                videoContainerInclude.setVisibility(View.GONE);
            }
            if (pFullScreenContainerInclude != null) {
                pFullScreenContainerInclude.setVisibility(View.GONE);
            }
            if (tabLayout != null) {
                tabLayout.setVisibility(View.GONE);
            }
            if (belowTabLayout != null) {
                belowTabLayout.setVisibility(View.GONE);
            }
            if (layoutGameBottomBtn != null) {
                layoutGameBottomBtn.setVisibility(View.GONE);
            }
        } else if (isSpecialMode()) {
            // Special mode shows the full-screen include at full size and hides the portrait
            // include, the tabs and the bottom buttons. Unlike landscape, it leaves
            // videoContainer's top margin as it was.
            if (pFullScreenContainerInclude != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pFullScreenContainerInclude.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                pFullScreenContainerInclude.setLayoutParams(params);
            }

            if (videoContainer != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                videoContainer.setLayoutParams(params);
            }

            if (videoContainerInclude != null) {
                videoContainerInclude.setVisibility(View.GONE);
            }
            if (pFullScreenContainerInclude != null) {
                pFullScreenContainerInclude.setVisibility(View.VISIBLE);
            }
            if (tabLayout != null) {
                tabLayout.setVisibility(View.GONE);
            }
            if (belowTabLayout != null) {
                belowTabLayout.setVisibility(View.GONE);
            }
            if (layoutGameBottomBtn != null) {
                layoutGameBottomBtn.setVisibility(View.GONE);
            }
        } else {
            // 视频区域按 16:9 显示
            int videoHeight = (int) (screenWidth * 0.5625f);

            // For example, a screenWidth of 1080 gives 1080 × 0.5625 = 607.5, truncated to 607 px.
            // Both videoContainerInclude and videoContainer get this height.
            if (videoContainerInclude != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoContainerInclude.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = videoHeight;
                videoContainerInclude.setLayoutParams(params);
            }

            if (videoContainer != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = videoHeight;
                videoContainer.setLayoutParams(params);
            }

            if (videoContainerInclude != null) {
                videoContainerInclude.setVisibility(View.VISIBLE);
            }
            if (pFullScreenContainerInclude != null) {
                pFullScreenContainerInclude.setVisibility(View.GONE);
            }
            if (tabLayout != null) {
                tabLayout.setVisibility(View.VISIBLE);
            }
            if (belowTabLayout != null) {
                belowTabLayout.setVisibility(View.VISIBLE);
            }
            if (layoutGameBottomBtn != null) {
                layoutGameBottomBtn.setVisibility(View.VISIBLE);
            }
        }
        // 通知布局状态变化
        postEvent(new EventWrapper(8377, Boolean.valueOf(isSpecialMode())));
    }

    public void reset() {
    }

    /**
     * Removes the layoutRunnable posted in bindView, so a first layout still queued does not run
     * later.
     */
    @Override
    public void unbindView() {
        super.unbindView();
        if (videoContainerInclude != null) {
            videoContainerInclude.removeCallbacks(layoutRunnable);
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        // A null wrapper is ignored, and so is any code not listed below.
        if (eventWrapper == null) {
            return;
        }
        int code = eventWrapper.getEventCode();
        switch (code) {
            case 45316: {
                // The cast throws ClassCastException if this code carries other data; a null
                // entity is skipped.
                LiveEnterStudioEntity entity = (LiveEnterStudioEntity) eventWrapper.getData();
                // Acts only when entity.user_id equals getRoomState().getTotalCount(). A
                // screen_type of 1 selects seat mode 1, and every other value selects seat mode 0.
                if (entity != null && entity.user_id == getRoomState().getTotalCount()) {
                    if (entity.screen_type == 1) {
                        getRoomState().setSeatMode(1);
                    } else {
                        getRoomState().setSeatMode(0);
                    }
                    // The buttons are updated after the seat mode is stored and before the sub
                    // mode changes.
                    updateRotateButtons();
                    // Only a multi-seat room whose portrait display is off goes to
                    // setLandscapeMode; every other room goes to setPortraitMode.
                    if (isMultiSeat() && !isPortraitDisplayed())
                        setLandscapeMode();
                    else
                        setPortraitMode();
                }
            }
            break;
            case 8195: {
                // In landscape the sub mode is forced back to 0 before the relayout; otherwise the
                // layout is reapplied with the sub mode unchanged.
                if (isLandscape()) {
                    getRoomState().setSubMode(0);
                    applyLayoutForMode();
                } else {
                    applyLayoutForMode();
                }
            }
            break;
            case 8375: {
                setLandscapeMode();
            }
            break;
            // Both codes go to portrait. onKeyDown sends 8376 for the back key.
            case 8376:
            case 8207: {
                setPortraitMode();
            }
            break;
            // Reapplies the layout without changing any state.
            case 8283: {
                applyLayoutForMode();
            }
            break;
            case 49153: {
                // The cast throws ClassCastException if the data is not a JSONObject.
                JSONObject data = (JSONObject) eventWrapper.getData();
                // org.json's optString and optInt do not throw for missing keys, so an incomplete
                // message simply fails the checks below.
                if (data != null && "runCmdNotify".equalsIgnoreCase(data.optString("cmd"))) {
                    String runCmd = data.optString("runCmd");
                    int type = data.optInt("type");
                    JSONObject runBody = data.optJSONObject("runBody");
                    // Portrait mode is set only when runBody is an object, type is 3 and runCmd is
                    // exactly on_transfer_live_prepare; the contents of runBody are never read.
                    if (runBody != null) {
                        if (type == 3) {
                            if ("on_transfer_live_prepare".equals(runCmd)) {
                                setPortraitMode();
                            }
                        }
                    }
                }
            }
            break;
        }
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        // Read only here, so later portrait layouts keep using this first width even if the screen
        // is resized.
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        ScreenUtils.getScreenHeight(getActivity());
        // Skipped unless both include containers are bound; in that case no initial layout or sub
        // mode is set here.
        if (videoContainerInclude != null && pFullScreenContainerInclude != null) {
            videoContainerInclude.post(layoutRunnable);
        }
        // These three buttons are used without null checks, so super.bindView must have bound them
        // by this point. The portrait rotate button calls sendLightUpEvent(true, true) directly
        // and does not change the sub mode.
        ivRotateBtn.setOnClickListener(v -> {
            sendLightUpEvent(true, true);
        });
        // Both full-screen rotate listeners post 8375, which onEventBusMainThread turns into
        // setLandscapeMode.
        ivRotateBtnFullScreen.setOnClickListener(new FullScreenRotateClickListener(this));
        ivRotateBtnFullScreenLandscape.setOnClickListener(new FullScreenLandscapeClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键：退出特殊全屏
        if (keyCode == KeyEvent.KEYCODE_BACK && isSpecialMode()) {
            postEventId(8376);
            return true; // 拦截返回键
        }
        // Any other key, or the back key outside special mode, is left for other handlers.
        return false;
    }
}
