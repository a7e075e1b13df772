/*
 * Runs a live camera push: it lays out a TextureView preview, builds a StreamConfig from the
 * start-live entity's stream parameters, then initializes, starts, stops and releases a
 * LivePusher. setHostSeatVisible waits until the root view has a height, then startPusher creates
 * the pusher and calls initConfigure, which picks the encoder, bitrates, camera flags, transport
 * mode and push URL. When the SDK reports the video size, startPusher resizes the preview to fill
 * the screen, then attaches listeners, a beauty filter, a five-second stats timer and optional
 * face-gift setup. bindView must run before unbindView, since it creates the
 * PoorConnectionReporter that unbindView uses and the optional recorder session passed to
 * pusher.init. setMuted, onPushError and unbindView stop the pusher; failures show confirm
 * dialogs, and adjustBitrateState reports one of four states to the listener.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate.pusher;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.pribevel.android.R;
import com.pribevel.base.views.dialog.common.confirm.ConfirmDialog;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.common.utils.FileUtils;
import com.pribevel.common.utils.ScreenUtils;
import com.pribevel.network.protocol.GuestInfoManager;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.common.helper.beauty.BeautyParamsManager;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.common.helper.support_face_config.FaceSupportConfigManager;
import com.ixvivel.android.gesturerecognition.entity.AnimationMap;
import com.ixvivel.android.livestream.recorder.CompositeRecorder;
import com.ixvivel.android.livestream.recorder.RecorderHandle;
import com.ixvivel.android.medialib.videofilter.BaseHardVideoFilter;
import com.ixvivel.android.modules.live_record.DeviceSupport;
import com.ixvivel.android.modules.live_record.media.RecordManager;
import com.ixvivel.android.modules.live_record.media.RecordObserverHub;
import com.ixvivel.android.modules.livepusher.face_gift.FaceGiftController;
import com.ixvivel.android.modules.livepusher.face_gift.FaceGiftResManager;
import com.ixvivel.android.modules.livepusher.magic_heart.MagicHeartHelper;
import com.ixvivel.android.modules.livepusher.pushdelegate.PoorConnectionReporter;
import com.ixvivel.android.modules.livepusher.pushdelegate.SpeedStatistics;
import com.ixvivel.android.modules.livepusher.pushdelegate.agora_pusher.AgoraPusherObserver;
import com.ixvivel.android.modules.livepusher.videofilter.VideoFilterManager;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.StartLiveEntity;
import com.ixvivel.android.protocols.entity.StreamParamsEntity;
import com.ixvivel.android.protocols.live.MagicEntity;

import app.log.Logger;
import app.prefs.PrefsProvider;
import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.session.UserSession;
import app.settings.RemoteConfig;
import com.ixvivel.android.medialib.videocapture.gl.GLHelper;
import app.stream.config.StreamConfig;
import app.camera.model.Dimension;
import app.live.sdk.stream.push.LivePusher;
import app.util.common.AppUtils;

import java.util.HashMap;
import java.util.Timer;

/**
 * Pushes the live camera stream to the stream server.
 */
public class RTMPPusher extends BasePresenter implements GuestPusher {

    private static final String[] FLAGGED_DEVICES = {"lgeLG-K520"};

    /**
     * Its height decides whether a navigation bar is present; it reads zero until the first layout
     * pass, which applyLayoutHeight waits for.
     */
    @BindView(R.id.resize_layout)
    View rootView;
    @BindView(R.id.img_pause)
    ImageView imgPause;
    @BindView(R.id.full_texture_container)
    ViewGroup fullTextureContainer;
    /**
     * Created once in startPusher and reused on each restart; setMuted detaches it from
     * fullTextureContainer after taking a snapshot.
     */
    TextureView textureView;

    /**
     * Null before startPusher and after setMuted, so every caller checks it first; each
     * startPusher call replaces it with a fresh instance.
     */
    LivePusher pusher;
    /**
     * Daemon timer that runs StatsReportTask every five seconds; each time it is created or
     * cancelled, the three stall fields below are reset with it.
     */
    private Timer statsTimer;
    /**
     * Both stay null unless bindView enabled recording, so recordSession may reach pusher.init as
     * null.
     */
    RecordManager liveRecorder;
    private RecorderHandle recordSession;

    StartLiveEntity startLiveEntity;
    /**
     * Holds the last config built by initConfigure; prepareSurface reads its enableSoftEncode to
     * label the HUD.
     */
    private StreamConfig pushParams;
    private PusherStateListener stateListener;
    AgoraPusherObserver agoraPusherObserver;

    private Timer pushTimer;
    SpeedStatistics pusherMonitor;
    /**
     * Only one network-watch countdown may exist at a time; startNetworkWatch checks both this
     * reference and its active flag.
     */
    CountdownTimer countdownTimer;
    @BindView(R.id.video_hud)
    LinearLayout hubLayout;
    @BindView(R.id.net_config_text)
    TextView netConfigText;
    @BindView(R.id.bite_rate_text)
    TextView stateText;
    @BindView(R.id.url_text)
    TextView urlText;
    @BindView(R.id.transport_text)
    TextView transportText;
    @BindView(R.id.encode_mode_text)
    TextView videoModeText;
    private ConfirmDialog dialog;

    private MagicHeartHelper magicHeartManager;

    /**
     * Guards countdownTimer creation between the thread that calls startNetworkWatch and the
     * handler's thread.
     */
    final Object lock = new Object();
    /**
     * Posted UI work and error dialogs go through this handler; unbindView removes every pending
     * callback so none runs after teardown.
     */
    WeakHandler handler = new WeakHandler();

