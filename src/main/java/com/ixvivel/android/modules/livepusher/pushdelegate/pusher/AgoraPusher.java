/*
 * Runs a camera-publishing RTC session for a live room in one of three layouts. setupLocalVideo
 * builds an AgoraConfig from the StartLiveEntity stream parameters and the chosen AGORA_TYPE,
 * creates the matching wrapper, starts the camera and puts a SurfaceView preview into the given
 * container. Wrapper events go through wrapperCallback, which forwards most of them to an external
 * listener, records timings in the statistics delegate, and shows error dialogs or network states
 * on the UI thread. The preview, mute, filter and watermark methods do nothing while wrapper is
 * null, so they only act between a successful setupLocalVideo and the teardown in setMuted.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate.pusher;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.FileUtils;
import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.agora.AgoraBaseWrapper;
import com.ixvivel.android.agora.AgoraConfig;
import com.ixvivel.android.agora.MultiGuestWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.beauty.BeautyParamsManager;
import com.ixvivel.android.common.helper.support_face_config.FaceSupportConfigManager;
import com.ixvivel.android.gesturerecognition.entity.AnimationMap;
import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;
import com.ixvivel.android.modules.livepusher.face_gift.FaceGiftController;
import com.ixvivel.android.modules.livepusher.face_gift.FaceGiftResManager;
import com.ixvivel.android.modules.livepusher.magic_heart.MagicHeartHelper;
import com.ixvivel.android.modules.livepusher.pushdelegate.AgoraPusherStatistics;
import com.ixvivel.android.modules.livepusher.pushdelegate.agora_pusher.AgoraPusherCallback;
import com.ixvivel.android.modules.livepusher.pushdelegate.agora_pusher.AgoraPusherTag;
import com.ixvivel.android.modules.livepusher.pushdelegate.agora_pusher.AgoraTranscodingPusher;
import com.ixvivel.android.modules.livepusher.pushdelegate.agora_pusher.SizeWindowTranscodingPusher;
import com.ixvivel.android.modules.livepusher.videofilter.VideoFilterManager;
import com.ixvivel.android.modules.liveroom.multi_guest.MultiGuestLiveDelegate;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.StartLiveEntity;
import com.ixvivel.android.protocols.entity.StreamParamsEntity;
import com.ixvivel.android.protocols.live.MagicEntity;
import com.ixvivel.android.websocket.multi_guest.entities.MsgOnLiveData;

import io.agora.rtc.IRtcEngineEventHandler;

import app.session.UserSession;
import app.log.Logger;
import app.util.CommonUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Presenter that owns one wrapper at a time. The wrapper, container, surfaceView and windowIndex
 * fields are shared by setup, teardown and the event callbacks.
 */
public class AgoraPusher extends BasePresenter implements GuestPusher {

    /**
     * Active wrapper. It is null before setup, and setMuted clears it in every case except the
     * SIZE_WINDOW main window.
     */
    com.ixvivel.android.agora.AgoraBaseWrapper wrapper;
    /**
     * External listener that receives the events forwarded by wrapperCallback; set through
     * setEventListener.
     */
    private com.ixvivel.android.agora.AgoraBaseWrapper.EventListener wrapperListener;
    /**
     * switchCamera toggles this, but setupLocalVideo overwrites it from its argument: true gives
     * cameraIndex 0 and false gives 1.
     */
    private boolean isFrontCamera = false;
    /**
     * Config accepted by the last setupLocalVideo call, or null when it failed validation or no
     * user was logged in.
     */
    AgoraConfig config;
    private VideoFilterManager filterProvider = null;
    private MagicHeartHelper magicHeartHelper;
    /**
     * Receives the network levels 1 to 4 that onNetworkQuality computes.
     */
    private PusherStateListener stateListener2;
    /**
     * Path of the current magic animation file; animation is enabled only when this names a
     * non-empty file.
     */
    private String magicText = "";
    /**
     * Holds the preview surface. Each setup replaces it, and setMuted and PreviewLayoutAdjuster
     * use it.
     */
    ViewGroup container;
    public SurfaceView surfaceView;
    /**
     * At most one error dialog is kept, because showErrorDialog dismisses the previous one first.
     */
    private ConfirmDialog dialog;
    private StartLiveEntity liveEntity;
    private String channelName;
    private String token;
    /**
     * Cached so a freshly created wrapper can be given the same linked users during setup.
     */
    private List<MsgOnLiveData.LinkedUser> linkedUsers;
    private FaceGiftController faceGiftController;
    private AgoraPusherStatistics pushDelegate;
    private AgoraPusherTag pusherState;
    private AgoraPusherCallback statsHolder;

