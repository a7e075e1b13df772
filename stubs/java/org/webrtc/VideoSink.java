// Stand-in for the WebRTC Android library (org.webrtc), a native media engine no registry serves:
// a consumer of video frames.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
