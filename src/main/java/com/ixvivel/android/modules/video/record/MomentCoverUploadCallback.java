/*
 * Handles the result of uploading the cover image for a moment: success closes the progress
 * dialog, stores the returned URL on the activity and continues with publishVideo, while failure
 * closes the dialog and shows a short toast.
 */
package com.ixvivel.android.modules.video.record;

import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;

class MomentCoverUploadCallback extends ShareResultCallback {
    final MomentPublishActivity activity;

    MomentCoverUploadCallback(MomentPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String coverUrl) {
        this.activity.dismissProgressDialog();
        this.activity.coverUrl = coverUrl;
        this.activity.publishVideo();
    }

    @Override
    public void onFail(FailEntity entity) {
        this.activity.dismissProgressDialog();
        ToastUtils.show(this.activity.getCurrentActivity(), R.string.moment_publish_upload_cover_fail, Toast.LENGTH_SHORT);
    }

    @Override
    public void onProgress(float progress) {
    }
}
