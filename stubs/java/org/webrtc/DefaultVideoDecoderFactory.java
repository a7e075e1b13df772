// Stand-in for the WebRTC Android library (org.webrtc), a native media engine no registry serves:
// the hardware decoders with software ones behind them.
package org.webrtc;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
