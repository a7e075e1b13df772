/*
 * Handles the GPU turbo switch by passing the new checked state to the shared video-enhance
 * helper, then logging an "open" or "close" event against the dialog's base activity.
 */
package com.ixvivel.android.modules.liveroom.topinfo;

import android.widget.CompoundButton;

import com.ixvivel.android.common.helper.VideoEnhanceHelper;

import app.analytics.AppLogger;

class GpuTurboListener implements CompoundButton.OnCheckedChangeListener {
    final VideoModelDialogV2 dialog;

    GpuTurboListener(VideoModelDialogV2 videoModelDialogV2) {
        this.dialog = videoModelDialogV2;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VideoEnhanceHelper.getInstance().setVideoEnhanceEnabled(isChecked);
        AppLogger.logEvent(dialog.getBaseActivity(), "liveroom", "gputurbo", isChecked ? "open" : "close", null);
    }
}
