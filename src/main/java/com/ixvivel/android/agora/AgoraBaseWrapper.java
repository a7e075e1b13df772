/*
 * Connects a camera capture pipeline to a real-time engine session, pushes each camera texture
 * frame into the engine and relays engine events to one EventListener. The expected order is init
 * (creates the engine, sets audio and external video, then calls the subclass applyConfig), then
 * initCamera and startCamera. The first camera start joins the channel, and the engine's
 * join-success callback then publishes the stream URL on the main thread. rtcEngine is shared by
 * many threads, so the calls that check and use it hold `lock`, and stop tears down in a fixed
 * order. Subclasses supply applyConfig and updateLayout.
 */
package com.ixvivel.android.agora;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceView;

import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.gesturerecognition.animfilter.AnimationFilter;
import com.ixvivel.android.gesturerecognition.animfilter.MaskFilter;
import com.ixvivel.android.medialib.gles.utils.GlUtil;
import com.ixvivel.android.medialib.util.ZLog;
import com.ixvivel.android.medialib.videocapture.CameraCapture;
import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;
import com.ixvivel.android.medialib.videofilter.FilterEditable;
import com.ixvivel.android.modules.livepusher.pushdelegate.agora_pusher.AgoraPusherObserver;
import com.ixvivel.android.modules.livepusher.pushdelegate.agora_pusher.WrapRTMPxAgoraPusher;
import com.ixvivel.android.modules.livepusher.pushdelegate.pusher.AgoraPusher;

import app.log.Logger;
import app.analytics.AppLogger;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.AgoraVideoFrame;
import io.agora.rtc.video.VideoCanvas;

public abstract class AgoraBaseWrapper extends IRtcEngineEventHandler {

    /**
     * Static, so every wrapper instance shares it. It holds the last return code of
     * addPublishStreamUrl and stays -1 until the first publish attempt.
     */
    public static int lastPublishResult = -1;
    public static int lastUnpublishResult = -1;
    /**
     * Guards rtcEngine. Publish, unpublish, join, frame push, setupRemoteVideo and leaveAndDestroy
     * all hold it, so the engine cannot be destroyed and nulled between a null check and the call
     * that follows.
     */
    public final Object lock = new Object();
    /**
     * Static and shared by all instances; joinChannel overwrites it with config.channelName just
     * before joining.
     */
    public static String channelName = "";
    /**
     * publishRtmpStream sets this to true even when the engine returns an error code.
     * MultiGuestWrapper reads it to choose between a plain layout update and the canvas-width
     * check.
     */
    protected volatile boolean hasPublishStream = false;
    protected Context appContext;
    protected CameraCapture cameraCapture;
    protected RtcEngine rtcEngine;
    /**
     * Built by the subclass in applyConfig. joinChannel takes its optional info from here.
     */
    protected LiveRoomPresenter streamConfig;
    /**
     * MultiGuestWrapper sets this when the canvas width changes; while it is true, that subclass
     * skips layout updates. stop() clears it.
     */
    protected volatile boolean restarting = false;
    protected AgoraConfig config;
    /**
     * Engine callbacks that touch views or start publishing are posted through this handler so
     * they run on the main thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set from the join result in onCameraStart and cleared by leaveAndDestroy, so a repeated
     * camera start does not join again.
     */
    protected volatile boolean hasJoined = false;
    private AnimationFilter animationFilter;
    protected EventListener eventListener;
    /**
     * While true, frames are pushed unflipped, whatever isFlip says.
     */
    private boolean hasImageOverlay = false;
    private AgoraPusherObserver pusher;
    /**
     * Wall-clock milliseconds of the last camera switch that actually ran; switchCamera uses it as
     * a debounce.
     */
    private long lastSwitchTime = 0;
    private boolean frameInitialized = false;


    /**
     * init calls this last, once the engine exists and video is configured, so implementations can
     * rely on rtcEngine and config being set.
     */
    protected abstract void applyConfig(AgoraConfig config);

    public abstract void updateLayout();

