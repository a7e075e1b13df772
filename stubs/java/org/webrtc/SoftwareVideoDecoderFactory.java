// Stand-in for the WebRTC Android library (org.webrtc), a native media engine no registry serves:
// the software decoders.
package org.webrtc;

public class SoftwareVideoDecoderFactory implements VideoDecoderFactory {
}
