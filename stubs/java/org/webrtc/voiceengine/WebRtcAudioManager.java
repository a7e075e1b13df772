// Stand-in for the WebRTC Android library (org.webrtc), a native media engine no registry serves:
// whether OpenSL ES audio is kept off.
package org.webrtc.voiceengine;

public class WebRtcAudioManager {
    private static boolean blacklistDeviceForOpenSLESUsage;

    public static synchronized void setBlacklistDeviceForOpenSLESUsage(boolean enable) {
        blacklistDeviceForOpenSLESUsage = enable;
    }
}
