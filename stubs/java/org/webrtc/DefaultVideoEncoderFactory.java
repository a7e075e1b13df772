// Stand-in for the WebRTC Android library (org.webrtc), a native media engine no registry serves:
// the hardware encoders with software ones behind them.
package org.webrtc;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }
}
