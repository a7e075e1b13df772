/*
 * Forwards expression detection results from the face library to the host's expression listener,
 * handing each result to the UI thread by posting a FaceExpressionRunnable on the expression hint
 * view.
 */
package com.ixvivel.android.modules.livepusher.face_gift;

import com.ixvivel.facealignment.FaceController;
import com.ixvivel.facealignment.sdk.FAWrapper;

class ExpressionDetectListener implements FaceController.OnExpressionDetectListener {

    final FaceGiftController controller;

    ExpressionDetectListener(FaceGiftController controller) {
        this.controller = controller;
    }

    @Override
    public void onExpressionDetected(FAWrapper.FaceDetectResult result) {
        if (controller.expressionListener != null) {
            // The cast assumes the registered listener is a HostExpressionListener; any other type
            // throws ClassCastException.
            HostExpressionListener listener = (HostExpressionListener) controller.expressionListener;
            listener.delegate.expressionHintLayout.post(new FaceExpressionRunnable(listener, result));
        }
    }
}
