// Stand-in for the WebRTC Android library (org.webrtc), a native media engine no registry serves:
// a video source fed by a capturer.
package org.webrtc;

public class VideoSource extends MediaSource {
    private int width;
    private int height;
    private int fps;

    public void adaptOutputFormat(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }
}
