/*
 * Upload callback for a new avatar picture: a returned url is handed to
 * EditProfileActivity.updateAvatar, while an error shows a failure toast and dismisses the
 * activity's progress dialog. Progress reports are ignored.
 */
package com.ixvivel.android.modules.me.edit_profile;

import com.pribevel.android.R;
import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.PictureProtocol_v2;

class ProfilePictureCallback implements PictureProtocol_v2.UploadCallback {

    final EditProfileActivity activity;

    ProfilePictureCallback(final EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String url) {

        // A null url is dropped without calling updateAvatar.
        if (url == null) {
            return;
        }
        activity.updateAvatar(url);
    }

    @Override
    public void onError(FailEntity error) {
        activity.showFailToast(error, activity.getStringById(R.string.cmm_fail));
        activity.dismissProgressDialog();
    }

    @Override
    public void onProgress(float progress) {

    }
}
