/*
 * Receives the speed-test result for ChooseVideoRateActivity and stores the url of the first entry
 * in speed_tests as pushUrl; later entries are ignored. If the activity is no longer created, the
 * result is null, or the list is null or empty, pushUrl keeps its old value. Failures do nothing.
 */
package com.ixvivel.android.modules.gamelive.golive;

import com.pribevel.common.entity.FailEntity;
import com.ixvivel.android.protocols.LiveRoomProtocol;
import com.ixvivel.android.protocols.entity.SpeedUrlResult;

import java.util.List;

class SpeedUrlListener implements LiveRoomProtocol.NetworkSpeedCallback {

    final ChooseVideoRateActivity activity;

    SpeedUrlListener(ChooseVideoRateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SpeedUrlResult result) {
        if (activity.isCreated() && result != null) {
            List<SpeedUrlResult.SpeedLine> list = result.speed_tests;
            if (list != null && list.size() > 0) {
                activity.pushUrl = result.speed_tests.get(0).url;
            }
        }
    }

    @Override
    public void onFail(FailEntity failEntity) {
    }
}
