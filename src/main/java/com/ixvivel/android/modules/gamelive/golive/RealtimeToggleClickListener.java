/*
 * On click, disables the toggle, copies its checked state into realtimePlaybackEnabled and then
 * starts the update request. Because the toggle is disabled first, no second click can start
 * another update until something enables the button again.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.view.View;

import app.common.util.view.OnViewClickListener;

class RealtimeToggleClickListener extends OnViewClickListener {

    final EditRealtimePlaybackActivity activity;

    RealtimeToggleClickListener(EditRealtimePlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.toggleButton.setEnabled(false);
        activity.realtimePlaybackEnabled = activity.toggleButton.isChecked();
        EditRealtimePlaybackActivity.requestRealtimePlaybackUpdate(activity);
    }
}
