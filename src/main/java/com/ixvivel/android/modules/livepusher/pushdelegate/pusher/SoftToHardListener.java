/*
 * Switches the live stream from software to hardware encoding when the SDK signals it. It applies
 * hardware encode parameters from the pusher's StartLiveEntity to the current StreamConfig, sets
 * an encoder name built with the label "hard", and turns soft encoding off. It then disables local
 * video and logs a softtohard event. Nothing happens if the inner pusher or the entity is null.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate.pusher;

import com.ixvivel.android.protocols.entity.StartLiveEntity;

import app.analytics.AppLogger;
import app.session.UserSession;
import app.stream.config.StreamConfig;
import app.live.sdk.stream.push.LivePusher;

class SoftToHardListener implements LivePusher.SoftToHardCallback {
    final RTMPPusher pusher;

    SoftToHardListener(RTMPPusher pusher) {
        this.pusher = pusher;
    }

    @Override
    public void onSoftToHard() {
        if (this.pusher.pusher == null) {
            return;
        }

        StartLiveEntity entity = this.pusher.getVideoHeight();
        if (entity == null) {
            return;
        }

        StreamConfig c = this.pusher.pusher.getStreamConfig();
        this.pusher.applyHardEncodeParams(c, entity);
        // The encoder name combines the video filter, the label "hard" and the entity.
        String encoderName = RTMPPusher.buildRtmpUrl(this.pusher.getAgoraVideoFilter(), "hard", entity);
        c.encoderName = encoderName;
        // The config and the soft flag are both set before the encoder label is updated.
        this.pusher.pusher.setSoftEncode(false);
        this.pusher.setLocalVideoEnabled(false);
        AppLogger.logEvent(this.pusher.getActivity(), String.valueOf(UserSession.getUserId()), "golive", "softtohard", null, null, null);
    }
}
