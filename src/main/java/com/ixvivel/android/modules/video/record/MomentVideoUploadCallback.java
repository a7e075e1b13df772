/*
 * Receives the video upload results for the moment publish screen. Success ends the upload state
 * through cancelUpload, stores the returned video URL on the activity and hands control to
 * uploadAndPublish. Failure ends the upload state and shows a short toast. Each progress value is
 * forwarded unchanged to the activity's progress display.
 */
package com.ixvivel.android.modules.video.record;

import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.utils.ToastUtils;

class MomentVideoUploadCallback extends ShareResultCallback {
    final MomentPublishActivity activity;

    MomentVideoUploadCallback(MomentPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String videoUrl) {
        this.activity.cancelUpload();
        this.activity.videoUrl = videoUrl;
        this.activity.uploadAndPublish();
    }

    @Override
    public void onFail(FailEntity entity) {
        this.activity.cancelUpload();
        MomentPublishActivity momentPublishActivity2 = this.activity;
        ToastUtils.show(momentPublishActivity2.getCurrentActivity(), R.string.moment_publish_upload_mp4_fail, Toast.LENGTH_SHORT);
    }

    @Override
    public void onProgress(float progress) {
        MomentPublishActivity momentPublishActivity = this.activity;
        momentPublishActivity.setUploadProgress(progress);
    }
}
