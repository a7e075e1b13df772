/*
 * Receives the result of a cover-image upload for EditPlaybackActivity. A non-empty URL is stored
 * and shown, and an error shows its message. Both outcomes dismiss the progress dialog.
 */
package com.ixvivel.android.modules.playback;

import android.text.TextUtils;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.PictureProtocol_v2;

class PictureUploadCallback implements PictureProtocol_v2.UploadCallback {
    final EditPlaybackActivity activity;

    PictureUploadCallback(EditPlaybackActivity activity){
        this.activity = activity;
    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onSuccess(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // sourceId is later resolved into video_pic by EditPlaybackSaveCallback when the edit
            // is saved.
            this.activity.sourceId = imageUrl;
            EditPlaybackActivity.showVideoPic(this.activity, imageUrl);
        }
        this.activity.dismissProgressDialog();
    }

    @Override
    public void onError(FailEntity error) {
        if (error != null) {
            this.activity.showLongToast(error.message);
        }
        this.activity.dismissProgressDialog();
    }
}
