/*
 * Click handler that opens the portrait pusher editing screen from the go-live activity; the
 * result returns to that activity tagged with request code 102.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.content.Intent;
import android.view.View;

import app.common.util.view.OnViewClickListener;

class PortraitPusherClickListener extends OnViewClickListener {
    private final GameGoLiveActivity activity;

    PortraitPusherClickListener(GameGoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        Intent intent = new Intent(activity.getCurrentActivity(), EditPortraitPusherActivity.class);
        activity.startActivityForResult(intent, 102);
    }
}
