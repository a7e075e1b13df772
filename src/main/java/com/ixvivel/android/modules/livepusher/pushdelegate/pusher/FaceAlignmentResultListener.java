/*
 * Listens for face-alignment results. When a non-null result has face alignment enabled, it logs
 * the result under the FaceGiftManager tag and records a facegift start event; any other result is
 * ignored.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate.pusher;

import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.facealignment.FilterTester;

import app.analytics.AppLogger;
import app.log.Logger;

class FaceAlignmentResultListener implements FilterTester.OnResultListener {
    FaceAlignmentResultListener(RTMPPusher pusher) {
    }

    @Override
    public void onResult(FilterTester.Result result, String message) {
        if (result != null) {
            if (result.enableFaceAlignment) {
                Logger.debug("FaceGiftManager", result.toString(), null);
                AppLogger.logEvent(AppInitHelper.getContext(), null, "facegift", "start_face_gift", null, "1", "start face gift succcess");
            }

        }
    }
}
