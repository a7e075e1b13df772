/*
 * Receives the watermark job's outcome on the main thread and finishes the Twitter share. Both
 * paths hide the progress dialog and then act only while the host's Twitter status flag is still
 * false.
 */
package com.ixvivel.android.modules.playback.share;

import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;

class ShareUploadCallback implements WatermarkManager.ResultCallback {

    final PlaybackShareController             controller;
    final PlaybackShareController.ShareTarget target;

    ShareUploadCallback(PlaybackShareController controller,  PlaybackShareController.ShareTarget target) {
        this.controller = controller;
        this.target     = target;
    }

    /**
     * Does nothing once the activity is gone. Otherwise it fills the progress to 100 before hiding
     * the dialog, then shares the saved file.
     */
    public void onUploadSuccess(String filePath) {
        if (controller.isActivityActive()) {
            ShareRequest request = (ShareRequest) target;
            request.host.progressDialog.setProgress(100.0f);
            request.host.progressDialog.hide();
            if (!request.host.shareStatus.get("com.twitter.android")) {
                request.host.shareToTwitter(request.entity, filePath);
            }
        }
    }

    /**
     * No activity check here, so the dialog is hidden even after the view is gone; the failure
     * toast is skipped when the Twitter flag is already true.
     */
    public void onUploadError(String errorMsg) {
        ShareRequest request = (ShareRequest) target;
        request.host.progressDialog.hide();
        if (!request.host.shareStatus.get("com.twitter.android")) {
            ToastUtils.showToast(request.host.getActivity(), R.string.share_failed, Toast.LENGTH_SHORT);
        }
    }
}
