/*
 * Click handler that opens the realtime playback editor, passing the activity's current on/off
 * flag under KEY_REALTIME_PLAYBACK_ENABLE; the result returns to the activity with request code
 * 103.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.content.Intent;
import android.view.View;

import app.common.util.view.OnViewClickListener;

class RealtimePlaybackClickListener extends OnViewClickListener {
    private final GameGoLiveActivity activity;

    RealtimePlaybackClickListener(GameGoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        Intent intent = new Intent(activity.getCurrentActivity(), EditRealtimePlaybackActivity.class);
        intent.putExtra("KEY_REALTIME_PLAYBACK_ENABLE",
                activity.realTimePlaybackEnabled);
        activity.startActivityForResult(intent, 103);
    }
}
