// Stand-in for the WebRTC Android library (org.webrtc), a native media engine no registry serves:
// the software encoders.
package org.webrtc;

public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
}