    /**
     * Read during DOUBLE_HOST setup; each entry goes through Integer.parseInt, so a non-numeric
     * entry throws NumberFormatException.
     */
    private List<String> remoteUids;
    /**
     * Static, so the count is shared by all instances; it rises once per successful wrapper init
     * and is only logged.
     */
    public static int setupCount = 0;
    /**
     * Chooses the wrapper subclass, the source of channel and token, and how the canvas and output
     * sizes are derived.
     */
    public enum AGORA_TYPE {
        DOUBLE_HOST, // 双主播连麦
        MULTI_GUEST_6, // 6宫格连麦
        /**
         * Here windowIndex 0 is the main window; its wrapper survives setMuted and it alone gets
         * the publish URL.
         */
        SIZE_WINDOW,
    }

    AGORA_TYPE agoraType = AGORA_TYPE.DOUBLE_HOST;
    /**
     * For SIZE_WINDOW this selects main (0) or secondary windows; for MULTI_GUEST_6 it is passed
     * to setRole.
     */
    int windowIndex = 0;

    /**
     * Only stores its collaborators; no wrapper or view exists until setupLocalVideo runs.
     */
    public AgoraPusher(BaseActivity activity,
                       StartLiveEntity liveEntity,
                       VideoFilterManager filterProvider,
                       AGORA_TYPE agoraType,
                       FaceGiftController faceGiftController) {
        super(activity);
        this.liveEntity = liveEntity;
        this.filterProvider = filterProvider;
        this.faceGiftController = faceGiftController;
        this.agoraType = agoraType;
    }

    // 同步容器尺寸到推流器
    void updatePreviewSize() {
        // Measured sizes are 0 until the container has gone through a measure pass.
        int width = container.getMeasuredWidth();
        int height = container.getMeasuredHeight();
        if (wrapper != null) {
            wrapper.updatePreviewSize(width, height, true);
        }
    }

    /**
     * Turns wrapper animation on or off depending on whether magicText points to a non-empty file;
     * it has no effect without a wrapper.
     */
    private void getVideoHeight() {
        boolean hasMagic = FileUtils.isNonEmptyFile(magicText);
        if (wrapper != null) {
            wrapper.enableAnimation(hasMagic);
        }
    }

    /**
     * Returns false and leaves the wrapper alone; the session is torn down in setMuted.
     */
    @Override
    public boolean stopPushing() {
        return false;
    }

