// Stand-in for the WebRTC Android library (org.webrtc), a native media engine no registry serves:
// told how an SDP was made or set.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
