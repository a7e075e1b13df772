/*
 * Opens EditGoLiveTitleActivity filled with the activity's current liveTitle and liveNotice. The
 * values are read at click time, so the editor shows whatever the activity holds then. Request
 * code 100 routes the result back to GameGoLiveActivity's onActivityResult.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.view.View;

import com.ixvivel.android.modules.livepusher.EditGoLiveTitleActivity;

import app.common.util.view.OnViewClickListener;

class GoLiveTitleClickListener extends OnViewClickListener {
    final GameGoLiveActivity activity;

    GoLiveTitleClickListener(GameGoLiveActivity gameGoLiveActivity) {
        this.activity = gameGoLiveActivity;
    }

    @Override
    public void onViewClick(View v) {
        this.activity.startActivityForResult(EditGoLiveTitleActivity.createIntent(this.activity.context, this.activity.liveTitle, this.activity.liveNotice, "2", "1"), 100);
    }
}
