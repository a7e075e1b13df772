/*
 * Reacts to device rotation and to event 57373. bindView starts an OrientationHelper whose
 * RotateCallback drives the bound player controller and drag layout, and unbindView stops it. For
 * event 57373, theater mode is applied when the device is in landscape or the layout is not full
 * screen. Otherwise the delegate posts 57369 or sends a theater mode event, depending on the mode
 * state.
 */
package com.ixvivel.android.modules.playback.delegate;

import android.view.View;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.view.VideoDragLayout;
import com.ixvivel.android.modules.playback.OrientationHelper;
import com.ixvivel.android.modules.playback.player_v2.PlaybackVideoPlayerController;
import com.ixvivel.android.modules.playback.theater_mode.TheaterModeBase;

public class PlaybackRotateDelegate extends TheaterModeBase {

    @BindView(R.id.playback_controller)
    PlaybackVideoPlayerController playback_controller;

    @BindView(R.id.video_drag_layout)
    VideoDragLayout video_drag_layout;

    private OrientationHelper touchHelper = new OrientationHelper();

    /**
     * Time of the last isDoubleClick call in milliseconds; starting at 0 makes the first call
     * return false.
     */
    long lastClickTime = 0L;

    public PlaybackRotateDelegate(BaseActivity activity) {
        super(activity);
    }

    // true when called again within one second of the previous call
    final boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        boolean isDoubleClick = now - lastClickTime < 1000;
        // The timestamp is updated on every call, so a run of calls each less than one second
        // apart keeps returning true.
        lastClickTime = System.currentTimeMillis();
        return isDoubleClick;
    }

    @Override
    public void unbindView() {
        super.unbindView();
        if (touchHelper != null) {
            touchHelper.stop();
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null) return;
        int eventCode = event.getEventCode();
        if (eventCode == 57373) {
            if (isLandscape()) {
                // In landscape, isLandscape() is true, so this passes false.
                applyActivityTheaterMode(!isLandscape());
            } else {
                if (isLayoutFullScreen()) {
                    // 57369 is posted only when the theater mode state is 0; the isLandscape part
                    // always holds inside this branch.
                    boolean theaterMode = getModeState().getTheaterMode() == 0 && !isLandscape();
                    if (theaterMode) {
                        postEventId(57369);
                    } else {
                        sendTheaterModeEvent();
                    }
                } else {
                    applyActivityTheaterMode(!isLandscape());
                }
            }
        }
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        //noinspection ConstantConditions
        touchHelper.start(getActivity(), new RotateCallback(this));
    }


}