    PoorConnectionReporter pushDelegateHelper;
    long startTime;
    boolean connecting = false;
    long lastCheckTime;
    private int videoWidth = 0;
    private int videoHeight = 0;
    boolean paused = false;
    private int cameraCount = 0;
    /**
     * Stall counters shared with the stats task; startPusher and setMuted zero them together so a
     * new session starts clean.
     */
    float lastStallRatio = 0f;
    int stallCount = 0;
    int stallTicks = 0;
    private FaceGiftController faceGiftController;
    private String streamServer = "";
    private String quicProxyUrl = "";
    /**
     * -1 means not chosen yet; initConfigure sets it once, to 1 or 0 or a debug override, and
     * later restarts reuse it. getAgoraVideoFilter takes the QUIC proxy URL when it is 1.
     */
    int transportMode = -1;
    private VideoFilterManager filterProvider = null;
    /**
     * startPusher resets this to false before applying a flip, and switchCamera then toggles it.
     */
    private boolean switchingCamera = false;
    private int orientationCode = 0;
    private String magicText = "";
    /**
     * Set in startPusher; when true, the video-size callback subtracts the navigation bar height
     * from the usable container height.
     */
    private boolean hasNavBar = false;

    /**
     * When true, the next setMuted keeps the preview attached, skipping the snapshot that one
     * time, and clears the flag.
     */
    private boolean skipResume = false;

    public RTMPPusher(BaseActivity context,
                      StartLiveEntity entity,
                      VideoFilterManager filterProvider,
                      FaceGiftController faceGiftController) {
        super(context);
        this.startLiveEntity = entity;
        this.filterProvider = filterProvider;
        this.faceGiftController = faceGiftController;
    }

    /**
     * Does nothing when bindView left recording off.
     */
    void startLiveRecord() {
        if (liveRecorder != null) {
            liveRecorder.startRecording();
        }
    }

