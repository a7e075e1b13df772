/*
 * On click, reads whether the activity's toggle button is checked and passes that value to
 * EditPortraitPusherActivity.savePortraitPusher together with the activity.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.view.View;

class PortraitToggleClickListener implements View.OnClickListener {

    final EditPortraitPusherActivity activity;

    PortraitToggleClickListener(EditPortraitPusherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean isChecked = activity.toggleButton.isChecked();
        EditPortraitPusherActivity.savePortraitPusher(activity, isChecked);
    }
}
