/*
 * Keeps the live room's theater-mode and full-screen buttons in step with the room state's mode
 * type. User clicks and event-bus codes both end in setTheaterMode or setFullScreenMode. Each of
 * these writes the mode into getRoomState(), redraws all four buttons through refreshButtons and
 * posts an event id so other parts can react. Theater writes 2, full screen writes 1 and leaving
 * either writes 0, so entering one mode replaces the other. Clicks are ignored while
 * LiveRecordState reports recording.
 */
package com.ixvivel.android.modules.liveroom.theater_mode;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.live_record.LiveRecordState;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.bottom_menu.view.MenuItemLayout;

import app.analytics.AppLogger;

import java.util.Map;

public class TheaterModeDelegate extends LiveRoomDelegate {

    @BindView(R.id.theater_mode_btn)
    View theaterModeBtn;

    @BindView(R.id.full_screen_btn)
    View fullScreenBtn;

    @BindView(R.id.p_fullscreen_theater_mode_btn)
    View fullScreenTheaterModeBtn;

    @BindView(R.id.p_fullscreen_full_screen_btn)
    View fullScreenFullScreenBtn;

    public TheaterModeDelegate(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // refreshButtons dereferences the full-screen button fields, so it must run only after
        // those views are bound; running it here also shows icons that match the current mode at
        // once.
        refreshButtons();
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        switch (eventWrapper.getEventCode()) {
            case 8195:
                // Landscape with multiple seats enters theater mode; every other case, portrait
                // included, drops back to mode 0.
                if (isLandscape()) {
                    if (isMultiSeat()) {
                        setTheaterMode(true);
                    } else {
                        setTheaterMode(false);
                    }
                } else {
                    setTheaterMode(false);
                }
                break;
            case 8279:
            case 49161:
                // This only ever leaves full screen: with isModeOne() true it passes false, and
                // showText false means no loading message.
                if (isModeOne()) {
                    setFullScreenMode(!isModeOne(), false);
                }
                break;
            case 8377:
                // Same exit as above, but it also requires isSpecialMode().
                if (isModeOne() && isSpecialMode()) {
                    setFullScreenMode(!isModeOne(), false);
                }
                break;
        }
    }

    private void refreshButtons() {
        boolean isModeTwo = isModeTwo();
        int theaterModeIcon = isModeTwo ? R.drawable.nn_ic_close_theater_mode : R.drawable.nn_ic_theater_mode;
        setButtonIcon(theaterModeBtn, theaterModeIcon);
        setButtonIcon(fullScreenTheaterModeBtn, theaterModeIcon);

        int fullScreenIcon = isModeOne() ? R.drawable.nn_room_menu_show_chat : R.drawable.nn_room_menu_ban_chat;
        setButtonIcon(fullScreenBtn, fullScreenIcon);
        setButtonIcon(fullScreenFullScreenBtn, fullScreenIcon);

        // In theater mode both full-screen buttons are hidden, so a tap on them cannot overwrite
        // mode 2.
        if (isModeTwo) {
            fullScreenBtn.setVisibility(View.GONE);
            fullScreenFullScreenBtn.setVisibility(View.GONE);
        } else {
            fullScreenBtn.setVisibility(View.VISIBLE);
            fullScreenFullScreenBtn.setVisibility(View.VISIBLE);
        }
    }

    private void setButtonIcon(View view, int resId) {
        // MenuItemLayout is tested first and gets its icon through setImageRes; views of neither
        // type are left unchanged.
        if (view instanceof MenuItemLayout) {
            ((MenuItemLayout) view).setImageRes(resId);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    private void setTheaterMode(boolean theaterMode) {
        // room mode: 0 normal, 1 full screen, 2 theater
        int mode = theaterMode ? 2 : 0;
        getRoomState().setModeType(mode);
        refreshButtons();
        postEventId(8283);
        if (theaterMode) {
            AppLogger.logEvent(getActivity(), "liveroom", "Theater-Mode", "null", (Map) null);
        }
    }

    private void setFullScreenMode(boolean mode, boolean showText) {
        if (mode) {
            // The loading text appears only for user clicks; event-driven calls pass showText
            // false.
            if (showText) {
                showLoading(getString4(R.string.liveroom_fullscreen_mode_close));
            }
        } else {
            if (showText) {
                showLoading(getString4(R.string.liveroom_fullscreen_mode_open));
            }
        }
        int state = mode ? 1 : 0;
        getRoomState().setModeType(state);
        refreshButtons();
        postEventId(8318);
    }

    @OnClick({R.id.theater_mode_btn, R.id.p_fullscreen_theater_mode_btn, R.id.full_screen_btn, R.id.p_fullscreen_full_screen_btn})
    public void onClick(View v) {
        if (LiveRecordState.getInstance().getRecording()) {
            return;
        }
        switch (v.getId()) {
            case R.id.theater_mode_btn:
                // Toggles theater mode, while the full-screen theater button below only ever turns
                // it off.
                setTheaterMode(!isModeTwo());
                break;
            case R.id.p_fullscreen_theater_mode_btn:
                setTheaterMode(false);
                sendLightUpEvent(true, true);
                break;
            case R.id.full_screen_btn:
            case R.id.p_fullscreen_full_screen_btn:
                setFullScreenMode(!isModeOne(), true);
                break;
        }
    }
}
