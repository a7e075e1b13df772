/*
 * Applies a loaded real-time playback configuration to GameGoLiveActivity. It records the switch
 * state, shows or hides the playback row according to permission, and then calls
 * refreshRealTimeSwitch. Nothing is changed if isCreated() is false or if the config or its inner
 * config is null. Failures are ignored.
 */
package com.ixvivel.android.modules.gamelive.golive;

import android.view.View;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.entity.RealtimePlaybackConfig;
import com.ixvivel.android.protocols.live.GameLiveProtocol;

class RealtimePlaybackConfigCallback implements GameLiveProtocol.RealtimePlaybackCallback {

    final GameGoLiveActivity activity;

    RealtimePlaybackConfigCallback(GameGoLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigLoaded(RealtimePlaybackConfig realtimePlaybackConfig) {
        if (activity.isCreated() && realtimePlaybackConfig != null && realtimePlaybackConfig.config != null) {
            // Only a permission value of 1 counts as granted; 0 or any other value hides the row.
            boolean hasPermission = realtimePlaybackConfig.config.permission == 1;
            GameGoLiveActivity gameGoLiveActivity = activity;
            // A switch_status of 1 sets the flag to true and any other value sets it to false. The
            // flag is written even when the divider or container view is null, and before the
            // refresh call at the end.
            gameGoLiveActivity.realTimePlaybackEnabled = realtimePlaybackConfig.config.switch_status == 1;
            if (gameGoLiveActivity.realTimeDivider != null && gameGoLiveActivity.realTimerPlaybackContainer != null) {
                if (hasPermission) {
                    // Without permission the row is GONE, so it takes up no space.
                    gameGoLiveActivity.realTimeDivider.setVisibility(View.VISIBLE);
                    gameGoLiveActivity.realTimerPlaybackContainer.setVisibility(View.VISIBLE);
                } else {
                    gameGoLiveActivity.realTimeDivider.setVisibility(View.GONE);
                    gameGoLiveActivity.realTimerPlaybackContainer.setVisibility(View.GONE);
                }
            }
            gameGoLiveActivity.refreshRealTimeSwitch();
        }
    }

    @Override
    public void onFailure(FailEntity failEntity) {
    }
}