    /**
     * The monitor is dropped and streaming stopped for every code. Codes 1 and 5 release the
     * pusher and show the network-ended dialog; 2 releases it and shows the unsupported-device
     * dialog; 3 and 4 keep it and post the config-error dialog through the handler.
     */
    public void onPushError(int errorCode) {
        if (pusherMonitor != null) {
            pusherMonitor.stop();
            pusherMonitor = null;
        }
        if (pusher != null) {
            pusher.stopStreaming();
        }
        if (errorCode == 1 || errorCode == 5) {
            if (pusher != null) {
                pusher.release();
            }
            setChannel(getString(R.string.push_end_by_network_error));
        } else if (errorCode == 2) {
            if (pusher != null) {
                pusher.release();
            }
            setChannel(getString(R.string.push_device_nonsupport));
        } else if (errorCode == 3) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.info("initPusher", "2");
                    showSdkConfigError();
                }
            });
        } else if (errorCode == 4) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.info("onVideoEncodeError", "2");
                    showSdkConfigError();
                }
            });
        }
    }

    @Override
    public void setHostSeatVisible(boolean visible) {
        applyLayoutHeight(visible);
    }

    /**
     * A height of zero means the view has not been laid out yet. The listener removes itself on
     * first call, so startPusher runs exactly once with the real height.
     */
    private void applyLayoutHeight(final boolean flip) {
        int height = rootView.getHeight();
        if (height <= 0) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    startPusher(rootView.getHeight(), flip);
                }
            });
        } else {
            startPusher(height, flip);
        }
    }

    /**
     * Returns the paused flag unchanged.
     */
    public boolean startCapture() {
        return paused;
    }

    /**
     * Picks the push server URL: the QUIC proxy when transportMode is 1, otherwise stream_server
     * cached from the entity on first use. It also writes both choices into the HUD labels, so it
     * must run after transportMode is decided.
     */
    public String getAgoraVideoFilter() {
        String url;
        if (transportMode == 1) {
            transportText.setText("transport: quic");
            url = getQuicProxyUrl();
        } else {
            transportText.setText("transport: tcp");
            if (TextUtils.isEmpty(streamServer)) {
                if (startLiveEntity != null) {
                    streamServer = startLiveEntity.stream_server;
                }
            }
            url = streamServer;
        }
        if (urlText != null) {
            urlText.setText("url：" + url);
        }
        return url;
    }

    /**
     * Cached on first call from extra_servers; stays empty when the entity or its extra_servers is
     * missing, which initConfigure treats as QUIC being unavailable.
     */
    private String getQuicProxyUrl() {
        if (TextUtils.isEmpty(quicProxyUrl)) {
            if (startLiveEntity != null) {
                if (startLiveEntity.extra_servers != null) {
                    quicProxyUrl = startLiveEntity.extra_servers.quic_proxy_origin;
                }
            }
        }
        return quicProxyUrl;
    }

    private void startPusher(int height, boolean flip) {
        boolean hasNavigationBar = ScreenUtils.hasNavigationBar(getActivity());
        int heightWithStatusBar = height + ScreenUtils.getStatusBarHeight(getActivity());
        final int navigationBarHeight = ScreenUtils.getNavigationBarHeight(getActivity());
        int realHeight = ScreenUtils.getRealScreenHeight(getActivity(), true);

        // A bar counts only when the real screen height minus root height plus status bar equals
        // the bar height exactly. Example: real 2340, root 2118, status 72 gives 150; with a 150
        // bar hasNavBar is true.
        if (hasNavigationBar && ((realHeight - heightWithStatusBar) == navigationBarHeight)) {
            hasNavBar = true;
        } else
            hasNavBar = false;

        startTime = System.currentTimeMillis();
        stateText.setText("state: init begin");
        pusher = new LivePusher();
        pusher.setMirrorEnabled(false);
        boolean success = false;
        if (startLiveEntity != null) {
            // addView needs a view with no parent, so a restart relies on setMuted having removed
            // the view; index 0 keeps the preview below the container's other children.
            if (textureView == null) {
                textureView = new TextureView(getActivity());
                textureView.setSurfaceTextureListener(new PreviewSurfaceListener(this));
                textureView.setKeepScreenOn(true);
            }
            fullTextureContainer.setVisibility(View.VISIBLE);
            fullTextureContainer.addView(textureView, 0);

            // Null comes back when the camera query fails, and the condition below then shows the
            // config-error dialog without calling init.
            StreamConfig config = initConfigure(startLiveEntity);

            CompositeRecorder recorderGroup = RecordObserverHub.getInstance().getDelegate();
            // The callback runs when the SDK reports the encoded video size. It center-crops the
            // preview to fill the screen by giving the TextureView negative margins on the
            // overflowing axis.
            if (config == null || !pusher.init(config, recordSession, recorderGroup,
                    params -> {
                        if (params != null) {
                            videoWidth = params.videoWidth;
                            videoHeight = params.videoHeight;
                            if (videoWidth != 0 && videoHeight != 0) {
                                int containerWidth = ScreenUtils.getScreenWidth((Context) getActivity());
                                int containerHeight = ScreenUtils.getScreenHeight(getActivity()) - ScreenUtils
                                        .getStatusBarHeight(getActivity())
                                        - (hasNavBar ? ScreenUtils.getNavigationBarHeight(getActivity()) : 0);
                                int surfaceWidth = 0;
                                int surfaceHeight = 0;
                                int marginLeft = 0;
                                int marginRight = 0;
                                int marginTop = 0;
                                int marginBottom = 0;
                                float viewScale = containerHeight * 1.0f / containerWidth;
                                float videoScale = videoHeight * 1.0f / videoWidth;
                                // Example: container 1080x2088 gives viewScale 1.93 and video
                                // 540x960 gives 1.78, so the else branch matches heights. Width is
                                // 540*2088/960 = 1174 and marginLeft is -(1174-1080)/2 = -47.
                                if (videoScale > viewScale) {
                                    // widths match, height is greater
                                    surfaceWidth = containerWidth;
                                    surfaceHeight = videoHeight * surfaceWidth / videoWidth;
                                    // centered
                                    marginTop = -(surfaceHeight - containerHeight) / 2;
                                    marginBottom = marginTop;
                                } else {
                                    // heights match, width is greater
                                    surfaceHeight = containerHeight;
                                    surfaceWidth = videoWidth * surfaceHeight / videoHeight;
                                    marginLeft = -(surfaceWidth - containerWidth) / 2;
                                    marginRight = marginLeft;
                                }


                                Logger.log(AppUtils.newBuilderString("updateSurfaceViewSize video >>> videoWidth=")
                                        .append(videoWidth).append(",videoHeight=").append(videoHeight).toString
                                        ());
                                Logger.log("updateSurfaceViewSize view >>> surfaceWidth=" + surfaceWidth +
                                        ",surfaceHeight=" + surfaceHeight + ",marginLeft=" + marginLeft +
                                        ",marginTop=" + marginTop);

                                if (textureView != null) {
                                    // The cast needs fullTextureContainer to be a RelativeLayout,
                                    // since addView gave the view that parent's layout params; any
                                    // other parent throws ClassCastException.
                                    RelativeLayout.LayoutParams relativeLayoutParams =
                                            (RelativeLayout.LayoutParams) textureView.getLayoutParams();
                                    relativeLayoutParams.width = surfaceWidth;
                                    relativeLayoutParams.height = surfaceHeight;
                                    relativeLayoutParams.setMargins(marginLeft, marginTop, marginRight,
                                            marginBottom);
                                    textureView.setLayoutParams(relativeLayoutParams);
                                    textureView.requestLayout();
                                }
                            }
                        }
                        // Posted even when params is null, and carries the rotation flag from
                        // getVideoWidth.
                        postEvent(new EventWrapper(16390, getVideoWidth()));
                    })) {
                showSdkConfigError();
            } else {
                success = true;
                // setMuted and onPushError null the monitor, so a restart after either builds a
                // new one bound to the new pusher.
                if (pusherMonitor == null) {
                    pusherMonitor = new SpeedStatistics(pusher);
                }

                pusher.setConnectionListener(new PushConnectionListener(this));
                pusher.setSoftToHardListener(new SoftToHardListener(this));
                pusher.setMediaErrorListener(new MediaErrorListener(this));
            }
        }
        Logger.info("initPusher", "3");

        if (success) {
            stateText.setText("state: init success");
            if (pusher != null) {
                // The beauty filter is added before start, so the first encoded frames already
                // pass through it.
                if (filterProvider != null) {
                    StreamParamsEntity.BeautyParams params = BeautyParamsManager.getInstance().getBeautyParams();
                    BaseHardVideoFilter filter = filterProvider.generateBeautyFilter(getActivity().getResources(), params);

                    pusher.addFilter(filter);
                    filterProvider.initLocalParams();
                }
            }
            if (pusher != null) {
                pusher.start();
                stateText.setText("state: start");
                // Cancelling the old timer first keeps two stats tasks from running against the
                // shared stall counters.
                if (this.statsTimer != null) {
                    this.statsTimer.cancel();
                    this.statsTimer = null;
                }
                stallTicks = 0;
                lastStallRatio = 0f;
                stallCount = 0;
                statsTimer = new Timer(true);
                // First run after five seconds, then every five; the timer thread is a daemon, so
                // it does not keep the process alive.
                statsTimer.schedule(new StatsReportTask(this), 5000L, 5000L);

                Logger.info("initPusher", "4");
                Logger.info("initPusher", "6");
                postEventId(16422);
            }
            Logger.info("initPusher", "7");

            if (pusher != null) {
                StreamConfig streamConfig = pusher.getStreamConfig();
                if (streamConfig != null) {
                    AppLogger.logEvent(getActivity(), "start_push", null, null, null,
                            String.valueOf(streamConfig.videoWidth), String.valueOf(streamConfig.videoHeight), "1");
                }
            }
            updateMagicState();
            if (!FaceSupportConfigManager.getInstance().isFaceUnsupported()) {
                boolean supportDectorRes = FaceGiftResManager.getInstance().isDeviceCapable();
                boolean isFaceDectorResReady = FaceGiftResManager.getInstance().isResourcesReady();
                if (supportDectorRes && isFaceDectorResReady && filterProvider != null
                        && filterProvider.beautyFilterProxy != null) {
                    // A test run is skipped when the cached result already enabled alignment, or
                    // when a disabled result is younger than the window from remote config, which
                    // defaults to 3 days.
                    boolean runTest = true;
                    FaceGiftResManager.FaceCheckResult checkResult =
                            FaceGiftResManager.getInstance().getFaceCheckResult();
                    if (checkResult != null) {
                        if (checkResult.enableFaceAlignment) {
                            runTest = false;
                        } else {
                            long lastCheckTime = checkResult.time;
                            long now = GuestInfoManager.getInstance().getCloudTime();
                            long diff = now - lastCheckTime;
                            int disableResultEffectiveDays = RemoteConfig.getInstance()
                                    .getDisableResultEffectiveDays();
                            if (disableResultEffectiveDays <= 0) {
                                disableResultEffectiveDays = 3;
                            }
                            // The long literal makes the multiply run in long arithmetic. Example:
                            // 3 days gives 259,200,000 ms, so a check from 2 days ago
                            // (172,800,000) is still in effect and no test runs.
                            long effectiveTime = disableResultEffectiveDays * 86400000L;
                            if (diff < effectiveTime) {
                                runTest = false;
                            }
                        }
                    }
                    boolean isFaceSupport = FaceSupportConfigManager.getInstance().isFaceSupported();
                    boolean isFaceAlignmentEnabled = FaceGiftResManager.getInstance().isFaceAlignmentEnabled();
                    // The controller is configured in mode 2 if any of the three flags holds. The
                    // tester starts only when faces are not marked supported, a test is due, and
                    // none is running.
                    if (runTest || isFaceAlignmentEnabled || isFaceSupport) {
                        Logger.debug("FaceGiftManager ", "zeusPusher start face", null);
                        faceGiftController.initConfigure(2, pusher,
                                pusher.getStreamConfig().videoWidth, pusher.getStreamConfig().videoHeight,
                                pusher.getStreamConfig().sampleRateLimit,
                                filterProvider.beautyFilterProxy);
                    }
                    if (!isFaceSupport && runTest && !faceGiftController.isTesting) {
                        Logger.debug("FaceGiftManager ", "zeusPusher tart face and test ", null);
                        faceGiftController.startFilterTester(new FaceAlignmentResultListener(this));
                    }
                    AppLogger.logCategoryEvent(AppInitHelper.getContext(), null, "facegift",
                            "use_face_gift", null, null, isFaceAlignmentEnabled ? "1" : "0");
                }
                if (supportDectorRes) {
                    AppLogger.logCategoryEvent(AppInitHelper.getContext(), null,
                            "facegift", "beforefiltertest", null, "1",
                            "isFaceDectorResReady=" + isFaceDectorResReady);
                }
            }
        }
        // A requested flip is applied only after the pusher has started; the reset above means
        // switchCamera always leaves switchingCamera true here.
        switchingCamera = false;
        if (flip) {
            switchCamera();
        }
    }

    /**
     * Full stop: the monitor, the recorder, the pusher and the stats timer are all released, and
     * the pusher becomes null. The view work runs on the UI thread because this may be called from
     * elsewhere.
     */
    @Override
    public void setMuted(boolean muted) {
        if (pusherMonitor != null) {
            pusherMonitor.stop();
            pusherMonitor = null;
        }
        releaseRecorder();
        if (pusher != null) {
            Logger.error("zeusPusher stop---> start");
            pusher.stop(muted);
            Logger.error("zeusPusher release---->start");
            pusher.release();
            pusher = null;
            if (this.statsTimer != null) {
                this.statsTimer.cancel();
                this.statsTimer = null;
            }
            stallTicks = 0;
            lastStallRatio = 0f;
            stallCount = 0;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                postEventId(16423);

                if (stateText != null) {
                    stateText.setText("state: stop");
                }
                //stop pusher holds bitmap of textureview and show in imgPause to prevent frame blink
                if (skipResume) {
                    skipResume = false;
                } else if (fullTextureContainer != null && textureView != null && textureView.getParent() != null) {
                    Bitmap bitmap = null;
                    if (textureView != null) {
                        try {
                            // getBitmap copies the whole preview, so OutOfMemoryError is caught as
                            // well; on failure imgPause is still shown, without a new image.
                            bitmap = textureView.getBitmap();
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (imgPause != null) {
                        if (bitmap != null) {
                            imgPause.setImageBitmap(bitmap);
                        }
                        imgPause.setVisibility(View.VISIBLE);
                    }
                    fullTextureContainer.removeView(textureView);
                }
            }
        });
        // Only mode 2, the mode startPusher configures, is released here.
        if (faceGiftController != null && faceGiftController.faceMode == 2) {
            faceGiftController.releaseFaceController();
        }
    }

    /**
     * Builds the push URL from the server URL with codec, push type, max_bitrate (0 when stream
     * params are missing), stream_key and sdk, signed through DispatcherUrls with the current user
     * id.
     */
    static String buildRtmpUrl(String serviceUrl, String codec, StartLiveEntity live) {
        int max_bitrate = 0;
        if (live != null && live.stream_params_v2 != null) {
            max_bitrate = live.stream_params_v2.max_bitrate;
        }
        String key = "";
        if (live != null) {
            key = live.stream_key;
        }
        HashMap<String, String> params = AppUtils.hashMapOf("codec", codec, "__push_type", "show");

        params.put("max_bitrate", String.valueOf(max_bitrate));
        params.put("stream_key", key);
        params.put("sdk", "NONO");

        serviceUrl = DispatcherUrls.buildRequestUrl(serviceUrl, UserSession.getUserId(), params);
        if (CommonUtils.isEmpty(key)) {
            serviceUrl = AppUtils.concatTwo(serviceUrl, "&stream_key=");
        }
        return serviceUrl;
    }

    /**
     * Returns null when live is null or the camera query throws. Otherwise it fills pushParams
     * step by step: animation map, server stream params, zero-value fallback, camera flags,
     * transport, push URL and profile level.
     */
    private StreamConfig initConfigure(StartLiveEntity live) {
        if (live != null) {
            pushParams = new StreamConfig();
            StreamConfig ptc = pushParams;

            AnimationMap anim = AnimationMap.create();
            magicHeartManager = new MagicHeartHelper(anim);

            // Loads the saved magic animation path; updateMagicState marks it ready only if that
            // file is non-empty.
            this.magicText = magicHeartManager.loadLastMagicPath(getActivity());
            updateMagicState();

            if (ptc != null) {
                ptc.animationMap = anim;
            }
            AppCompatActivity currentActivity = getActivity();

            ptc.glVersion = GLHelper.glVersion(currentActivity);
            ptc.resources = currentActivity.getResources();

            boolean currSoftEncodeParams = false;
            ptc.cameraIndex = 1;
            if (live.stream_params_v2 != null) {
                ptc.clearEnabled = live.stream_params_v2.clear_enable != 0;

                int height = live.stream_params_v2.video_height;
                int width = live.stream_params_v2.video_width;

                ptc.previewHeight = height;
                ptc.previewWidth = width;
                ptc.targetSize = new Dimension(height, width);

                Logger.log(AppUtils.concatFour("initConfigure currSoftEncodeParams = ", AppUtils.newBuilderString("soft_params")
                        .append(live.stream_params_v2.soft_max_bitrate).append(live.stream_params_v2.soft_min_bitrate).toString(), ",cacheSoftEncodeParams = ", (String) CommonUtils.getPreference(getActivity(), "LIVE_PUSH_SOFT_ENCODE_PARAMS", "cache_param")));
                // Since hasDetectSoftEncode is set true just above, only soft_encode_enable
                // decides below: 1 selects the soft bitrate params and "soft" codec, any other
                // value selects hard.
                ptc.hasDetectSoftEncode = true;
                ptc.enableSoftEncode = live.stream_params_v2.soft_encode_enable == 1;
                Logger.log(AppUtils.newBuilderString("initConfigure hasDetectSoftEncode=").append(ptc.hasDetectSoftEncode).append("，" + "enableSoftEncode＝")
                        .append(ptc.enableSoftEncode).toString());
                if (live.stream_params_v2.soft_encode_enable != 1) {
                    ptc.hasDetectSoftEncode = true;
                    ptc.enableSoftEncode = false;
                    applyHardEncodeParams(ptc, live);

                } else if (!ptc.hasDetectSoftEncode) {
                    ptc.hasDetectSoftEncode = false;
                    ptc.enableSoftEncode = false;
                    applySoftEncodeParams(ptc, live);
                    currSoftEncodeParams = true;
                } else if (!ptc.enableSoftEncode) {
                    applyHardEncodeParams(ptc, live);
                } else {
                    applySoftEncodeParams(ptc, live);
                    currSoftEncodeParams = true;
                    AppLogger.logDeviceEvent(AppInitHelper.getContext(), "soft_encode_device",
                            null, null, null, null, "se");
                }
                ptc.sampleRateLimit = live.stream_params_v2.video_fps;

                if (live.stream_params_v2.overflow_buffer_time > 0) {
                    ptc.overflowBufferTime = live.stream_params_v2.overflow_buffer_time;
                }

                if (live.stream_params_v2.trashing_buffer_time > 0) {
                    ptc.trashingBufferTime = live.stream_params_v2.trashing_buffer_time;
                }

                if (live.stream_params_v2.trashing_count > 0) {
                    ptc.gopSize = live.stream_params_v2.trashing_count;
                }

                if (live.stream_params_v2.smothing_count > 0) {
                    ptc.bFrames = live.stream_params_v2.smothing_count;
                }
                ptc.threadCount = live.stream_params_v2.soft_encode_enable;
                ptc.previewMode = live.stream_params_v2.camera_record_hint;
            }

            // If any key value is still zero, the whole set is replaced with 960x540 defaults,
            // discarding any server bitrates. Example: soft path with bitrates filled but
            // video_fps 0 still resets everything.
            if (ptc.previewHeight == 0 || ptc.previewWidth == 0 || ptc.bufferSize == 0 || ptc.maxBufferSize == 0
                    || ptc.minBufferSize == 0 || ptc.sampleRateLimit == 0) {
                ptc.previewHeight = 960;
                ptc.previewWidth = 540;
                ptc.targetSize = new Dimension(960, 540);
                ptc.bufferSize = 600 * 1000;
                ptc.maxBufferSize = 800 * 1000;
                ptc.minBufferSize = 400 * 1000;
                ptc.sampleRateLimit = 18;
                ptc.overflowBufferTime = 6.0;
                ptc.trashingBufferTime = 2.0;
                ptc.gopSize = 2;
            }
            ptc.onFrameRateChanged(2);
            ptc.setQualityLevel(1);

            // Camera calls can throw RuntimeException; returning null makes startPusher show the
            // config-error dialog.
            try {
                setCameraOrientation(ptc);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return null;
            }
            // A debug preference can force the transport. Otherwise it is chosen once: 1 only when
            // a QUIC proxy URL exists and remote config enables QUIC, else 0. ptc.frameCount
            // carries the same value into the SDK.
            if ((boolean) PrefsProvider.getNonoDebugPrefs().get(getActivity(), "FORCE_TRANSPORT", false)) {
                ptc.frameCount = transportMode = (int) PrefsProvider.getNonoDebugPrefs().get(getActivity(), "FORCE_TRANSPORT_TO", 0);
            } else if (transportMode < 0) {
                boolean quicEnable = (!CommonUtils.isEmpty(getQuicProxyUrl()) && RemoteConfig.getInstance
                        ().isQuicProtoForStreamEnabled());
                ptc.frameCount = transportMode = quicEnable ? 1 : 0;
            } else {
                ptc.frameCount = transportMode;
            }

            // In QUIC mode the buffer times and smoothing count come from remote config,
            // overriding the values just taken from the server stream params.
            if (ptc.frameCount == 1) { // quic mode, fill config parameters
                ptc.targetFps = RemoteConfig.getInstance().getConnIdleTimeout();
                ptc.minFpsLimit = RemoteConfig.getInstance().getCryptoMaxTime();
                ptc.captureFps = RemoteConfig.getInstance().getCryptoIdleTime();
                ptc.audioChannels = RemoteConfig.getInstance().getPingTimeout();
                ptc.audioBitsPerSample = RemoteConfig.getInstance().getPingReduceTimeout();
                ptc.audioBitrate = RemoteConfig.getInstance().getChunkSize();
                ptc.overflowBufferTime = RemoteConfig.getInstance().getOverflowBufferTime();
                ptc.trashingBufferTime = RemoteConfig.getInstance().getTrashingBufferTime();
                ptc.bFrames = RemoteConfig.getInstance().getSmoothingCount();
                Logger.log(AppUtils.newBuilderString("quic_config:").append(ptc.overflowBufferTime).append(",").append(ptc
                        .trashingBufferTime).append(",").append(ptc.bFrames).append(",").append(ptc.audioBitrate).toString());
            }

            String encodeMode = "hard";
            if (currSoftEncodeParams) {
                encodeMode = "soft";
            }

            String serverUrl = getAgoraVideoFilter();
            String rtmpAddress = buildRtmpUrl(serverUrl, encodeMode, startLiveEntity);
            // encoderName carries the full push URL, stream key included.
            ptc.encoderName = rtmpAddress;

            // the full address carries the stream key, so only the server part is logged
            Logger.error(AppUtils.concatTwo("rtmpAddress:", serverUrl));

            // Posts a HUD update with the chosen encoder; the actual view change happens later on
            // the handler's thread.
            setLocalVideoEnabled(currSoftEncodeParams);
            // The high profile level stays on unless the server sets disable_high_profile_level to
            // non-zero.
            if (live.stream_params_v2 == null || live.stream_params_v2.disable_high_profile_level == 0) {
                ptc.highProfileEnabled = 1;
            } else {
                ptc.highProfileEnabled = 0;
            }

            if (netConfigText != null) {
                final StringBuilder builder = AppUtils.newBuilderString("net_adapt：trasher_time").append(ptc
                        .trashingBufferTime).append(",").append("trasher_threshold").append(ptc.gopSize).append(",").append
                        ("smooth_time").append(ptc.smoothTime).append(",").append("smooth_threshold").append(ptc
                        .bFrames).append(",").append("overflowBufferTime").append(ptc.overflowBufferTime).append(",")
                        .append("chunk_size");
                AppUtils.setTextFromBuilder(builder, ptc.audioBitrate, netConfigText);
            }

            return ptc;
        }
        return null;
    }

    /**
     * Leaves background mode; paired with stopPreview, and both lock on this object.
     */
    @Override
    public synchronized void startPreview() {
        if (pusher != null) {
            pusher.setBackgroundMode(false);
        }
    }

    /**
     * True when there is no pusher or its send speed is zero or below.
     */
    @Override
    public boolean stopPushing() {
        if (pusher != null) {
            float speed = pusher.getSendSpeed();
            return speed <= 0.0f;
        }
        return true;
    }

    /**
     * Returns the start-live entity given to the constructor.
     */
    public StartLiveEntity getVideoHeight() {
        return startLiveEntity;
    }

    /**
     * Creates the reporter that unbindView uses without a null check, so bindView must run first.
     * Recording needs device support and is on unless the settings set live_record_disable to 1;
     * missing settings leave it on.
     */
    @Override
    public void bindView(View view) {
        super.bindView(view);
        pushDelegateHelper = new PoorConnectionReporter();
        if (DeviceSupport.getInstance().getSupported()) {
            // 根据配置中心是否开启了直播录制功能来决定是否初始化
            boolean enableRecord = !(startLiveEntity != null && startLiveEntity.settings != null && startLiveEntity
                    .settings.live_record_settings != null && startLiveEntity.settings.live_record_settings.live_record_disable == 1);
            if (enableRecord) {
                liveRecorder = new RecordManager(true, getActivity());
                recordSession = liveRecorder.getRecorder();
                RecordObserverHub.getInstance().addListener(recordSession.getObserver());
            }
        }
    }

    /**
     * Also runs on the two event codes handled in onEventBusMainThread.
     */
    @Override
    public synchronized void stopPreview() {
        if (pusher != null) {
            Logger.info("RTMPPush", "backgroundStart");
            pusher.setBackgroundMode(true);
        }
    }

    /**
     * Precondition: live.stream_params_v2 must be non-null, since it is read directly;
     * initConfigure calls this only inside its non-null branch. Zero values get defaults, and the
     * initial value is not clamped to min/max here.
     */
    private void applySoftEncodeParams(StreamConfig ptc, StartLiveEntity live) {
        if (ptc != null && live != null) {
            ptc.maxBufferSize = live.stream_params_v2.soft_max_bitrate;
            ptc.minBufferSize = live.stream_params_v2.soft_min_bitrate;
            ptc.bufferSize = live.stream_params_v2.soft_init_bitrate;
            if (ptc.bufferSize == 0) {
                // 600kbps
                ptc.bufferSize = 600 * 1000;
            }
            if (ptc.minBufferSize == 0) {
                // 600kbps
                ptc.minBufferSize = 600 * 1000;
            }
            if (ptc.maxBufferSize == 0) {
                // 800kbps
                ptc.maxBufferSize = 800 * 1000;
            }
            if (CommonUtils.isNotEmpty(live.stream_params_v2.soft_preset)) {
                ptc.encoderPreset = live.stream_params_v2.soft_preset;
            }
            if (CommonUtils.isNotEmpty(live.stream_params_v2.soft_profile)) {
                ptc.encoderProfile = live.stream_params_v2.soft_profile;
            }
        }
    }

    /**
     * Reports the current config bitrate, or min_bitrate (default 400000) without a pusher, as a
     * healthy connection, so the result is state 3 or 4.
     */
    void refreshBitrateState() {
        int minBitrate = 400000;
        if (startLiveEntity != null && startLiveEntity.stream_params_v2 != null
                && startLiveEntity.stream_params_v2.min_bitrate > 0) {
            minBitrate = startLiveEntity.stream_params_v2.min_bitrate;
        }
        adjustBitrateState(pusher != null && pusher.getStreamConfig() != null
                ? pusher.getStreamConfig().bufferSize : minBitrate, false, true);
    }

    /**
     * Clamps the initial bitrate into [min, max], max first, so min wins when they conflict.
     * Example: init 1,000,000 with max 800,000 gives 800,000; max 500k, min 700k, init 600k gives
     * 700k.
     */
    void applyHardEncodeParams(StreamConfig ptc, StartLiveEntity live) {
        if (ptc != null && live != null) {
            ptc.maxBufferSize = live.stream_params_v2.max_bitrate;
            ptc.minBufferSize = live.stream_params_v2.min_bitrate;
            ptc.bufferSize = live.stream_params_v2.init_bitrate;
            if (ptc.bufferSize == 0) {
                // 600kbps
                ptc.bufferSize = 600 * 1000;
            }

            if (ptc.bufferSize > ptc.maxBufferSize) {
                ptc.bufferSize = ptc.maxBufferSize;
            }
            if (ptc.bufferSize < ptc.minBufferSize) {
                ptc.bufferSize = ptc.minBufferSize;
            }
        }
    }

    /**
     * Called once in initConfigure and again after start, so the started pusher gets the state;
     * exceptions from the SDK are swallowed.
     */
    private void updateMagicState() {
        boolean ready = FileUtils.isNonEmptyFile(magicText);

        if (pusher != null) {
            try {
                pusher.setMagicState(ready);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tears down in order: recorder, end report, monitor, timers, dialog, countdown, pusher. Then
     * it clears pending handler work so no posted runnable touches released objects.
     */
    @Override
    public void unbindView() {
        releaseRecorder();
        pushDelegateHelper.reportLiveEnding(getActivity());
        if (pusherMonitor != null) {
            pusherMonitor.stop();
            pusherMonitor = null;
        }
        if (pushTimer != null) {
            pushTimer.cancel();
            pushTimer = null;
        }
        if (statsTimer != null) {
            statsTimer.cancel();
            statsTimer = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (pusher != null) {
            pusher.stopStreaming();
            pusher.release();
            // The listener is cleared after release; the pusher reference itself is not nulled
            // here.
            pusher.setPusherListener((LivePusher.PusherListener) null);
        }

        handler.removeCallbacksAndMessages(null);

        super.unbindView();
    }

    @Override
    public void setPreviewMuted(boolean muted) {
        // Calls mute() on the pusher without passing the flag.
        if (pusher != null) {
            pusher.mute();
        }
    }

    /**
     * The preview surface is ready: the HUD shows the encoder the config asks for.
     */
    void prepareSurface() {
        setLocalVideoEnabled(pushParams != null && pushParams.enableSoftEncode);
    }

    /**
     * Posted so the HUD changes happen on the handler's thread, whichever thread makes the call.
     */
    void setLocalVideoEnabled(boolean usingSoftCodec) {
        handler.post(new StreamInfoRunnable(this, usingSoftCodec));
    }

    /**
     * The old dialog is dismissed even when the activity is inactive and nothing new is shown.
     * Pressing OK finishes the activity.
     */
    private void setChannel(String content) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (!isActivityActive()) {
            return;
        }
        ConfirmDialog confirmDialog = ConfirmDialog.create(getActivity());
        confirmDialog.setMessage(content);
        confirmDialog.setPositiveButton(getString(R.string.cmm_ok), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                getActivity().finish();
            }
        });
        confirmDialog.showDialog();
        dialog = confirmDialog;
        postEventId(16391);
    }

    /**
     * The camera count is cached after the first successful query; zero cameras leaves the config
     * fields untouched. Bit values are combined as they stand.
     */
    private void setCameraOrientation(StreamConfig ptc) throws RuntimeException {
        try {
            if (cameraCount < 1) {
                cameraCount = Camera.getNumberOfCameras();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cameraCount == 0) {
            return;
        }
        int currentVersion = getActivity().getResources().getConfiguration().orientation;
        // Example: two cameras, portrait, front orientation 270 gives maxBitrate 1|32 = 33; a
        // single camera gives 128 without the 1 bit.
        if (cameraCount > 1) {
            Camera.CameraInfo frontFacingCameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, frontFacingCameraInfo);
            if (currentVersion == Configuration.ORIENTATION_PORTRAIT) {
                ptc.maxBitrate = 1 | (frontFacingCameraInfo.orientation == 90 ? 128 : 32);
            } else {
                ptc.maxBitrate = 1 | (frontFacingCameraInfo.orientation == 90 ? 64 : 16);
            }
        } else {
            ptc.maxBitrate = 128;
        }
        // The back-camera query runs whatever the count; its result sets keyFrameInterval, for
        // example portrait with orientation 90 gives 32.
        Camera.CameraInfo backFacingCameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, backFacingCameraInfo);
        if (currentVersion == Configuration.ORIENTATION_PORTRAIT) {
            ptc.keyFrameInterval = backFacingCameraInfo.orientation == 90 ? 32 : 128;
        } else {
            ptc.keyFrameInterval = backFacingCameraInfo.orientation == 90 ? 16 : 64;
        }
    }

    /**
     * The dialog cannot be cancelled and its OK button has no listener; the activity finishes only
     * through the dialog's cancel callback.
     */
    private void showSdkConfigError() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (!isActivityActive()) {
            return;
        }
        ConfirmDialog confirmDialog = ConfirmDialog.create(getActivity());
        confirmDialog.setMessage(getString(R.string.push_sdk_config_error));
        confirmDialog.setPositiveButton(getString(R.string.cmm_ok), (ConfirmDialog.ConfirmListener) null);
        confirmDialog.setOnCancel(() -> getActivity().finish());
        confirmDialog.showDialog();
        dialog = confirmDialog;
        dialog.setCancelable(false);
    }

    /**
     * The outer lock covers only the post; the check and creation run later under the same lock on
     * the handler's thread. Once the first countdown ends, countdownTimer stays non-null until
     * unbindView, so no further countdown starts.
     */
    public void startNetworkWatch() {
        synchronized (lock) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (countdownTimer != null && countdownTimer.active) {
                            return;
                        }
                        boolean tablet = ScreenUtils.isTablet();
                        if (countdownTimer == null && (isActivityVisible() || tablet)) {
                            // A 13-second countdown ticking every second; starting it also calls
                            // the pusher's mute and stall notice.
                            countdownTimer = new CountdownTimer(13000, 1000);
                            countdownTimer.start();
                            setPreviewMuted(true);
                            if (pusher != null) {
                                pusher.notifyStall();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The flag toggles even without a pusher; the camera actually switches only when more than one
     * exists, and the orientation event is then re-posted.
     */
    @Override
    public void switchCamera() {
        switchingCamera = !switchingCamera;
        if (pusher != null) {
            if (cameraCount < 1) {
                try {
                    cameraCount = Camera.getNumberOfCameras();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (cameraCount > 1) {
                pusher.switchCamera();
                postEvent(new EventWrapper(16390, getVideoWidth()));
            }
        }
    }

    @Override
    public void onEventBusMainThread(EventWrapper eventWrapper) {
        int id = eventWrapper.getEventCode();
        if (id == 16420) {
            MagicEntity info = (MagicEntity) eventWrapper.getData();
            if (magicHeartManager != null) {
                magicText = magicHeartManager.prepareMagicAnimations(info);
            }

            updateMagicState();
        } else if (id == 24577 || id == 24579) {
            stopPreview();
        }
    }

    /**
     * True only when a pusher exists and its config rotation equals 1.
     */
    public boolean getVideoWidth() {
        if (pusher != null) {
            StreamConfig ptc = pusher.getStreamConfig();
            return ptc != null && ptc.rotation == 1;
        }
        return false;
    }

    /**
     * After removing its own observer it clears every listener on the shared hub, including any
     * added by others.
     */
    private void releaseRecorder() {
        if (liveRecorder != null) {
            liveRecorder.stopRecording();
        }
        if (recordSession != null) {
            RecordObserverHub.getInstance().removeListener(recordSession.getObserver());
            RecordObserverHub.getInstance().clearListeners();
        }
    }

    @Override
    public void setStateListener(PusherStateListener listener) {
        this.stateListener = listener;
    }

    @Override
    public VideoFilterManager getVideoFilter() {
        return filterProvider;
    }

    /**
     * Checks in priority order: stall, then no network, then bitrate against the midpoint of
     * server min and max. Example: min 400k, max 1.2M gives an 800k threshold. Events are posted
     * only for states 2 and 1.
     */
    void adjustBitrateState(int newBitRate, boolean carton, boolean networkable) {
        // 1.bad 2.carton 3.low bitrate 4.high bitrate
        int threshold = 600 * 1000;
        if (startLiveEntity != null && startLiveEntity.stream_params_v2 != null) {
            int max = startLiveEntity.stream_params_v2.max_bitrate;
            int min = startLiveEntity.stream_params_v2.min_bitrate;
            if (max >= min) {
                threshold = min + (max - min) / 2;
            } else {
                threshold = 600 * 1000;
            }
        }
        if (carton) {
            Log.i("signal", "newBitRate" + newBitRate + "-" + "carton" + carton + "-" + "networkable" + networkable +
                    "-" + "state change to 2");
            postEventId(16393);
            if (stateListener != null) {
                stateListener.onStateChanged(2);
            }
        } else if (!networkable) {
            Log.i("signal", "newBitRate" + newBitRate + "-" + "carton" + carton + "-" + "networkable" + networkable +
                    "-" + "state change to 1");
            postEventId(16392);
            if (stateListener != null) {
                stateListener.onStateChanged(1);
            }
        } else if (newBitRate < threshold) {
            Log.i("signal", "newBitRate" + newBitRate + "-" + "carton" + carton + "-" + "networkable" + networkable +
                    "-" + "state change to 3");
            if (stateListener != null) {
                stateListener.onStateChanged(3);
            }
        } else {
            Log.i("signal", "newBitRate" + newBitRate + "-" + "carton" + carton + "-" + "networkable" + networkable +
                    "-" + "state change to 4");
            if (stateListener != null) {
                stateListener.onStateChanged(4);
            }
        }
    }

    /**
     * Tracks whether the 13-second network-watch window is running. active is true from
     * construction, so the flag is set before start() is called, and onFinish clears it.
     */
    static class CountdownTimer extends CountDownTimer {
        public boolean active = false;
        public long remainingMillis = 0;

        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.active = true;
            this.remainingMillis = 0;
        }

        @Override
        public void onFinish() {
            this.active = false;
            this.remainingMillis = 0;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Logger.error(AppUtils.concatLong("onTick:", millisUntilFinished));
            // Stores the time left until finish, which onFinish resets to zero.
            this.remainingMillis = millisUntilFinished;
        }
    }
}
