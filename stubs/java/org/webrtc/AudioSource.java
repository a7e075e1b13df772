// Stand-in for the WebRTC Android library (org.webrtc), a native media engine no registry serves:
// an audio source (the microphone).
package org.webrtc;

public class AudioSource extends MediaSource {
}