    /**
     * Runs on the main thread from onJoinChannelSuccess. Under the lock it refreshes the layout
     * first, so a compositing layout is in place before the URL is added. A non-zero return is
     * reported, except when this is a MultiGuestWrapper.
     */
    public void publishRtmpStream() {
        synchronized (lock) {
            if (rtcEngine != null && !TextUtils.isEmpty(config.publishUrl)) {
                log("publishRtmpStream hasPublishStream=" + hasPublishStream + ",url:" + config
                        .publishUrl);
                updateLayout();
                int ret_code = rtcEngine.addPublishStreamUrl(config.publishUrl, true);
                hasPublishStream = true;
                lastPublishResult = ret_code;
                if (0 != ret_code && !(this instanceof MultiGuestWrapper)) {
                    WrapRTMPxAgoraPusher.reportPublishError("", "1", String.valueOf(lastPublishResult));
                }
            }
        }
    }

    /**
     * Stops the preview, clears restarting, then stops, releases and nulls the camera, so
     * startCamera and the preview methods become no-ops. Only after that does it leave the channel
     * and destroy the engine.
     */
    public void stop() {
        synchronized (lock) {
            stopPreview();
            this.restarting = false;
            if (cameraCapture != null) {
                cameraCapture.stop();
                cameraCapture.release();
                cameraCapture = null;
            }
        }
        leaveAndDestroy();
    }

    /**
     * Removes the publish URL while still in the channel, then leaves. A negative leaveChannel
     * result goes to the listener as an error. RtcEngine.destroy() runs even when rtcEngine is
     * already null.
     */
    protected void leaveAndDestroy() {
        synchronized (lock) {
            if (rtcEngine != null) {
                unpublishRtmpStream();
                int ret = rtcEngine.leaveChannel();
                if (ret < 0 && eventListener != null) {
                    eventListener.onError(ret, "leaveChannel fail ret:" + ret);
                }
                hasJoined = false;
            }
            RtcEngine.destroy();
            rtcEngine = null;
        }
    }

    /**
     * Needs init to have run first, because CameraCapture is built from config. The callback
     * drives joining and frame delivery.
     */
    public void initCamera() {
        ZLog.setDebugEnable(false);
        cameraCapture = new CameraCapture(config, new CameraCapture.CameraCaptureCallback() {
            @Override
            public void onCameraStart() {
                Logger.debug("dq onCameraStart hasJoined=" + hasJoined);
                // hasJoined becomes true only when the return code is 0, so a failed join is tried
                // again on the next camera start. The listener gets the raw code either way.
                if (!hasJoined && rtcEngine != null) {
                    int ret = joinChannel();
                    hasJoined = ret == 0;
                    if (eventListener != null) {
                        eventListener.onJoinResult(ret);
                    }
                }
            }

            @Override
            public void onCameraError(String error) {
                Logger.debug("dq onCameraError =" + error);
            }

            @Override
            public void onCameraStop() {

            }

            @Override
            public void onFrameAvailable(int stride, int height, int textureId, EGLContext eglContext, boolean isFlip) {
                if (!frameInitialized) {
                    AgoraPusherObserver observer = pusher;
                }
                // Each frame is wrapped as a 2D texture frame that shares the camera's EGL
                // context, stamped with the wall-clock time in milliseconds.
                AgoraVideoFrame vf = new AgoraVideoFrame();
                vf.format = AgoraVideoFrame.FORMAT_TEXTURE_2D;
                vf.timeStamp = System.currentTimeMillis();
                vf.stride = stride;
                vf.height = height;
                vf.textureID = textureId;
                vf.syncMode = true;
                vf.eglContext14 = eglContext;
                if (hasImageOverlay) {
                    vf.transform = GlUtil.identityMatrix();   //如果有overlay,暂不支持翻转预览图像
                } else {
                    // When isFlip is true the frame gets a horizontal flip matrix; otherwise it
                    // gets the identity.
                    vf.transform = isFlip ? GlUtil.horizontalFlipMatrix() : GlUtil.identityMatrix();
                }
                // Holding the lock keeps a concurrent leaveAndDestroy from nulling the engine
                // mid-push. Frames that arrive after teardown are dropped.
                synchronized (lock) {
                    if (rtcEngine != null) {
                        rtcEngine.pushExternalVideoFrame(vf);
                    }
                }
            }

            @Override
            public void onVideoOutputSize(int width, int height) {
                if(eventListener !=null){
                    eventListener.onVideoOutputSize(width, height);
                }
            }
        });
    }

    public void startCamera() {
        if (cameraCapture != null) {
            cameraCapture.start();
        }
    }


    /**
     * 停止预览
     */
    public void stopPreview() {
        if (cameraCapture != null) {
            cameraCapture.stopPreview();
        }
    }

