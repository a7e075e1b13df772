// Stand-in for the Agora RTC SDK 2.x (io.agora.rtc), a native real-time video engine no registry serves:
// the callbacks the engine makes, each empty until a subclass overrides it, and the statistics
// objects it passes.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    /**
     * RtcStats here has fewer fields than the SDK's class, which also reports values such as
     * lastmileDelay, so code that reads those fields will not compile against this stub.
     */
    public static class RtcStats {
        public int totalDuration;
        public int txBytes;
        public int rxBytes;
        public int txKBitRate;
        public int rxKBitRate;
        public int users;
        public double cpuTotalUsage;
        public double cpuAppUsage;
    }

    public static class LocalVideoStats {
        public int sentBitrate;
        public int sentFrameRate;
    }

    public static class RemoteVideoStats {
        public int uid;
        public int delay;
        public int width;
        public int height;
        public int receivedBitrate;
        public int receivedFrameRate;
        public int rxStreamType;
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
    }

    public void onRemoteVideoStateChanged(int uid, int state) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onAudioQuality(int uid, int quality, short delay, short lost) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onStreamPublished(String url, int error) {
    }

    public void onStreamUnpublished(String url) {
    }

    public void onTranscodingUpdated() {
    }

    public void onConnectionLost() {
    }

    public void onConnectionInterrupted() {
    }

    public void onRequestToken() {
    }

    public void onError(int err) {
    }

    public void onWarning(int warn) {
    }
}
