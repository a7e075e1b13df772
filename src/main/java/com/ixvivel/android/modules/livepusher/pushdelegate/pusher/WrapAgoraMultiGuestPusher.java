/*
 * Wraps an AgoraPusher created for MULTI_GUEST_6 and exposes it through GuestPusher and the
 * presenter's bind and unbind lifecycle. Most methods forward to the inner pusher and do nothing
 * when it is null. Stream parameters come from the first multi-guest bean in the StartLiveEntity,
 * which startPushing replaces and reset clears. bindView attaches the inner pusher to the view and
 * installs listeners that pass state changes to stateListener and some RTC events to
 * liveRoomListener. Both fields are read only when an event arrives, so either listener may be set
 * before or after bindView.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate.pusher;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.pribevel.android.R;
import com.ixvivel.android.agora.AgoraBaseWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.modules.livepusher.face_gift.FaceGiftController;
import com.ixvivel.android.modules.livepusher.pushdelegate.AgoraPusherStatistics;
import com.ixvivel.android.modules.livepusher.videofilter.VideoFilterManager;
import com.ixvivel.android.modules.liveroom.multi_guest.listener.LinkMarker;
import com.ixvivel.android.modules.liveroom.multi_guest.listener.RtcEventListener;
import com.ixvivel.android.protocols.entity.StartLiveEntity;
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.List;

public class WrapAgoraMultiGuestPusher extends BasePresenter implements GuestPusher, LinkMarker {

    /**
     * Set by setStateListener. It receives the inner pusher's state changes once bindView has
     * installed the forwarding listener.
     */
    private PusherStateListener stateListener;
    /**
     * Set by setGuestListener and checked for null on every forwarded event.
     */
    private RtcEventListener liveRoomListener;
    private final VideoFilterManager videoFilter;
    private AgoraPusher agoraPusher;
    private StartLiveEntity startLiveEntity;

    public WrapAgoraMultiGuestPusher(BaseActivity mActivity, StartLiveEntity entity, VideoFilterManager agoraVideoFilter, FaceGiftController controller) {
        super(mActivity);
        videoFilter = agoraVideoFilter;
        agoraPusher = new AgoraPusher(mActivity, entity, agoraVideoFilter, AgoraPusher.AGORA_TYPE.MULTI_GUEST_6,controller);
        startLiveEntity = entity;
    }

    @Override
    public void setMuted(boolean muted) {
        if (agoraPusher != null) {
            agoraPusher.setMuted(muted);
        }
    }

    /**
     * Sets up local video in the host-seat container with index 0. startPushing instead uses the
     * caller's container with index 1.
     */
    @Override
    public void setHostSeatVisible(boolean muted) {
        if (agoraPusher != null) {
            agoraPusher.setupLocalVideo(muted, hostSeatTextureContainer, 0);
        }
    }

    public void setChannel(String mChannel) {
        if (agoraPusher != null) {
            agoraPusher.setChannel(mChannel);
        }
    }

    /**
     * Installs statistics only when the entity has a channel and a multi-guest bean whose
     * video_bitrate divided by 1000 is positive. For example, 800000 gives 800, while any value
     * under 1000 gives 0 and leaves the delegate unchanged.
     */
    public void updateChannelParams(int realFps) {
        int realVideoB = 0;

        if (startLiveEntity != null && startLiveEntity.stream_params_cate != null) {
            // Only the first multi-guest bean counts; the loop stops there.
            for (StartLiveEntity.CateStreamParamsBean mCurBean : startLiveEntity.stream_params_cate) {
                if (mCurBean.isMultiGuestParams()) {
                    StartLiveEntity.MultiGuestStreamParamsBean multiGuestStreamParamsBean = (StartLiveEntity.MultiGuestStreamParamsBean) mCurBean;
                    realVideoB = multiGuestStreamParamsBean.video_bitrate / 1000;
                    break;
                }
            }
        }
        if (agoraPusher != null && startLiveEntity != null && !TextUtils.isEmpty(startLiveEntity.channel) && realVideoB > 0) {
            agoraPusher.setPushDelegate(new AgoraPusherStatistics(startLiveEntity.channel,realVideoB,realFps));
        }
    }

    @Override
    public VideoFilterManager getVideoFilter() {
        return videoFilter;
    }

    @Override
    public boolean stopPushing() {
        if (agoraPusher != null) {
            agoraPusher.stopPushing();
        }
        return false;
    }

    /**
     * Clears the event listener and mutes before the base unbind, so no RTC events reach
     * liveRoomListener after the view is released. The state listener stays installed.
     */
    @Override
    public void unbindView() {
        if (agoraPusher != null) {
            agoraPusher.setEventListener(null);
            agoraPusher.setMuted(true);
        }
        super.unbindView();
    }

    @Override
    public void switchCamera() {
        if (agoraPusher != null) {
            agoraPusher.switchCamera();
        }
    }

    public VideoFilterManager getAgoraVideoFilter() {
        if (agoraPusher != null) {
            return agoraPusher.getVideoFilter();
        }
        return null;
    }

    /**
     * Returns the first multi-guest bean's video_height, or 0 when there is no entity, no
     * parameter list or no such bean. getVideoWidth works the same way for video_width.
     */
    public int getVideoHeight() {
        if (startLiveEntity == null) {
            return 0;
        }
        if (startLiveEntity.stream_params_cate != null) {
            for (StartLiveEntity.CateStreamParamsBean mCurBean : startLiveEntity.stream_params_cate) {
                if (mCurBean.isMultiGuestParams()) {
                    StartLiveEntity.MultiGuestStreamParamsBean multiGuestStreamParamsBean = (StartLiveEntity.MultiGuestStreamParamsBean) mCurBean;
                    return multiGuestStreamParamsBean.video_height;
                }
            }
        }
        return 0;
    }

    public int getVideoWidth() {
        if (startLiveEntity == null) {
            return 0;
        }
        if (startLiveEntity.stream_params_cate != null) {
            for (StartLiveEntity.CateStreamParamsBean mCurBean : startLiveEntity.stream_params_cate) {
                if (mCurBean.isMultiGuestParams()) {
                    StartLiveEntity.MultiGuestStreamParamsBean multiGuestStreamParamsBean = (StartLiveEntity.MultiGuestStreamParamsBean) mCurBean;
                    return multiGuestStreamParamsBean.video_width;
                }
            }
        }
        return 0;
    }

    /**
     * resume and pause map to the inner pusher's preview start and stop.
     */
    public void resume() {
        if (agoraPusher != null) {
            agoraPusher.startPreview();
        }
    }

    public void pause() {
        if (agoraPusher != null) {
            agoraPusher.stopPreview();
        }
    }

    public void muteLocalAudio(boolean mute) {
        if (agoraPusher != null) {
            agoraPusher.setMicMuteDelegate(mute);
        }
    }

    /**
     * Mutes and drops the entity, so getVideoWidth and getVideoHeight return 0 and
     * updateChannelParams does nothing until startPushing supplies a new entity. With no inner
     * pusher, nothing changes.
     */
    public void reset() {
        if (agoraPusher != null) {
            agoraPusher.setMuted(true);
            startLiveEntity = null;
        }
    }
    @Override
    public void bindView(View anchor) {
        super.bindView(anchor);
        agoraPusher.bindView(anchor);
        // The state listener reads stateListener at each change, so replacing it later takes
        // effect without binding again.
        agoraPusher.setStateListener(new PusherStateListener() {
            @Override
            public void onStateChanged(int state) {
                if (stateListener != null) {
                    stateListener.onStateChanged(state);
                }
            }
        });
        agoraPusher.setEventListener(new AgoraBaseWrapper.EventListener() {
            @Override
            public void onUserJoined(int uid) {

            }

            @Override
            public void onUserOffline(int uid) {
                if (liveRoomListener != null) {
                    liveRoomListener.onUserJoined(uid);
                }
            }

            @Override
            public void onUserMuteAudio(int uid, boolean muted) {
                if (liveRoomListener != null) {
                    liveRoomListener.onRemoteCameraChanged(uid, muted);
                }
            }

            @Override
            public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {

            }

            @Override
            public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
                if (liveRoomListener != null) {
                    liveRoomListener.onUserOffline(uid);
                }
            }

            @Override
            public void onVideoOutputSize(int width, int height) {

            }

            @Override
            public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {

            }

            @Override
            public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {

            }

            @Override
            public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {

            }

            @Override
            public void onJoinResult(int option) {
                if (liveRoomListener != null) {
                    liveRoomListener.onLocalMuteChanged(option == 0);
                }
            }

            @Override
            public void onRequestToken() {
                if (liveRoomListener != null) {
                    liveRoomListener.onFirstFrame();
                }
            }

            @Override
            public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
                if (liveRoomListener != null) {
                    liveRoomListener.onVolumeIndication(speakers, totalVolume);
                }
            }

            @Override
            public void onNetworkQuality(int uid, int txQuality, int rxQuality) {

            }

            @Override
            public void onError(int error, String reason) {

            }

            @Override
            public void onStreamPublished(int error, int code) {

            }

            @Override
            public void onStreamUnpublished(String url) {

            }

            @Override
            public void onConnectionLost() {

            }

            @Override
            public SurfaceView getRemoteView(int uid) {
                // Creates a new renderer view on every call. setZOrderMediaOverlay places it above
                // the window's regular surface views, and the listener receives the view with its
                // uid before it is returned.
                SurfaceView mRemoteView = RtcEngine.CreateRendererView(getActivity());
                mRemoteView.setZOrderMediaOverlay(true);
                if (liveRoomListener != null) {
                    liveRoomListener.onRemoteVideo(uid, mRemoteView);
                }
                return mRemoteView;
            }

            @Override
            public void onRemoteVideoStateChanged(int uid, int state) {

            }
        });
    }

    @Override
    public void setPreviewMuted(boolean isMuteVideo) {
        if (agoraPusher != null) {
            agoraPusher.setMuted(isMuteVideo);
        }
    }

    /**
     * Bound from texture_container_0 by WrapAgoraMultiGuestPusher_ViewBinding and used by
     * setHostSeatVisible.
     */
    @BindView(R.id.texture_container_0)
    ViewGroup hostSeatTextureContainer;

    @Override
    public void stopPreview() {
        if (agoraPusher != null) {
            agoraPusher.stopPreview();
        }
    }
    @Override
    public void startPreview() {
        if (agoraPusher != null) {
            agoraPusher.startPreview();
        }
    }

    public void setLocalVideoEnabled(boolean enable) {
        if (agoraPusher != null) {
            agoraPusher.setLocalVideoEnabled(enable);
        }
    }

    public void setWatermark(Bitmap bitmap) {
        if (agoraPusher != null) {
            agoraPusher.setWatermark(bitmap);
        }
    }

    @Override
    public void setStateListener(PusherStateListener listener) {
        stateListener = listener;
    }

    /**
     * The order matters: the entity is stored before updateChannelParams reads its bitrate, and
     * the inner pusher receives the entity before local video is set up in the given container.
     */
    public void startPushing(int curFps, StartLiveEntity entity, boolean isMuteAudio, int windowIndex, ViewGroup mSurfaceContainer) {
        if (agoraPusher != null) {
            startLiveEntity = entity;
            agoraPusher.updateLiveEntity(entity);
            updateChannelParams(curFps);
            agoraPusher.setupLocalVideo(isMuteAudio,mSurfaceContainer,1);
        }
    }

    public void setGuestListener(RtcEventListener listener) {
        liveRoomListener = listener;
    }

    /**
     * Forwards the guest list to the inner pusher; nothing happens when it is null.
     */
    public void setLinkedUsers(List<MsgOnLiveData.LinkedUser> users) {
        if (agoraPusher != null) {
            agoraPusher.setLinkedUsers(users);
        }
    }
}
