// Stand-in for the WebRTC Android library (org.webrtc), a native media engine no registry serves:
// what makes video decoders.
package org.webrtc;

public interface VideoDecoderFactory {
}
