/*
 * Forwards push-controller events to the recording activity. A non-null config change reorients
 * the camera and copies the preview size into the media model when one exists. An error is
 * reported with code 0. Readiness stores a true soft-disable flag in moment preferences, then
 * finishes the activity.
 */
package com.ixvivel.android.modules.video.record;

import live.push.PushController;
import live.push.config.CameraSettings;
import app.prefs.PrefsProvider;

class PushCallback implements PushController.PushListener {
    final MomentRecordActivity activity;

    PushCallback(MomentRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigChanged(CameraSettings settings) {
        if (null != settings) {
            activity.configureCameraOrientation(settings);
            if (null != activity.mediaModel) {
                activity.mediaModel.videoWidth = settings.previewWidth;
                activity.mediaModel.videoHeight = settings.previewHeight;
            }
        }
    }

    @Override
    public void onError() {
        activity.handleRecordException(0);
    }

    @Override
    public void onReady() {
        PrefsProvider.getMomentPrefs().put(activity.context, "SP_MOMENT_SOFT_DISABLE_KEY", true);
        activity.finish();
    }
}