    /**
     * Mutes local audio and video instead of stopping the engine, so startPreview can resume on
     * the same channel.
     */
    @Override
    public void stopPreview() {
        if (wrapper != null) {
            wrapper.muteLocalAudio(true);
            wrapper.muteLocalVideo(true);
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        switch (eventWrapper.getEventCode()) {
            // Event 16420 carries a MagicEntity. It is ignored until setup has created
            // magicHeartHelper; after that the prepared path decides whether animation is on.
            case 16420:
                MagicEntity data = (MagicEntity) eventWrapper.getData();
                if (magicHeartHelper != null) {
                    magicText = magicHeartHelper.prepareMagicAnimations(data);
                    boolean hasMagic = FileUtils.isNonEmptyFile(magicText);
                    if (wrapper != null) {
                        wrapper.enableAnimation(hasMagic);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void switchCamera() {
        // The flag flips even when no wrapper exists; the camera switches only on a live wrapper.
        isFrontCamera = !isFrontCamera;
        if (wrapper != null) {
            wrapper.switchCamera();
        }
    }

    private void showErrorDialog(String msg) {
        // The previous dialog is dismissed even when the activity is no longer active, so a stale
        // dialog does not stay up.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (!isActivityActive()) {
            return;
        }
        dialog = ConfirmDialog.create(getActivity());
        dialog.setMessage(msg);
        // Pressing OK tears the session down through setMuted.
        dialog.setPositiveButton(getString(R.string.cmm_ok), () -> setMuted(true));
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The listener is attached after show(), and event 16431 is posted on every
                // dismissal.
                postEventId(16431);
            }
        });
        // Posted each time a dialog is shown, before the user responds.
        postEventId(16391);
    }

    /**
     * Sends or stops the local camera stream of the channel.
     */
    public void setLocalVideoEnabled(boolean enabled) {
        if (wrapper != null) {
            wrapper.muteLocalVideo(!enabled);
        }
    }

    @Override
    public void setPreviewMuted(boolean muted) {
        // Delegates to setMuted, which performs the full teardown.
        setMuted(muted);
    }

    @Override
    public void setHostSeatVisible(boolean visible) {
        // Rebuilds the local session as window 0 inside the full texture container, with visible
        // passed as the frontCamera argument.
        setupLocalVideo(visible, (ViewGroup) findView(R.id.full_texture_container), 0);
    }

    @Override
    public void setMuted(boolean muted) {
        // The preview view is removed before the wrapper stops, except for the SIZE_WINDOW main
        // window, whose surface stays in place.
        if (agoraType != AGORA_TYPE.SIZE_WINDOW) {
            if (this.container != null) {
                this.container.removeView(surfaceView);
            }
        } else {
            if (windowIndex != 0) { // 非主窗口需要销毁
                if (this.container != null) {
                    this.container.removeView(surfaceView);
                }
            }
        }

        if (wrapper != null) {
            wrapper.stop();
            // The SIZE_WINDOW main window keeps its stopped wrapper and listener. A later valid
            // setupLocalVideo therefore takes the (-3) branch, which detaches and stops it before
            // replacing it.
            if (!(agoraType == AGORA_TYPE.SIZE_WINDOW && windowIndex == 0)) {
                wrapper.setEventListener(null);
                this.wrapper = null;
            }
        }
        if (pushDelegate != null) {
            pushDelegate.release();
            pushDelegate = null;
        }
        if (faceGiftController != null) {
            // Face mode 1 is the mode setupLocalVideo passes to initConfigure, so only that
            // session's face controller is released here.
            if (faceGiftController.faceMode == 1) {
                faceGiftController.releaseFaceController();
            }
        }
    }

    @Override
    public void unbindView() {
        // Dismisses the dialog and releases statistics before the base unbind; the wrapper is left
        // for setMuted.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (pushDelegate != null) {
            pushDelegate.release();
            pushDelegate = null;
        }
        super.unbindView();
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // Keeps the screen on for as long as the activity window is bound.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void startPreview() {
        if (wrapper != null) {
            // Audio is unmuted only when the global mic-mute flag is clear, so a user's mic mute
            // survives stopPreview followed by startPreview.
            if (!MultiGuestLiveDelegate.micMuted) {
                wrapper.muteLocalAudio(false);
            }
            wrapper.muteLocalVideo(false);
        }
    }

