// Stand-in for the WebRTC Android library (org.webrtc), a native media engine no registry serves:
// told the statistics of a connection.
package org.webrtc;

public interface StatsObserver {
    void onComplete(StatsReport[] reports);
}
