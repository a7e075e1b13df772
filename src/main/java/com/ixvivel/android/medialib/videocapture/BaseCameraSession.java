/*
 * Defines the contract for a camera capture session: callers start it with a preview texture and
 * requested size and frame rate, stop it, and get preview-size, start, stop and failure events
 * through a callback.
 */
package com.ixvivel.android.medialib.videocapture;

import android.graphics.SurfaceTexture;

public interface BaseCameraSession {
    interface CreateSessionCallback {
        void onCameraPreviewSize(int width, int height);
        void onCameraStart(int cameraId);
        void onCameraStop();
        void onFailure(FailureType error, String errorDescription);
    }

    enum SessionState{
        IDLE,
        RUNNING,
        STOPPED,
    }

    enum FailureType{
        ERROR,  //其他
        DISCONNECTED,  //连接断开
    }

    void start(SurfaceTexture st, int cameraId, int requestedWidth, int requestedHeight, int requestedFps);
    void stop();
}