    /**
     * Final, so every new wrapper gets the same callback instance. UI work is posted with
     * runOnUiThread, so these callbacks can be delivered on any thread.
     */
    final AgoraBaseWrapper.EventListener wrapperCallback = new AgoraBaseWrapper.EventListener() {
        @Override
        public void onStreamPublished(int url, int error) {
            // A non-zero first argument is reported as a publish event; zero records the publish
            // time using the second argument. Both cases are then forwarded.
            if (url != 0) {
                if (pushDelegate != null) {
                    pushDelegate.reportPublishEvent(url);
                }
            } else {
                if (pushDelegate != null) {
                    pushDelegate.markPublishTime(error);
                }
            }
            if (wrapperListener != null) {
                wrapperListener.onStreamPublished(url, error);
            }
        }

        @Override
        public void onStreamUnpublished(String url) {
            if (wrapperListener != null) {
                wrapperListener.onStreamUnpublished(url);
            }
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            if (wrapperListener != null) {
                wrapperListener.onLeaveChannel(stats);
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            if (wrapperListener != null) {
                wrapperListener.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            }
        }

        @Override
        public void onUserJoined(int uid) {
            // Goes to statistics only and is not forwarded to wrapperListener.
            if (pushDelegate != null) {
                pushDelegate.reportFailure(uid);
            }
        }

        @Override
        public void onUserOffline(int uid) {
            if (wrapperListener != null) {
                wrapperListener.onUserOffline(uid);
            }
            if (pushDelegate != null) {
                pushDelegate.onUserOffline(uid);
            }
        }

        @Override
        public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
            if (wrapperListener != null) {
                wrapperListener.onLocalVideoStats(stats);
            }
            if (pushDelegate != null) {
                pushDelegate.onLocalVideoStats(stats);
            }
        }

        @Override
        public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
            if (wrapperListener != null) {
                wrapperListener.onRemoteVideoStats(stats);
            }
            if (pushDelegate != null) {
                pushDelegate.onRemoteVideoStats(stats);
            }
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state) {
            if (wrapperListener != null) {
                wrapperListener.onRemoteVideoStateChanged(uid, state);
            }
            if (pushDelegate != null) {
                // State 1 calls markCartonEnd for that uid and any other state calls
                // markCartonStart, so the delegate pairs the start and end calls per uid.
                if (state == 1) {
                    pushDelegate.markCartonEnd(uid);
                } else {
                    pushDelegate.markCartonStart(uid);
                }
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            if (wrapperListener != null) {
                wrapperListener.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            if (wrapperListener != null) {
                wrapperListener.onUserMuteAudio(uid, muted);
            }
        }

        @Override
        public void onJoinResult(final int state) {
            // Forwarded before handling. A state of 0 records the join time; any other state
            // reports a retry with that state and shows a dialog on the UI thread.
            if (wrapperListener != null) {
                wrapperListener.onJoinResult(state);
            }

            boolean res = state == 0;
            if (!res) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pushDelegate != null) {
                            pushDelegate.reportRetry(state);
                        }
                        // 显示错误弹窗
                        String msg = "Join Channel Fail";
                        showErrorDialog(msg);
                    }
                });
            } else {
                if (pushDelegate != null) {
                    pushDelegate.markJoinTime();
                }
            }
        }

        @Override
        public void onConnectionLost() {
            // Not forwarded. The message is the network-error text unless windowIndex is 1, which
            // uses the multi-guest text; window 2, for example, keeps the default.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String msg = getString(R.string.push_end_by_network_error);
                    if (windowIndex != 0) {
                        if (windowIndex == 1) {
                            msg = getString(R.string.multi_guest_lost_connection_tips);
                        }
                    }
                    showErrorDialog(msg);
                }
            });
        }

        @Override
        public void onError(final int code, final String msg) {
            // Always forwarded and reported. A dialog appears only outside SIZE_WINDOW; code 17,
            // for example, is shown as "PusherError:17".
            if (wrapperListener != null) {
                wrapperListener.onError(code, msg);
            }
            if (pushDelegate != null) {
                pushDelegate.reportError(code, msg);
            }
            if (agoraType != AGORA_TYPE.SIZE_WINDOW) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 显示错误弹窗
                        showErrorDialog(new StringBuilder("PusherError:").append(code).toString());
                    }
                });
            }
        }

        @Override
        public SurfaceView getRemoteView(int uid) {
            // Without a listener the wrapper gets null and has no view to render that remote user
            // into.
            if (wrapperListener != null) {
                return wrapperListener.getRemoteView(uid);
            }
            return null;
        }

        @Override
        public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
            if (wrapperListener != null) {
                wrapperListener.onAudioVolumeIndication(speakers, totalVolume);
            }
        }

        @Override
        public void onVideoOutputSize(final int width, final int height) {
            // Hops to the UI thread, then posts to the container's queue so the adjuster runs
            // after layout work already pending on the container.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    container.post(new PreviewLayoutAdjuster(AgoraPusher.this, width, height));
                }
            });
        }

        @Override
        public void onNetworkQuality(int uid, final int txQuality, final int rxQuality) {
            // Only uid 0, which the SDK uses for the local user, is handled, and only when a state
            // listener is set.
            if (uid == 0 && stateListener2 != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both directions at 1 or 2 give level 4. For example, tx 1 and rx 3 fall
                        // through to level 3, while tx 2 and rx 6 give level 1.
                        if (txQuality == 1 || txQuality == 2) {
                            if (rxQuality == 1 || rxQuality == 2) {
                                stateListener2.onStateChanged(4);
                                return;
                            }
                        }
                        // Quality 0, 5 or 6 in either direction gives 1; otherwise a 4 in either
                        // direction gives 2, and anything else gives 3.
                        if (txQuality == 5 || txQuality == 6 || txQuality == 0) {
                            stateListener2.onStateChanged(1);
                        } else if (rxQuality == 5 || rxQuality == 6 || rxQuality == 0) {
                            stateListener2.onStateChanged(1);
                        } else if ((txQuality == 4 || rxQuality == 4)) {
                            stateListener2.onStateChanged(2);
                        } else {
                            stateListener2.onStateChanged(3);
                        }
                    }
                });
            }
        }

        @Override
        public void onRequestToken() {
            // Only forwarded; the new value reaches the wrapper through setChannel.
            if (wrapperListener != null) {
                wrapperListener.onRequestToken();
            }
        }

    };

    /**
     * Builds and validates the config, replaces any previous wrapper, starts the camera and
     * preview, then sets up face gifts for the host layouts. On failure a toast or dialog is shown
     * and this.config is left null.
     */
    public void setupLocalVideo(boolean frontCamera, ViewGroup container, int index) {
        this.container = container;
        this.windowIndex = index;
        AgoraConfig config = null;
        // A config is built only for a logged-in user id above 0; otherwise it stays null and only
        // the toast appears.
        if (UserSession.getUserId() > 0) {

            config = new AgoraConfig();
            config.screenOrientation = getActivity().getResources().getConfiguration().orientation;

            config.isCropOutputVideo = false;
            config.userId = UserSession.getUserId();

            // 设置单双主播的推流
            if (liveEntity != null) {
                // Only sei_version 1 or 2 is copied into guestType; other values keep the config
                // default.
                if (liveEntity.sei_version > 0 && liveEntity.sei_version < 3) {
                    config.guestType = liveEntity.sei_version;
                }
                List<StartLiveEntity.CateStreamParamsBean> beans = liveEntity.stream_params_cate;
                if (beans != null) {
                    // Every bean that matches the current type overwrites the sizes, so the last
                    // matching bean in the list wins.
                    for (StartLiveEntity.CateStreamParamsBean bean : beans) {
                        if (bean.isMultiGuestParams() && agoraType == AGORA_TYPE.MULTI_GUEST_6) {
                            StartLiveEntity.MultiGuestStreamParamsBean paramsBean = (StartLiveEntity.MultiGuestStreamParamsBean) bean;
                            config.canvasWidth = paramsBean.video_width;
                            config.canvasHeight = paramsBean.video_height;
                            // Output is one cell of a 3-by-2 grid. A 720x960 canvas, for example,
                            // gives 240x480.
                            config.desireOutputWidth = config.canvasWidth / 3;
                            config.desireOutputHeight = config.canvasHeight / 2;

                            config.videoFPS = paramsBean.video_fps;
                            // Both bitrates are divided by 1000, so 800000 becomes 800.
                            config.videoBitrate = paramsBean.video_bitrate / 1000;
                            config.videoMaxBitrate = paramsBean.video_transcoding_bitrate / 1000;

                            config.audioProfile = paramsBean.audio_profile;
                            config.audioScenario = paramsBean.audio_scenario;
                        }
                        if (bean.isHostLinkParams() && agoraType == AGORA_TYPE.DOUBLE_HOST) {
                            StartLiveEntity.HostLinkStreamParamsBean paramsBean = (StartLiveEntity.HostLinkStreamParamsBean) bean;
                            // The canvas is two host widths wide and the output is one host size.
                            // A 540x960 bean, for example, gives a 1080x960 canvas and 540x960
                            // output.
                            config.canvasWidth = paramsBean.video_width * 2;
                            config.canvasHeight = paramsBean.video_height;
                            config.desireOutputWidth = paramsBean.video_width;
                            config.desireOutputHeight = paramsBean.video_height;

                            config.videoFPS = paramsBean.video_fps;
                            config.videoBitrate = paramsBean.video_bitrate / 1000;
                            config.videoMaxBitrate = paramsBean.video_transcoding_bitrate / 1000;

                            config.audioProfile = paramsBean.audio_profile;
                            config.audioScenario = paramsBean.audio_scenario;
                        }
                        if (bean.isSizeWindowParams() && agoraType == AGORA_TYPE.SIZE_WINDOW) {
                            StartLiveEntity.SizeWindowGuestStreamParamsBean paramsBean = (StartLiveEntity.SizeWindowGuestStreamParamsBean) bean;
                            config.canvasWidth = paramsBean.video_width;
                            config.canvasHeight = paramsBean.video_height;
                            // The main window outputs the full canvas; other windows get a third
                            // of the width and a quarter of the height. A 720x1280 canvas, for
                            // example, gives 240x320.
                            if (windowIndex == 0) {
                                config.desireOutputWidth = paramsBean.video_width;
                                config.desireOutputHeight = paramsBean.video_height;
                            } else {
                                config.desireOutputWidth = config.canvasWidth / 3;
                                config.desireOutputHeight = config.canvasHeight / 4;
                            }
                            config.videoFPS = paramsBean.video_fps;
                            config.videoBitrate = paramsBean.video_bitrate / 1000;
                            config.videoMaxBitrate = paramsBean.video_transcoding_bitrate / 1000;

                            config.audioProfile = paramsBean.audio_profile;
                            config.audioScenario = paramsBean.audio_scenario;
                        }
                    }
                }
                String serverUrl = liveEntity.stream_server;
                int max_bitrate = 0;
                StartLiveEntity.StreamParamsBean streamParams = liveEntity.stream_params_v2;
                if (streamParams != null) {
                    max_bitrate = streamParams.max_bitrate;
                }
                String streamKey = liveEntity.stream_key;
                HashMap<String, String> reportData = new HashMap<>();
                reportData.put("__push_type", "show");
                reportData.put("max_bitrate", String.valueOf(max_bitrate));
                reportData.put("stream_key", streamKey);
                reportData.put("sdk", "AGORA");
                // The URL carries the push type, max bitrate, stream key and SDK as parameters;
                // max_bitrate stays 0 when stream_params_v2 is absent.
                final String url = DispatcherUrls.buildRequestUrl(serverUrl, UserSession.getUserId(), reportData);
                String publishUrl = url;
                // An empty stream key gets an explicit empty stream_key parameter appended.
                if (CommonUtils.isEmpty(streamKey)) {
                    publishUrl = url + "&stream_key=";
                }

                // 更新必备的参数
                if (agoraType == AGORA_TYPE.MULTI_GUEST_6) { // 通用的连麦逻辑 6宫格
                    // MULTI_GUEST_6 and secondary SIZE_WINDOW windows use the entity's channel and
                    // token; DOUBLE_HOST and the SIZE_WINDOW main window use the channelName and
                    // token fields.
                    config.channelName = liveEntity.channel;
                    config.token = liveEntity.token;
                } else if (agoraType == AGORA_TYPE.DOUBLE_HOST) {
                    config.channelName = channelName;
                    config.token = token;
                } else if (agoraType == AGORA_TYPE.SIZE_WINDOW) {
                    if (windowIndex == 0) {
                        config.channelName = channelName;
                        config.token = token;
                    } else {
                        config.channelName = liveEntity.channel;
                        config.token = liveEntity.token;
                    }
                }

                // 检查参数是否真确
                if (TextUtils.isEmpty(config.channelName)
                        || config.canvasWidth <= 0
                        || config.canvasHeight <= 0
                        || config.desireOutputWidth <= 0
                        || config.desireOutputHeight <= 0
                        || config.audioProfile <= 0 || config.audioProfile > 5
                        || config.audioScenario <= 0 || config.audioScenario > 5
                ) {
                    // Rejected when the channel is empty, any size is 0 or below, or the audio
                    // profile or scenario is outside 1 to 5. A list with no bean for this type,
                    // for example, leaves the sizes at 0 and fails here.
                    config = null;
                } else {

                    // Only the main window publishes, so only it receives the URL.
                    if (windowIndex == 0) {
                        config.publishUrl = publishUrl;
                    }
                }
            } else {
                config = null;
            }
        }
        // Stored even when null, which the check below turns into a toast.
        this.config = config;
        String error = getString(R.string.push_sdk_config_error);
        if (this.config == null) {
            ToastUtils.showToast(getActivity(), error);
        } else {
            // A wrapper left from an earlier setup is reported with the (-3) toast and stopped
            // before being replaced below.
            if (this.wrapper != null) {
                String tips = error + "(-3)";
                ToastUtils.showToast(getActivity(), tips);
                this.wrapper.setEventListener(null);
                this.wrapper.stop();
            }
            // Maps the argument to the camera index: 0 when true and 1 when false.
            isFrontCamera = frontCamera;
            if (isFrontCamera) {
                config.cameraIndex = 0;
            } else {
                config.cameraIndex = 1;
            }
            // The wrapper subclass follows the type, and windowIndex becomes the role or join
            // state.
            if (agoraType == AGORA_TYPE.MULTI_GUEST_6) {
                this.wrapper = new MultiGuestWrapper();
                ((MultiGuestWrapper) this.wrapper).setRole(windowIndex);
            } else if (agoraType == AGORA_TYPE.DOUBLE_HOST) {
                this.wrapper = new AgoraTranscodingPusher();
            } else if (agoraType == AGORA_TYPE.SIZE_WINDOW) {
                this.wrapper = new SizeWindowTranscodingPusher();
                ((SizeWindowTranscodingPusher) this.wrapper).setJoinState(windowIndex);
            }
            if (this.wrapper != null) {
                int res = this.wrapper.init(getActivity(), config);
                // An init result of -1 or -2 shows a dialog with that suffix and attaches no
                // listener; any other result continues setup.
                if (res == -1) {
                    if (pushDelegate != null) {
                        pushDelegate.reportPublishStartCode();
                    }
                    String tips = error + "(-1)";
                    showErrorDialog(tips);
                } else if (res == -2) {
                    if (pushDelegate != null) {
                        pushDelegate.reportPublishStart();
                    }
                    String tips = error + "(-2)";
                    showErrorDialog(tips);
                } else {
                    if (pushDelegate != null) {
                        pushDelegate.markInitTime();
                    }

                    // The listener is attached only after a successful init, so a failed init
                    // produces no callbacks.
                    this.wrapper.setEventListener(wrapperCallback);

                    if (agoraType == AGORA_TYPE.MULTI_GUEST_6) {
                        setLinkedUsers(linkedUsers);
                    } else if (agoraType == AGORA_TYPE.DOUBLE_HOST) {
                        // Each remote uid except the user's own is registered before updateLayout,
                        // so the layout includes them.
                        if (agoraType == AGORA_TYPE.DOUBLE_HOST && remoteUids != null && remoteUids.size() > 0) {
                            if (wrapper != null && wrapper instanceof AgoraTranscodingPusher) {
                                for (String remoteUid : remoteUids) {
                                    int uid = Integer.parseInt(remoteUid);
                                    if (uid != UserSession.getUserId()) {
                                        ((AgoraTranscodingPusher) wrapper).setRemoteUserId(uid);
                                    }
                                }
                            }
                        }
                        this.wrapper.updateLayout();
                    } else if (agoraType == AGORA_TYPE.SIZE_WINDOW) {
                        setLinkedUsers(linkedUsers);
                    }

                    ++setupCount;
                    // The camera is initialized before the beauty filter is added and before
                    // startCamera.
                    this.wrapper.initCamera();

                    Logger.debug("11111111111111111111111 mAgoraWrapper.setupLocalVideo() count:" + setupCount, new Object[0]);

                    // The beauty filter is built from the current shared beauty params and added
                    // before the camera starts.
                    if (wrapper != null && filterProvider != null) {
                        StreamParamsEntity.BeautyParams beautyParams = BeautyParamsManager.getInstance().getBeautyParams();
                        BaseHardVideoFilter videoFilter = filterProvider.generateBeautyFilter(getActivity().getResources(), beautyParams);
                        this.wrapper.addFilter(videoFilter);
                        this.filterProvider.initLocalParams();
                    }

                    // A new surface is created on every setup. PreviewSurfaceCallback receives
                    // this pusher to react to surface lifecycle changes.
                    surfaceView = new SurfaceView(getActivity());
                    surfaceView.getHolder().addCallback(new PreviewSurfaceCallback(this));
                    surfaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // In SIZE_WINDOW only window 1 is a media overlay; every other layout always
                    // is.
                    if (agoraType == AGORA_TYPE.SIZE_WINDOW) {
                        if (windowIndex == 1) {
                            surfaceView.setZOrderMediaOverlay(true);
                        }
                    } else {
                        surfaceView.setZOrderMediaOverlay(true);
                    }
                    surfaceView.setKeepScreenOn(true);
                    container.setVisibility(View.VISIBLE);
                    // Inserted at index 0 so it sits below the container's other children.
                    container.addView(surfaceView, 0);

                    // The camera starts only after the preview surface is in the container.
                    this.wrapper.startCamera();

                    AnimationMap animationMap = AnimationMap.create();
                    this.magicHeartHelper = new MagicHeartHelper(animationMap);
                    // Restores the last magic path so the animation state carries over into the
                    // new session.
                    String path = this.magicHeartHelper.loadLastMagicPath(getActivity());
                    this.magicText = path;

                    config.animationMap = animationMap;
                    // Applies the animation state for the restored path.
                    getVideoHeight();
                }
            } else {
                ToastUtils.showToast(getActivity(), error);
            }
        }

        // Face gifts are set up only for DOUBLE_HOST or the SIZE_WINDOW main window. This step
        // runs even when the config failed, and is guarded only by the wrapper check.
        if (agoraType == AGORA_TYPE.DOUBLE_HOST || (agoraType == AGORA_TYPE.SIZE_WINDOW && windowIndex == 0)) {

            boolean isSupportDevice = FaceGiftResManager.getInstance().isDeviceCapable();
            boolean isDoneFaceResource = FaceGiftResManager.getInstance().isResourcesReady();
            boolean isFaceSupported = FaceSupportConfigManager.getInstance().isFaceSupported();
            boolean isFaceUnsupported = FaceSupportConfigManager.getInstance().isFaceUnsupported();
            // The face config must not be marked unsupported, the device must be capable and
            // resources ready, and either face alignment must be enabled or the face config must
            // be supported.
            if (!isFaceUnsupported && isSupportDevice && isDoneFaceResource && (FaceGiftResManager.getInstance().isFaceAlignmentEnabled() || isFaceSupported)) {
                if (faceGiftController != null && wrapper != null) {
                    Logger.debug("FaceGiftManager ", "agoraPusher start face", null);
                    faceGiftController.setPusherChanging(true);
                    // Mode 1 here matches the faceMode check in setMuted. Sizes and FPS are read
                    // back from the wrapper's config.
                    faceGiftController.initConfigure(1, wrapper.getCameraCapture(),
                            wrapper.getConfig().desireOutputWidth, wrapper.getConfig().desireOutputHeight, wrapper.getConfig().videoFPS,
                            filterProvider.beautyFilterProxy);
                }
            }
        }
    }

    /**
     * Mutes or unmutes only the local microphone; it is ignored without a wrapper.
     */
    public void setMicMuteDelegate(boolean mute) {
        if (wrapper != null) {
            wrapper.muteLocalAudio(mute);
        }
    }

    /**
     * Forwards the value to renewToken on the live wrapper; it is dropped when none exists.
     */
    public void setChannel(String channel) {
        if (wrapper != null) {
            wrapper.renewToken(channel);
        }
    }

    @Override
    public VideoFilterManager getVideoFilter() {
        return filterProvider;
    }

    public void setWatermark(Bitmap bitmap) {
        if (wrapper != null) {
            // Hands the bitmap to the wrapper to draw; it is ignored before setup.
            wrapper.showImage(bitmap);
        }
    }

    @Override
    public void setStateListener(PusherStateListener listener) {
        this.stateListener2 = listener;
    }

    public void updateLiveEntity(StartLiveEntity liveEntity) {
        // Takes effect only at the next setupLocalVideo, because the config is built there.
        this.liveEntity = liveEntity;
    }

    public void setLinkedUsers(List<MsgOnLiveData.LinkedUser> linkedUsers) {
        // Always cached. It is pushed to MULTI_GUEST_6 and SIZE_WINDOW wrappers; DOUBLE_HOST only
        // stores it.
        this.linkedUsers = linkedUsers;
        if (wrapper != null && agoraType == AGORA_TYPE.MULTI_GUEST_6) {
            ((MultiGuestWrapper) wrapper).setLinkedUsers(linkedUsers);
        } else if (wrapper != null && agoraType == AGORA_TYPE.SIZE_WINDOW) {
            ((SizeWindowTranscodingPusher) wrapper).setLinkedUsers(linkedUsers);
        }
    }

    public void setEventListener(AgoraBaseWrapper.EventListener listener) {
        this.wrapperListener = listener;
    }

    public void setPushDelegate(AgoraPusherStatistics pushDelegate) {
        // Releases the previous delegate and starts the new one's timer, so the argument must be
        // non-null.
        if (this.pushDelegate != null) {
            this.pushDelegate.release();
        }
        this.pushDelegate = pushDelegate;
        this.pushDelegate.startTimer();
    }
}
