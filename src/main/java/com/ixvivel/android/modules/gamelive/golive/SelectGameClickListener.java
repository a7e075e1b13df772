/*
 * Click handler that opens the game picker for the mobile type through
 * SelectGameActivity.createIntent, passing the activity's current mobile game; the result returns
 * with request code 101.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.content.Intent;
import android.view.View;

import app.common.util.view.OnViewClickListener;

class SelectGameClickListener extends OnViewClickListener {
    private final GameGoLiveActivity activity;

    SelectGameClickListener(GameGoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        Intent intent = SelectGameActivity.createIntent(activity,
                "mobile", activity.mobileGame);
        activity.startActivityForResult(intent, 101);
    }
}
