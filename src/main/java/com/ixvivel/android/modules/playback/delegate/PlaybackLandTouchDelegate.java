/*
 * Handles the landscape playback touch layer. bindView registers the player's overlay views as
 * exempt areas on the PlaybackLandscapeTouchView and installs a LandTouchCallback that holds this
 * delegate as its gesture listener. A brightness change writes the clamped value straight to the
 * activity window and shows the brightness section of the shared center-touch panel. The hide
 * methods and event code 57365 close that panel again, the event only while one of the seek,
 * volume or brightness touching flags is set. isTouchInSidePanel limits the side panel hit test to
 * landscape theater mode.
 */
package com.ixvivel.android.modules.playback.delegate;

import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom.landscape.HitTester;
import com.ixvivel.android.modules.playback.PlaybackLandscapeTouchView;
import com.ixvivel.android.modules.playback.player.PlayerUtils;
import com.ixvivel.android.modules.playback.theater_mode.TheaterModeBase;

import java.util.ArrayList;
import java.util.List;

public class PlaybackLandTouchDelegate extends TheaterModeBase {
    List<HitTester> chatMessages = new ArrayList<>();

    @BindView(R.id.tv_time_cur)
    TextView tvTimeCur;

    @BindView(R.id.tv_time_split)
    TextView tvTimeSplit;

    @BindView(R.id.tv_time_total)
    TextView tvTimeTotal;

    @BindView(R.id.layout_video_player_play_next_portrait)
    View layoutPlayNextPortrait;

    @BindView(R.id.layout_video_player_play_next_lanscape)
    View layoutPlayNextLandscape;

    @BindView(R.id.ly_landscape_chat_view)
    View mLandscapeChatLayout;

    @BindView(R.id.layout_video_player_center_touch)
    View layoutVideoPlayerCenterTouch;

    @BindView(R.id.layout_video_player_top_portrait)
    View layoutTopPortait;

    @BindView(R.id.layout_video_player_top_landscape)
    View layoutTopLandscape;

    @BindView(R.id.layout_video_player_bottom_lanscape)
    View layoutBottomLanscape;

    @BindView(R.id.layout_video_player_bottom_portrait)
    View layoutBottomPortrait;

    @BindView(R.id.playbackLandscapeTouchView)
    PlaybackLandscapeTouchView live_room_landscape_touch_view;

    @BindView(R.id.layout_video_player_flow_tip)
    View layoutFlowTip1;

    @BindView(R.id.layout_video_player_error)
    View layoutError;

    /**
     * These touching flags are read by the event handler: event 57365 hides the center panel only
     * while at least one of them is set.
     */
    boolean brightnessTouching;

    boolean volumeTouching;

    boolean seekTouching;

    /**
     * Last window brightness read by changeBrightness, after its zero-or-negative and minimum
     * adjustments.
     */
    float screenBrightness;

    public PlaybackLandTouchDelegate(BaseActivity activity) {
        super(activity);
    }

    /**
     * All three hide methods act on the one center-touch panel, so hiding any tip hides whichever
     * of seek, volume or brightness is showing. The null check covers calls after the bindings
     * have been cleared.
     */
    void hideSeekTip() {
        if (layoutVideoPlayerCenterTouch != null) {
            layoutVideoPlayerCenterTouch.setVisibility(View.GONE);
        }
    }

    void hideVolumeTip() {
        if (layoutVideoPlayerCenterTouch != null) {
            layoutVideoPlayerCenterTouch.setVisibility(View.GONE);
        }
    }

