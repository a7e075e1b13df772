/*
 * Handles errors from the face library. Every error is logged, and for error code 4 the face
 * controller is released and the host is told that face playback stopped. Every error, code 4
 * included, is then reported as an analytics event.
 */
package com.ixvivel.android.modules.livepusher.face_gift;

import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.facealignment.FaceController;

import app.analytics.AppLogger;
import app.log.Logger;

class FaceErrorCallback implements FaceController.FaceCallback {
    final FaceGiftController controller;

    FaceErrorCallback(FaceGiftController controller) {
        this.controller = controller;
    }

    @Override
    public void onError(int errorCode, String errorStr) {
        Logger.debug(controller.logTag, errorStr + " code:" + errorCode, null);
        if (4 == errorCode) {
            controller.releaseFaceController();
            if (controller.stopListener != null) {
                ((HostStopCallback) controller.stopListener).onFaceStop();
            }
        }

        // report
        String s = errorCode + "_" + errorStr;
        // The report value joins code and message with an underscore, so code 2 with message "abc"
        // gives "2_abc".
        AppLogger.logEvent4(AppInitHelper.getContext(), "facegift", "playerror", null, null, null, s);
    }
}
