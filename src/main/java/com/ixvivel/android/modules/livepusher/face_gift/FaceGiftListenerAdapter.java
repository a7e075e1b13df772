/*
 * Holds a FaceGiftController reference as a PendingInitTask and adds no behavior of its own.
 */
package com.ixvivel.android.modules.livepusher.face_gift;

class FaceGiftListenerAdapter implements FaceGiftController.PendingInitTask {
    final FaceGiftController controller;

    FaceGiftListenerAdapter(FaceGiftController controller) {
        this.controller = controller;
    }
}
