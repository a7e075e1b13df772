// Stand-in for the WebRTC Android library (org.webrtc), a native media engine no registry serves:
// a source of captured video frames.
package org.webrtc;

public interface VideoCapturer {
    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void changeCaptureFormat(int width, int height, int framerate);

    void dispose();

    boolean isScreencast();
}
