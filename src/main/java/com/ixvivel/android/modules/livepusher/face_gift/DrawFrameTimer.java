/*
 * Samples the drawing frame rate for a FaceGiftController over a fixed countdown. Each tick asks
 * the fps monitor for a frame reading of the current filter, and the finish closes the sampling
 * and marks the controller's normal draw as done.
 */
package com.ixvivel.android.modules.livepusher.face_gift;

import android.os.CountDownTimer;

import app.log.Logger;

class DrawFrameTimer extends CountDownTimer {
    final FaceGiftController controller;

    DrawFrameTimer(FaceGiftController controller, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.controller = controller;
    }

    @Override
    public void onFinish() {
        // The finish step is skipped entirely when the monitor is gone, so normalDrawFinished
        // stays false and faceGiftTimer keeps its reference.
        if (controller.fpsMonitor != null) {
            controller.fpsMonitor.finishGetNormalDrawFrame();
            controller.normalDrawFinished = true;
            controller.faceGiftTimer = null;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (controller.fpsMonitor != null && controller.filterEditable != null) {
            float frames = controller.fpsMonitor.tryGetNormalDrawFrame(controller.filterEditable);
            Logger.debug(controller.logTag + " tryGetNormalDrawFrame frame:" + frames);
        }
    }
}
