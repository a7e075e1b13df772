/*
 * Turns one face-detection result into an expression key. When that key equals the expression the
 * host is currently waiting for, it re-sends hint message 100. It does nothing while the activity
 * is inactive or when no expression is expected.
 */
package com.ixvivel.android.modules.livepusher.face_gift;

import com.ixvivel.facealignment.sdk.FAWrapper;

class FaceExpressionRunnable implements Runnable {

    final HostExpressionListener owner;
    final FAWrapper.FaceDetectResult result;

    FaceExpressionRunnable(HostExpressionListener owner, FAWrapper.FaceDetectResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // The activity check comes first, so no handler message is ever posted for a screen that
        // is no longer active.
        if (!owner.delegate.isActivityActive()) {
            return;
        }

        if (result == null || owner.delegate.currentExpression == null) {
            return;
        }

        // Any result other than the four listed leaves the key null, so nothing is sent. For
        // example, FACE_AND_SMILE gives "smile", which fires only if currentExpression is also
        // "smile".
        String expressionKey = null;
        if (result != null) {
            if (result == FAWrapper.FaceDetectResult.FACE_AND_SMILE) {
                expressionKey = "smile";
            } else if (result == FAWrapper.FaceDetectResult.FACE_AND_OPEN_MOUTH) {
                expressionKey = "open_mouth";
            } else if (result == FAWrapper.FaceDetectResult.FACE_AND_BLINK_EYE) {
                expressionKey = "blink_eye";
            } else if (result == FAWrapper.FaceDetectResult.FACE_AND_DUCKFACE) {
                expressionKey = "duck_face";
            }
        }
        if (expressionKey != null
                && expressionKey.equals(owner.delegate.currentExpression)) {
            // Removing any pending copy before sending leaves exactly one message 100 queued,
            // however many matches arrive in a row.
            owner.delegate.hintHandler.removeMessages(100);
            owner.delegate.hintHandler.sendEmptyMessage(100);
        }
    }
}
