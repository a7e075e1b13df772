// Stand-in for the WebRTC Android library (org.webrtc), a native media engine no registry serves:
// an audio track and its playout volume.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    private double volume = 1.0;

    AudioTrack(String id) {
        super(id);
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }
}
