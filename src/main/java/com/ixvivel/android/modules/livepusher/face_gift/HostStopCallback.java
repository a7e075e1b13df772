/*
 * Releases the shared FaceGiftManager instance when the face stop callback is invoked.
 */
package com.ixvivel.android.modules.livepusher.face_gift;

class HostStopCallback implements FaceGiftController.FaceStopListener {

    HostStopCallback(HostFaceGiftDelegate delegate) {

    }

    public void onFaceStop() {
        FaceGiftManager.getInstance().release();
    }
}