    void hideBrightnessTip() {
        if (layoutVideoPlayerCenterTouch != null) {
            layoutVideoPlayerCenterTouch.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        // A null event is ignored.
        if (event == null) return;

        int eventCode = event.getEventCode();
        if (eventCode == 57365) {
            if (seekTouching && layoutVideoPlayerCenterTouch != null) {
                layoutVideoPlayerCenterTouch.setVisibility(View.GONE);
            }

            if (volumeTouching && layoutVideoPlayerCenterTouch != null) {
                layoutVideoPlayerCenterTouch.setVisibility(View.GONE);
            }
            if (brightnessTouching && layoutVideoPlayerCenterTouch != null) {
                layoutVideoPlayerCenterTouch.setVisibility(View.GONE);
            }
        }
    }

    // Adjusts the window brightness by delta and shows the brightness indicator.
    void changeBrightness(float delta) {
        // Window brightness can be zero or negative when nothing has set it yet. Such values are
        // replaced by 0.5 as the starting point, and tiny positive values are raised to 0.01.
        screenBrightness = PlayerUtils.scanForActivity(getActivity()).getWindow().getAttributes().screenBrightness;
        if (screenBrightness <= 0.0f) {
            screenBrightness = 0.5f;
        } else if (screenBrightness < 0.01f) {
            screenBrightness = 0.01f;
        }
        // The result is clamped to 0.01..1.0. For example, current 0.9 plus delta 0.3 gives 1.2,
        // which is clamped to 1.0, so the progress bar shows 100.
        float brightness = Math.max(0.01f, Math.min(screenBrightness + delta, 1.0f));
        WindowManager.LayoutParams attributes = PlayerUtils.scanForActivity(getActivity()).getWindow()
                .getAttributes();
        attributes.screenBrightness = brightness;
        // Writing the params back is what applies the new brightness to the window.
        PlayerUtils.scanForActivity(getActivity()).getWindow().setAttributes(attributes);
        // There is no null check here, unlike the hide methods, so this must run only while the
        // views are bound. Only the brightness section of the panel is made visible.
        layoutVideoPlayerCenterTouch.findViewById(R.id.layout_left_right).setVisibility(View.INVISIBLE);
        layoutVideoPlayerCenterTouch.findViewById(R.id.layout_volume).setVisibility(View.INVISIBLE);
        layoutVideoPlayerCenterTouch.findViewById(R.id.layout_light).setVisibility(View.VISIBLE);
        ((ProgressBar) layoutVideoPlayerCenterTouch.findViewById(R.id.pb_light))
                .setProgress((int) (brightness * 100.0f));
    }

    @Override
    public void bindView(View view) {
        // Runs first, because the bound fields are used right below.
        super.bindView(view);

        // Taps on these registered views are handed to the touch view as exempt areas.
        live_room_landscape_touch_view.addExemptView(layoutError);
        live_room_landscape_touch_view.addExemptView(layoutFlowTip1);

        live_room_landscape_touch_view.addExemptView(mLandscapeChatLayout);
        live_room_landscape_touch_view.addExemptView(layoutTopPortait);
        live_room_landscape_touch_view.addExemptView(layoutTopLandscape);
        live_room_landscape_touch_view.addExemptView(layoutBottomPortrait);
        live_room_landscape_touch_view.addExemptView(layoutBottomLanscape);
        live_room_landscape_touch_view.addExemptView(layoutPlayNextLandscape);
        // The callback receives this delegate, giving gestures access to its flags and methods.
        live_room_landscape_touch_view.setGestureListener(new LandTouchCallback(this));

    }

    // Whether x lies inside the theater-mode side panel (on the left in RTL layouts).
    boolean isTouchInSidePanel(float x) {
        int screenWidth = ScreenUtils.getRealScreenWidth(getActivity());
        int panelWidth = ScreenUtils.getSidePanelWidth(getActivity(), screenWidth);
        // For example, with a 2000 px screen and a 600 px panel, an LTR touch counts when x >=
        // 1400 and an RTL touch counts when x <= 600.
        boolean inPanel = ScreenUtils.isRtl() ? x <= panelWidth : x >= screenWidth - panelWidth;
        return isLandscape() && isTheaterMode() && inPanel;
    }

}
