/*
 * Builds an Agora LiveTranscoding layout with one full-canvas local video and small guest windows
 * on the right edge, and sends it to the engine. applyConfig creates the transcoding settings
 * once, from the canvas size, bitrate, frame rate and audio profile. setLinkedUsers stores the
 * guest list in guestEntity and calls updateLayout. Under lock, and only while joinState is 0,
 * updateLayout hands off to updateTranscodingLayout. That method turns each linked user into a
 * TranscodingUser, attaches the serialized guestEntity and a background, and passes everything to
 * rtcEngine. Stream-published events are reposted to mainHandler, and leaveAndDestroy unpublishes,
 * leaves the channel and destroys the engine.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate.agora_pusher;

import app.session.UserSession;
import app.util.CommonUtils;
import com.google.gson.Gson;
import com.pribevel.android.R;
import com.pribevel.common.utils.EncodeUtils;
import com.ixvivel.android.agora.AgoraBaseWrapper;
import com.ixvivel.android.agora.AgoraConfig;
import com.ixvivel.android.agora.SizeWindowGuestEntity;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.AgoraImage;

import java.util.ArrayList;
import java.util.List;

public class SizeWindowTranscodingPusher extends AgoraBaseWrapper {

    private LiveTranscoding transcodingConfig;
    private Gson gson;
    /**
     * Holds the guest list and type. The list places the windows, and the whole entity is
     * serialized into the transcoding's extra info.
     */
    protected SizeWindowGuestEntity guestEntity = new SizeWindowGuestEntity();

    /**
     * Set only through setJoinState. updateLayout does nothing unless this is 0, while
     * leaveAndDestroy calls leaveChannel only when it is non-zero.
     */
    private int joinState;


    /**
     * Rebuilds the user list and sends the whole config. It needs applyConfig to have run, a live
     * engine and a positive canvas size, and it sends nothing when the guest list is null or
     * empty.
     */
    private void updateTranscodingLayout() {
        if (transcodingConfig == null || rtcEngine == null || transcodingConfig.width <= 0 || transcodingConfig.height <= 0)
            return;

        int width = transcodingConfig.width;
        int height = transcodingConfig.height;
        int userId = config.userId;
        List<MsgOnLiveData.LinkedUser> list = guestEntity.userList;
        ArrayList<LiveTranscoding.TranscodingUser> users = null;
        if (list != null && list.size() != 0) {
            users = new ArrayList<LiveTranscoding.TranscodingUser>(list.size());

            for (int i = 0; i < list.size(); i++) {
                MsgOnLiveData.LinkedUser user = list.get(i);
                int nUserId = user.user_id;
                LiveTranscoding.TranscodingUser bigVideo;


                // The user whose id matches config.userId fills the canvas at zOrder 1. Every
                // other user becomes a small window drawn above it at zOrder 2.
                if (nUserId == userId) {
                    bigVideo = new LiveTranscoding.TranscodingUser();
                    bigVideo.uid = nUserId;
                    bigVideo.x = 0;
                    bigVideo.y = 0;
                    bigVideo.width = width;
                    bigVideo.height = height;
                    bigVideo.zOrder = 1;
                    bigVideo.alpha = 1;
                } else {
                    double w = width;
                    double h = height;
                    // Each small window is a third of the canvas wide and a quarter high, aligned
                    // to the right edge. For a 720x1280 canvas: 240x320 at x 480. Position 1 gets
                    // y 640 and position 2 gets y 320, so the two windows meet at the vertical
                    // centre. Any other position leaves y unassigned.
                    double sw = w / 3d;
                    double sh = h / 4d;
                    int windowIndex = user.position;

                    bigVideo = new LiveTranscoding.TranscodingUser();
                    bigVideo.uid = nUserId;
                    bigVideo.width = (int) sw;
                    bigVideo.height = (int) sh;
                    bigVideo.zOrder = 2;
                    bigVideo.alpha = 1;

                    bigVideo.x = (int) (w - sw);

                    if (windowIndex == 1) {
                        bigVideo.y = (int) (h / 2d);
                    } else if (windowIndex == 2) {
                        bigVideo.y = (int) (h / 2d - sh);
                    }
                }
                if (!users.contains(bigVideo)) {
                    users.add(bigVideo);
                }
            }
        }
        if (users == null) return;

        if (gson == null)
            gson = new Gson();
        // The guest entity is serialized with the shared Gson from CommonUtils and encoded, then
        // attached to the transcoding as userConfigExtraInfo below.
        String data = EncodeUtils.encode(CommonUtils.getGson().toJson(guestEntity));
        // With a profile picture, the resolved image URL is used as a background covering the full
        // canvas. Without one, a fixed color resource is used instead.
        if (UserSession.getCurrentUser().pic != null) {
            String bgUrl = UserSession.getCurrentUser().pic;
            String url = DispatcherUrls.resolveImgUrl(bgUrl);
            AgoraImage agoraImage = new AgoraImage();
            agoraImage.y = 0;
            agoraImage.x = 0;
            agoraImage.height = transcodingConfig.height;
            agoraImage.width = transcodingConfig.width;
            agoraImage.url = url;
            transcodingConfig.backgroundImage = agoraImage;
        } else {
            transcodingConfig.setBackgroundColor(AppInitHelper.getContext().getResources().getColor(R.color.color_ff1d2b2f));
        }
        transcodingConfig.userConfigExtraInfo = data;
        transcodingConfig.setUsers(users);
        transcodingConfig.userCount = users.size();
        // Each call sends the complete configuration, including the background, the extra info and
        // the full user list.
        rtcEngine.setLiveTranscoding(transcodingConfig);

    }


    @Override
    protected void applyConfig(AgoraConfig config) {
        if (config == null || config.canvasWidth <= 0 || config.canvasHeight <= 0
                || transcodingConfig != null) return;

        transcodingConfig = new LiveTranscoding();
        transcodingConfig.width = config.canvasWidth;
        transcodingConfig.height = config.canvasHeight;
        transcodingConfig.videoBitrate = config.videoBitrate;
        transcodingConfig.videoFramerate = config.videoFPS;
        transcodingConfig.videoGop = config.videoFPS * 2;

        // Audio profiles 1 to 5 map to 48 kHz with the bitrate and channel count shown. Any other
        // value keeps LiveTranscoding's own audio defaults.
        if (config.audioProfile == 1) {
            transcodingConfig.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_48000;
            transcodingConfig.audioBitrate = 18;
            transcodingConfig.audioChannels = 1;
        } else if (config.audioProfile == 2) {
            transcodingConfig.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_48000;
            transcodingConfig.audioBitrate = 48;
            transcodingConfig.audioChannels = 1;
        } else if (config.audioProfile == 3) {
            transcodingConfig.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_48000;
            transcodingConfig.audioBitrate = 56;
            transcodingConfig.audioChannels = 2;
        } else if (config.audioProfile == 4) {
            transcodingConfig.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_48000;
            transcodingConfig.audioBitrate = 128;
            transcodingConfig.audioChannels = 1;
        } else if (config.audioProfile == 5) {
            transcodingConfig.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_48000;
            transcodingConfig.audioBitrate = 128;
            transcodingConfig.audioChannels = 2;
        }

    }

    @Override
    public void updateLayout() {
        synchronized (lock) {
            if (rtcEngine == null || joinState != 0 || config == null || transcodingConfig == null)
                return;

            if (!hasPublishStream) {

                updateTranscodingLayout();
            } else {
                // Without a published stream, the layout is sent right away. While a stream is
                // published, a changed canvas width unpublishes the stream and sets restarting. No
                // layout is sent while restarting stays true, so the new width takes effect only
                // after that flag is cleared.
                if (transcodingConfig.width != config.canvasWidth) {
                    restarting = true;
                    unpublishRtmpStream();
                    transcodingConfig.width = config.canvasWidth;
                }
                if (restarting) return;
                updateTranscodingLayout();
            }
        }
    }

    @Override
    protected void leaveAndDestroy() {
        synchronized (lock) {
            if (rtcEngine != null) {
                // The RTMP stream is unpublished first whenever an engine exists. Leaving happens
                // only when joinState is non-zero; the engine is destroyed in either case.
                unpublishRtmpStream();
                if (joinState != 0) {
                    int ret = rtcEngine.leaveChannel();
                    if (ret < 0) {
                        if (eventListener != null) {
                            eventListener.onError(ret, "leaveChannel fail ret:" + ret);
                        }
                    }

                    hasJoined = false;
                }
                RtcEngine.destroy();
                // With the engine set to null, updateLayout and updateTranscodingLayout return
                // early from then on.
                rtcEngine = null;
            }
        }
    }

    /**
     * Ignored until applyConfig has created transcodingConfig. Otherwise it stores the list in
     * guestEntity and rebuilds the layout.
     */
    public void setLinkedUsers(List<MsgOnLiveData.LinkedUser> linkedUsers) {
        if (transcodingConfig == null) return;
        guestEntity.type  = 3;
        guestEntity.userList = linkedUsers;
        updateLayout();
    }

    @Override
    public void onStreamPublished(String url, final int error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onStreamPublished(error, streamCode);
                }
            }
        });
    }

    @Override
    public void onStreamUnpublished(String url) {
        super.onStreamUnpublished(url);
        log("onStreamUnpublished");
    }

    public void setJoinState(int joinState) {
        this.joinState = joinState;
    }

    private volatile int streamCode = 0;
}
