/*
 * Shows a portrait and a landscape prompt offering a bitrate switch when the delegate is not
 * rendering a manually chosen stream above 360 pixels, and handles the user's answer.
 * scheduleAutoHide arms two main-thread timers: after 5 seconds the show check runs, and after 8
 * seconds the tips are hidden if rendering has resumed. Confirming hides the tips, stops playback
 * through the delegate and sets the switched flag, which the next scheduleAutoHide clears.
 * Declining only hides the tips and cancels a pending show check. Visibility changes are posted to
 * the activity's UI thread.
 */
package com.ixvivel.android.modules.liveroom.video;

import android.os.Looper;
import android.view.View;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.size_window_link.RoomSizeWindowLinkDelegate;
import com.ixvivel.android.modules.liveroom.video.smoothstreaming.AutoCmodeManager;
import com.ixvivel.android.modules.liveroom_game.playback.PlaybackController;

import app.analytics.AppLogger;

public class BitrateSwitchTipController
{
    private BaseActivity activity;
    private VideoShowDelegate delegate;
    /**
     * Bound to the main looper, so both delayed runnables run on the main thread.
     */
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper());
    private View tipView = null, landscapeTipView;
    /**
     * Wall-clock milliseconds of the last time the tips were made visible; stays 0 until they
     * first appear.
     */
    private long lastShowTime = 0;
    private boolean switched = false;

    /**
     * Either tip view may be null; a view's confirm and decline buttons are wired only when that
     * view is present.
     */
    public BitrateSwitchTipController(BaseActivity activity, View tipView, VideoShowDelegate delegate, View landtipView){
        this.activity = activity;
        this.delegate = delegate;
        this.tipView = tipView;

        this.landscapeTipView = landtipView;

        if(this.tipView != null){
            this.tipView.findViewById(R.id.tv_ok).setOnClickListener(v -> confirmSwitch());
            this.tipView.findViewById(R.id.tv_not).setOnClickListener(v -> hideTips());
        }

        if(this.landscapeTipView != null){
            this.landscapeTipView.findViewById(R.id.tv_ok_landscape).setOnClickListener(v -> confirmSwitch());
            this.landscapeTipView.findViewById(R.id.tv_not_landscape).setOnClickListener(v -> hideTips());
        }
    }

    /**
     * The tips are hidden even when the delegate is null, but playback is stopped, switched set
     * and the event logged only when a delegate exists.
     */
    private synchronized void confirmSwitch() {
        hideTips();
        if(delegate!=null){
            delegate.stopPlayback();
            switched = true;
            AppLogger.logEvent(AppInitHelper.getContext(), String.valueOf(delegate.getRoomMode()), "liveroom", "switch_bitrate", "determine", null, null);
        }
    }

    public long getLastShowTime()
    {
        return lastShowTime;
    }

    public boolean isSwitched()
    {
        return switched;
    }

    public void hideTips(){
        if(activity!=null){
            activity.runOnUiThread(() ->{
                if(tipView != null){
                    tipView.setVisibility(View.GONE);
                }

                if(landscapeTipView != null){
                    landscapeTipView.setVisibility(View.GONE);
                }
            });
        }
        // Cancels an armed show check so a dismissed tip does not reappear; the 8-second rendering
        // check stays scheduled.
        if(handler!=null) handler.removeCallbacks(hideRunnable);
    }

    /**
     * Calling again removes and re-posts both runnables, so repeated calls push both deadlines
     * forward from the latest call.
     */
    public void scheduleAutoHide() {
        switched = false;
        if(handler != null){
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 5000);

            handler.removeCallbacks(hintErrorRunnable);
            handler.postDelayed(hintErrorRunnable, 8000);
        }
    }

    // Hides the tips once rendering has resumed
    private final Runnable hintErrorRunnable = () -> {
        if(delegate != null && delegate.isRendering()){
            hideTips();
        }
    };

    // Shows the tips when a non-auto mode above 360p is selected and nothing else blocks them
    private final Runnable hideRunnable = () ->  {
        LiveRoomDelegate delegate = this.delegate;
        BaseActivity activity = this.activity;
        if(delegate == null || activity == null){
            return;
        }
        AutoCmodeManager smoothStreamingConfig = delegate.getSmoothStreamingConfig();
        boolean isH = false;
        if(smoothStreamingConfig != null){
            // Example: a manual mode with pixel 480 gives isH true; pixel 360, a null current mode
            // or auto mode gives false and the tip stays hidden.
            isH = (smoothStreamingConfig.getCurrentCmode() != null && smoothStreamingConfig.getCurrentCmode().pixel > 360 && !smoothStreamingConfig.isAutoMode());
        }
        boolean rendering = this.delegate.isRendering();
        boolean sixSeat = this.delegate.isSixSeatMultiGuest();
        // Any one of these conditions suppresses the tip: active rendering, a low or automatic
        // mode, six-seat multi-guest, a pending link request or active playback.
        if (rendering || !isH || sixSeat || RoomSizeWindowLinkDelegate.linkRequested || PlaybackController.getInstance().isActive()) {
            return;
        }
        activity.runOnUiThread(() ->  {
            if(tipView != null){
                tipView.setVisibility(View.VISIBLE);
            }

            if(landscapeTipView != null){
                landscapeTipView.setVisibility(View.VISIBLE);
            }

            // Recorded on the UI thread only when the tips are actually shown.
            lastShowTime = System.currentTimeMillis();
            AppLogger.logEvent(AppInitHelper.getContext(), String.valueOf(this.delegate.getRoomMode()), "liveroom", "switch_bitrate", "show", null, null);
        });
    };

}
