/*
 * A Runnable that logs the size of the controller's gift queue and then calls its
 * playFaceGiftInQueue.
 */
package com.ixvivel.android.modules.livepusher.face_gift;

import app.log.Logger;

class PlayQueueRunnable implements Runnable {
    final FaceGiftController controller;

    PlayQueueRunnable(FaceGiftController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        Logger.debug(controller.logTag, "playFaceGiftInQueue queue size:" + controller.giftQueue.size(), null);
        controller.playFaceGiftInQueue();
    }
}
