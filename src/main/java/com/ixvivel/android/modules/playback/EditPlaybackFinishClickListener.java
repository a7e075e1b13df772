package com.ixvivel.android.modules.playback;

import android.view.View;

/**
 * The change-cover button: opens the photo picker; keeps no state beyond the owning activity.
 */
class EditPlaybackFinishClickListener implements View.OnClickListener {
    final EditPlaybackActivity activity;

    EditPlaybackFinishClickListener(EditPlaybackActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showPickPhotoDialog();
    }
}
