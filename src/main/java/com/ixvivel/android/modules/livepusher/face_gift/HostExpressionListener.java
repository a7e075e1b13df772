/*
 * Carries the host delegate for FaceExpressionRunnable, which reads it to check the expected
 * expression and post hints.
 */
package com.ixvivel.android.modules.livepusher.face_gift;

class HostExpressionListener implements FaceGiftController.ExpressionDetectListener {

    final HostFaceGiftDelegate delegate;

    HostExpressionListener(HostFaceGiftDelegate delegate) {
        this.delegate = delegate;
    }
}
