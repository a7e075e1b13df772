/*
 * Applies the GPU turbo switch in the full-screen definition dialog to VideoEnhanceHelper and logs
 * each change through AppLogger as open or close.
 */
package com.ixvivel.android.modules.playback;

import android.widget.CompoundButton;

import com.ixvivel.android.common.helper.VideoEnhanceHelper;

import app.analytics.AppLogger;

class FullScreenGpuTurboListener implements CompoundButton.OnCheckedChangeListener {
    final PlayerDefinitionFullScreenDialog dialog;

    FullScreenGpuTurboListener(PlayerDefinitionFullScreenDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VideoEnhanceHelper.getInstance().setVideoEnhanceEnabled(isChecked);
        // The tag is "playback" only when the host is PlaybackVideoActivity; any other host is
        // logged as "liveroom".
        String activityTag = this.dialog.getBaseActivity() instanceof PlaybackVideoActivity ? "playback" : "liveroom";
        String eventValue = "gputurbo";
        String openKey = isChecked ? "open" : "close";
        AppLogger.logEvent(this.dialog.getBaseActivity(), activityTag, eventValue, openKey, null);
    }
}