    /**
     * Works only when both camera and engine exist, and accepts at most one switch per 1000 ms.
     * For example, a call at t=0 switches, a call at 600 ms is ignored, and a call at 1200 ms
     * switches. Ignored calls do not move lastSwitchTime.
     */
    public void switchCamera() {
        if (cameraCapture != null && rtcEngine != null) {
            if (System.currentTimeMillis() - lastSwitchTime > 1000) {
                cameraCapture.swithCamera();
                lastSwitchTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Called by leaveAndDestroy, and by MultiGuestWrapper when the canvas width changes. Outside
     * MultiGuestWrapper, a non-zero result is logged as an analytics event with the channel name
     * and is also reported.
     */
    public void unpublishRtmpStream() {
        synchronized (lock) {
            if (rtcEngine != null && !TextUtils.isEmpty(config.publishUrl)) {
                log("unPublishRtmpStream");
                int ret_code = rtcEngine.removePublishStreamUrl(config.publishUrl);
                lastUnpublishResult = ret_code;
                if (0 != ret_code && !(this instanceof MultiGuestWrapper)) {
                    String errLog = "removePublishStreamUrl ret=" + ret_code;
                    String channel = "";
                    if (config != null && config.channelName != null) {
                        channel = config.channelName;
                    }
                    AppLogger.logEvent4(AppInitHelper.getContext(), null, "liveroom", "guest_link", "removePublishStreamUrl", channel, errLog);
                    WrapRTMPxAgoraPusher.reportUnpublish("1", String.valueOf(lastUnpublishResult));
                }
            }
        }
    }

    @Override
    public void onAudioQuality(int uid, int quality, short delay, short lost) {
        super.onAudioQuality(uid, quality, delay, lost);
    }

    @Override
    public void onAudioVolumeIndication(final AudioVolumeInfo[] speakers, int totalVolume) {
        if (null != eventListener) {
            eventListener.onAudioVolumeIndication(speakers, totalVolume);
        }
    }

    @Override
    public void onConnectionLost() {
        super.onConnectionLost();
        log("onConnectionLost");
        if (null != eventListener) {
            eventListener.onConnectionLost();
        }
    }

    /**
     * Engine errors reach the listener with an empty message. leaveAndDestroy uses the same
     * listener method and supplies a text message.
     */
    @Override
    public void onError(final int err) {
        log("onError err=" + err);
        if (null != eventListener) {
            eventListener.onError(err, "");
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        Logger.debug("dq onFirstRemoteVideoFrame=" + "width:" + width + ", height:" + height);
        if (null != eventListener) {
            eventListener.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }

    @Override
    public void onFirstRemoteVideoFrame(final int uid, final int width, final int height, int elapsed) {
        super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
        Logger.debug("dq onFirstRemoteVideoFrame=" + width);
        if (null != eventListener) {
            eventListener.onFirstRemoteVideoFrame(uid, width, height, elapsed);
        }
    }

    /**
     * Arrives from the engine; publishing is posted to the main thread. This is the only place
     * publishing starts, so it always follows a successful join.
     */
    @Override
    public void onJoinChannelSuccess(final String channel, final int uid, int elapsed) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                log("onJoinChannelSuccess uid=" + uid);
                publishRtmpStream();
            }
        });
    }

    @Override
    public void onLeaveChannel(RtcStats rtcStats) {
        log("onLeaveChannel " + (rtcStats != null ? rtcStats.users : 0));
        if (null != eventListener) {
            eventListener.onLeaveChannel(rtcStats);
        }
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        if (null != eventListener) {
            eventListener.onLocalVideoStats(stats);
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        super.onNetworkQuality(uid, txQuality, rxQuality);
        if (null != eventListener) {
            eventListener.onNetworkQuality(uid, txQuality, rxQuality);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(final int uid, int state) {
        super.onRemoteVideoStateChanged(uid, state);
        if (null != eventListener) {
            eventListener.onRemoteVideoStateChanged(uid, state);
        }
    }

    @Override
    public void onRemoteVideoStats(final RemoteVideoStats stats) {
        if (null != eventListener) {
            eventListener.onRemoteVideoStats(stats);
        }
    }

    @Override
    public void onRequestToken() {
        super.onRequestToken();
        log("onRequestToken");

        if (null != eventListener) {
            eventListener.onRequestToken();
        }
    }

    @Override
    public void onStreamPublished(String url, int error) {
        super.onStreamPublished(url, error);
        if (null != eventListener) {
            eventListener.onStreamPublished(error, 0);
        }
    }

    @Override
    public void onStreamUnpublished(String url) {
        super.onStreamUnpublished(url);
        if (null != eventListener) {
            eventListener.onStreamUnpublished(url);
        }
    }

    /**
     * Binds a remote user's video on the main thread. The listener supplies the SurfaceView for
     * the uid; if there is no listener or no view, nothing is bound. The listener's own
     * onUserJoined is not invoked here.
     */
    @Override
    public void onUserJoined(final int uid, int elapsed) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                log("onUserJoined uid=" + uid);
                if (null != eventListener) {
                    SurfaceView view;
                    view = eventListener.getRemoteView(uid);
                    if (null == view) {
                        return;
                    }
                    setupRemoteVideo(
                            new VideoCanvas(view, 1,
                                    uid));
                }
            }
        });
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        super.onUserMuteAudio(uid, muted);
        if (null != eventListener) {
            eventListener.onUserMuteAudio(uid, muted);
        }
    }

