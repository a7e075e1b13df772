/*
 * Shows or hides three indicator images in response to event-bus codes. bindView looks up the
 * images, and event 8387 hides all of them. Events 8304 (in landscape only) and 8267 call
 * showPoints, which makes them visible only when enhancement tips are due and the float-window
 * player's off-screen mode is both enabled and active. Nothing here hides them on the other
 * events.
 */
package com.ixvivel.android.modules.liveroom_game.video_point;

import android.view.View;
import android.widget.ImageView;

import com.pribevel.android.R;
import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.VideoEnhanceHelper;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.playback.player_v2.OffScreenPlayerWrapper;

public class VideoModelPointDelegate extends LiveRoomDelegate {

    private ImageView modelPoint;
    private ImageView landscapePoint;
    private ImageView fullscreenPoint;

    public VideoModelPointDelegate(BaseActivity activityBase) {
        super(activityBase);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // findView may return null if a layout lacks an id, so each use below checks for null.
        modelPoint = (ImageView) findView(R.id.iv_video_model_point);
        landscapePoint = (ImageView) findView(R.id.iv_video_model_landscape_point);
        fullscreenPoint = (ImageView) findView(R.id.iv_video_model_fullscreen_point);
    }

    @Override
    public void onEventBusMainThread(EventWrapper wrapper) {
        // Events are ignored once the activity is no longer active.
        if (wrapper == null || !isActivityActive()) {
            return;
        }

        int eventCode = wrapper.getEventCode();
        if (eventCode == 8304) {
            if (isLandscape()) {
                showPoints();
            }
        } else if (eventCode == 8387) {
            if (modelPoint != null) {
                modelPoint.setVisibility(View.GONE);
            }
            if (landscapePoint != null) {
                landscapePoint.setVisibility(View.GONE);
            }
            if (fullscreenPoint != null) {
                fullscreenPoint.setVisibility(View.GONE);
            }
        } else if (eventCode == 8267) {
            showPoints();
        }

    }

    private void showPoints() {

        // All three conditions must hold; if any fails, the images keep whatever visibility they
        // had.
        if (VideoEnhanceHelper.getInstance().shouldShowVideoEnhanceTips() && FloatWindowManager.getInstance().getPlayer().isOffScreenEnabled() && OffScreenPlayerWrapper.getInstance().isOffScreen()) {
            if (modelPoint != null) {
                modelPoint.setVisibility(View.VISIBLE);
            }

            if (landscapePoint != null) {
                landscapePoint.setVisibility(View.VISIBLE);
            }

            if (fullscreenPoint != null) {
                fullscreenPoint.setVisibility(View.VISIBLE);
            }
        }
    }
}
