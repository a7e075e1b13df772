/*
 * Re-enables EditRealtimePlaybackActivity's toggle when a request ends, in both the failure and
 * the result case, so the button can be used again either way. It does nothing if isCreated() is
 * false or the toggle is null, and it does not inspect the result content.
 */
package com.ixvivel.android.modules.gamelive.golive;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;

class ToggleEnableCallback implements RequestCallback {

    final EditRealtimePlaybackActivity activity;

    ToggleEnableCallback(EditRealtimePlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(FailEntity failEntity) {
        if (activity.isCreated() && activity.toggleButton != null) {
            activity.toggleButton.setEnabled(true);
        }
    }

    @Override
    public void onResult(ResultEntity resultEntity) {
        if (activity.isCreated() && activity.toggleButton != null) {
            activity.toggleButton.setEnabled(true);
        }
    }
}