    @Override
    public void onUserOffline(final int uid, final int reason) {
        // Posted to the main thread so that the listener can change views.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                log("dq onUserOffline uid=" + uid + ",reason=" + reason);

                if (null != eventListener) {
                    eventListener.onUserOffline(uid);
                }
            }
        });
    }

    public AgoraConfig getConfig() {
        return config;
    }

    /**
     * Returns the camera as a filter target. It is null before initCamera and after stop.
     */
    public FilterEditable getCameraCapture() {
        return cameraCapture;
    }

    /**
     * Returns the engine's join code, or -1 when there is no engine. Optional info is sent only
     * when streamConfig exists and a publish URL is set; otherwise it is an empty string.
     */
    public int joinChannel() {
        log("joinChannel");
        synchronized (lock) {
            if (this.rtcEngine != null) {
                rtcEngine.setParameters("{\"che.android_simulator\":false}");
                String extraInfo = "";
                if (streamConfig != null && !TextUtils.isEmpty(config.publishUrl)) {
                    extraInfo = streamConfig.getOptionalInfo();
                }
                channelName = config.channelName;
                int ret = rtcEngine.joinChannel(config.token, config.channelName, extraInfo, config.userId);
                log("joinChannel ret=" + ret + ",channel:" + config.channelName + ",userId:" + config.userId
                        + ",optionalInfo" + extraInfo);

                return ret;
            }
            return -1;
        }
    }

    /**
     * Returns 0 on success, -1 if creating the engine throws, and -2 if texture encoding is
     * unsupported. On -1 or -2, applyConfig is never called. The wrapper registers itself as the
     * engine's event handler, so the overrides below receive the callbacks.
     */
    public int init(Context context, AgoraConfig config) {
        this.appContext = context.getApplicationContext();
        this.config = config;

        boolean hasInit = false;
        try {
            rtcEngine = RtcEngine.create(appContext.getApplicationContext(),
                    "YOUR_AGORA_APP_ID", this);
            hasInit = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!hasInit) {
            return -1;
        }

        rtcEngine.setChannelProfile(1);
        rtcEngine.setClientRole(1);
        rtcEngine.setAudioProfile(config.audioProfile, config.audioScenario);
        rtcEngine.enableAudioQualityIndication(false);
        // Turns on the periodic volume reports that reach onAudioVolumeIndication.
        rtcEngine.enableAudioVolumeIndication(3000, 4);

        boolean videoReady = false;
        if (rtcEngine != null) {
            rtcEngine.enableVideo();
            // Frames are pushed as textures, so an external texture source is set only when the
            // engine can encode textures. Otherwise init stops with -2.
            if (rtcEngine.isTextureEncodeSupported()) {
                rtcEngine.setExternalVideoSource(true, true, true);
                rtcEngine.setVideoProfile(config.desireOutputWidth, config.desireOutputHeight, config.videoFPS,
                        config.videoBitrate);
                videoReady = true;
            }
        }
        if (!videoReady) {
            return -2;
        }

        applyConfig(config);

        return 0;
    }

    /**
     * Returns the engine result, or -1 when there is no engine.
     */
    public int muteLocalAudio(boolean mute) {
        if (rtcEngine != null) {
            int ret = rtcEngine.muteLocalAudioStream(mute);
            log("muteLocalAudioStream:" + mute + "-error:" + ret);
            return ret;
        }
        return -1;
    }

	/**
	 * Used to answer onRequestToken. It is silently ignored when there is no engine.
	 */
	public void renewToken(String token) {
		if (rtcEngine != null) {
			rtcEngine.renewToken(token);
		}
	}

    public int muteLocalVideo(boolean mute) {
        if (rtcEngine != null) {
            return rtcEngine.muteLocalVideoStream(mute);
        }
        return -1;
    }

    protected void log(String msg) {
        Logger.debug("AgoraBaseWrapper", msg, null);
    }

    /**
     * Does nothing when there is no camera or no surface.
     */
    public void startPreview(Surface surface) {
        Logger.debug("11111111111111111111111 startPreview count:" + AgoraPusher.setupCount);
        if (cameraCapture != null && surface != null) {
            cameraCapture.startPreview(surface);
            Logger.debug("11111111111111111111111 mCameraCapture.startPreview(surface):" + AgoraPusher.setupCount);
        }
    }

    /**
     * Sizes of zero or below are ignored, as in the overload that also takes flush.
     */
    public void updatePreviewSize(int width, int height) {
        if (cameraCapture != null && width > 0 && height > 0) {
            cameraCapture.updatePreviewSize(width, height);
        }
    }

    public void updatePreviewSize(int width, int height, boolean flush) {
        if (cameraCapture != null && width > 0 && height > 0) {
            cameraCapture.updatePreviewSize(width, height, flush);
        }
    }

    public void addFilter(BaseHardVideoFilter filter) {
        if (cameraCapture != null) {
            cameraCapture.addFilter(filter);
        }
    }

    /**
     * The overlay flag is updated even when there is no camera, so it controls whether later
     * frames may be flipped.
     */
    public void showImage(Bitmap bitmap) {
        hasImageOverlay = (bitmap != null && !bitmap.isRecycled());
        if (cameraCapture != null) {
            cameraCapture.showImage(bitmap);
        }
    }

    /**
     * Returns -1 when there is no engine.
     */
    public int setupRemoteVideo(VideoCanvas canvas) {
        synchronized (lock) {
            if (rtcEngine != null) {
                return rtcEngine.setupRemoteVideo(canvas);
            }
        }
        return -1;
    }


    /**
     * A plain field; callbacks that arrive while it is null are dropped.
     */
    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Enabling always builds a new filter and first removes the previous one, so filters never
     * stack. Disabling removes the filter but keeps the reference. Without a camera, or without
     * animationMap when enabling, nothing changes.
     */
    public void enableAnimation(boolean enable) {
        if (cameraCapture == null) {
            return;
        }
        if (enable && appContext != null && config != null && config.animationMap != null) {
            if (animationFilter != null) {
                cameraCapture.removeFilter(animationFilter);
            }
            animationFilter = MaskFilter.create(appContext.getResources(), config.animationMap);
            cameraCapture.addFilter(animationFilter);
        } else if (animationFilter != null) {
            cameraCapture.removeFilter(animationFilter);
        }
    }

    /**
     * Callbacks mirror the engine callbacks of the same name.
     */
    public interface EventListener {
        /**
         * Returns the view to render the given uid into, or null to skip binding.
         */
        SurfaceView getRemoteView(int uid);

        void onUserOffline(int uid);

        void onUserJoined(int uid);

        void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed);

        void onConnectionLost();

        void onRequestToken();

        void onError(int err, String msg);

        void onLeaveChannel(IRtcEngineEventHandler.RtcStats rtcStats);

        void onRemoteVideoStateChanged(int uid, int state);

        void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

        void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume);

        /**
         * The first argument carries the engine's error code; the wrapper always passes 0 as the
         * second.
         */
        void onStreamPublished(int error, int errorCode);
        void onVideoOutputSize(int width, int height);

        void onStreamUnpublished(String url);

        void onRemoteVideoStats(RemoteVideoStats stats);

        void onLocalVideoStats(LocalVideoStats stats);

        void onUserMuteAudio(int uid, boolean muted);

        void onNetworkQuality(int uid, int txQuality, int rxQuality);

        /**
         * Not an engine callback: onCameraStart calls it with joinChannel's return code.
         */
        void onJoinResult(int error);
    }

}
