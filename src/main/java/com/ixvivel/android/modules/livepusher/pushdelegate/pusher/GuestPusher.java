/*
 * Operations a guest-stream pusher exposes: camera switching, audio and preview muting, preview
 * start and stop, stopping the push, host-seat visibility, a video filter and a state listener.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate.pusher;

import com.ixvivel.android.modules.livepusher.videofilter.VideoFilterManager;

public interface GuestPusher {
    void switchCamera();

    void setMuted(boolean isMuteAudio);

    VideoFilterManager getVideoFilter();

    boolean stopPushing();

    void setStateListener(PusherStateListener listener);

    void setPreviewMuted(boolean isMuteVideo);

    void startPreview();

    void stopPreview();

    void setHostSeatVisible(boolean muted);
}
