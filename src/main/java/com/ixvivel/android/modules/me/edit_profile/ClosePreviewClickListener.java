/*
 * Closes a PicturePreviewActivity when clicked; PicturePreviewActivity attaches it to mContainer,
 * so a tap there dismisses the preview.
 */
package com.ixvivel.android.modules.me.edit_profile;

import android.view.View;

class ClosePreviewClickListener implements View.OnClickListener {

    final PicturePreviewActivity activity;

    ClosePreviewClickListener(PicturePreviewActivity picturePreviewActivity) {

        this.activity = picturePreviewActivity;
    }

    @Override
    public void onClick(View v) {

        activity.finish();
    }
}
