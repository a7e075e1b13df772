/*
 * Carries the host delegate so playFaceGiftInQueue can restart hints and slide the banner.
 */
package com.ixvivel.android.modules.livepusher.face_gift;

class HostGiftCallback implements FaceGiftController.GiftCallback {

    final HostFaceGiftDelegate delegate;

    HostGiftCallback(HostFaceGiftDelegate delegate) {
        this.delegate = delegate;
    }
}
