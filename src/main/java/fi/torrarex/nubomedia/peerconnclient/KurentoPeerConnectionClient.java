/*
 * Creates the WebRTC peer connection factory and drives one or more Kurento peer connections, each
 * keyed by a connection id string. The constructor builds the ICE server list and starts three
 * looper executors. initialize() then builds the factory on the first executor and hands it,
 * together with executor2 and executor3, to a PeerConnectionManager and a MediaManager, then sets
 * initialized and calls onInitialize. Offers, answers to remote offers, bitrate changes, closes
 * and periodic stats are queued onto that same first executor, and most of those tasks do nothing
 * until initialization has finished. The usual sequence is initialize, then createPeerConnection
 * to supply renderers and a capturer, then generateOffer or processOffer, and finally close, which
 * tears down the connections, the factory, the EGL base and all three executors.
 */
package fi.torrarex.nubomedia.peerconnclient;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import fi.torrarex.nubomedia.utilitiesandroid.LooperExecutor;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSink;
import org.webrtc.ext.config.StreamConfigManager;
import org.webrtc.ext.utils.RTCLog;
import org.webrtc.voiceengine.WebRtcAudioManager;
import org.webrtc.voiceengine.WebRtcAudioRecord;
import org.webrtc.voiceengine.WebRtcAudioTrack;
import org.webrtc.voiceengine.WebRtcAudioUtils;

/**
 * Nubomedia peer connection client built on KurentoPeerConnections.
 */
public class KurentoPeerConnectionClient {
  private static final String TAG = "KurentoPeerConnClient";
  /**
   * Codec names are matched exactly and case-sensitively against
   * PeerConnectionParameters.videoCodec and audioCodec when the factory is built; "H264 Baseline"
   * and "H264 High" both become the preferred codec "H264".
   */
  public static final String VIDEO_CODEC_VP8 = "VP8";
  public static final String VIDEO_CODEC_VP9 = "VP9";
  public static final String VIDEO_CODEC_H264 = "H264";
  public static final String VIDEO_CODEC_H264_BASELINE = "H264 Baseline";
  public static final String VIDEO_CODEC_H264_HIGH = "H264 High";
  public static final String AUDIO_CODEC_OPUS = "opus";
  public static final String AUDIO_CODEC_ISAC = "ISAC";
  public static final String VIDEO_CODEC_PARAM_START_BITRATE = "x-google-start-bitrate";
  /**
   * Field-trial strings each end in '/', so they can be concatenated directly into the single
   * string passed to PeerConnectionFactory initialization.
   */
  public static final String VIDEO_FLEXFEC_FIELDTRIAL =
      "WebRTC-FlexFEC-03-Advertised/Enabled/WebRTC-FlexFEC-03/Enabled/";
  public static final String VIDEO_VP8_INTEL_HW_ENCODER_FIELDTRIAL = "WebRTC-IntelVP8/Enabled/";
  public static final String DISABLE_WEBRTC_AGC_FIELDTRIAL =
      "WebRTC-Audio-MinimizeResamplingOnMobile/Enabled/";
  private static final String FIELD_TRIAL_VP9 = "WebRTC-SupportVP9/Enabled/";
  private static final String FIELD_TRIAL_AUTOMATIC_RESIZE =
      "WebRTC-MediaCodecVideoEncoder-AutomaticResize/Enabled/";
  private static final String VIDEO_FRAME_EMIT_FIELDTRIAL = "VideoFrameEmit/Enabled/";
  public static final String VIDEO_H264_HIGH_PROFILE_FIELDTRIAL =
      "WebRTC-H264HighProfile/Enabled/";

  /**
   * Runs client-level tasks: initialization, offer and answer creation, closes, bitrate updates
   * and stats polling.
   */
  private final LooperExecutor executor;
  /**
   * Handed to PeerConnectionManager at initialization; it is stopped in close() together with the
   * other executors.
   */
  private final LooperExecutor executor2;
  /**
   * Handed to MediaManager at initialization; it is stopped in close() together with the other
   * executors.
   */
  private final LooperExecutor executor3;
  /**
   * Single-thread scheduler that startStats creates; it is null while stats are stopped.
   */
  private ScheduledExecutorService statsTimer;

  /**
   * Built by createPeerConnectionFactoryInternalV2 during initialize() and disposed in close().
   */
  private PeerConnectionFactory peerConnectionFactory = null;
  /**
   * Passed as-is to the PeerConnectionFactory constructor and logged only when non-null; close()
   * resets it to null.
   */
  private PeerConnectionFactory.Options options = null;
  /**
   * Built in initialize() from the ICE list, with initiator true, an empty client id and no offer
   * or candidates. The offer and answer tasks create no connection while this is null.
   */
  private SignalingParameters signalingParameters = null;

  private PeerConnectionManager peerConnectionResourceManager;
  private MediaManager mediaResourceManager;

  private Context context;
  private Observer observer;
  private LinkedList<PeerConnection.IceServer> iceServers;
  private PeerConnectionParameters peerConnectionParameters;
  private VideoCapturer videoCapturer;
  private EglBase rootEglBase;

  /**
   * Becomes true only at the end of the initialize() task, after both managers exist. close()
   * clears it first, so queued tasks that check isInitialized() return early. While it is true,
   * the ICE server list can no longer be changed.
   */
  private boolean initialized = false;

  private boolean videoCallEnabled = false;
  /**
   * True whenever dataChannelParameters is non-null; every connection created by an offer then
   * also opens a data channel named "default".
   */
  private boolean dataChannelEnabled = false;
  /**
   * True only when audioCodec is exactly "ISAC"; a null or differently cased name gives false.
   */
  private boolean preferIsac;
  private String preferredVideoCodec;
  /**
   * Stored by createPeerConnection and used only when startLocalMediaSync first creates the local
   * stream. A later change does not affect an existing stream.
   */
  private VideoSink localRender;
  /**
   * Passed to MediaManager each time a remote stream is attached.
   */
  private List<VideoRenderer.Callbacks> remoteRenders;

  /**
   * Peer connection parameters.
   */
  public static class PeerConnectionParameters {
    public final boolean videoCallEnabled;
    public final int videoWidth;
    public final int videoHeight;
    public final int videoFps;
    public final int videoMaxBitrate;
    public final int videoStartBitrate;
    public final int videoMinBitrate;
    public final String videoCodec;
    public final boolean videoFlexfecEnabled;
    public final boolean videoCodecHwAcceleration;

    public final boolean isPlayerMode;
    public final boolean isDefaultFrontCamera;

    // Audio only parameters
    public final int audioStartBitrate;
    public final String audioCodec;

    // Debugging parameters
    public final boolean noAudioProcessing;
    public final boolean aecDump;
    public final boolean useOpenSLES;
    public final boolean disableBuiltInAEC;
    public final boolean disableBuiltInAGC;
    public final boolean disableBuiltInNS;
    public final boolean enableLevelControl;
    public final boolean disableWebRtcAGCAndHPF;

    // Internal tracing capture
    public final boolean tracing;
    public final boolean loopback;

    public final DataChannelParameters dataChannelParameters;

    /**
     * Delegates with no data channel parameters, isPlayerMode false and isDefaultFrontCamera true.
     */
    public PeerConnectionParameters(boolean videoCallEnabled, boolean loopback, boolean tracing,
                                    int videoWidth, int videoHeight, int videoFps, int videoStartBitrate,
                                    int videoMinBitrate, int videoMaxBitrate, String videoCodec, boolean videoCodecHwAcceleration, boolean videoFlexfecEnabled,
                                    int audioStartBitrate, String audioCodec, boolean noAudioProcessing, boolean aecDump,
                                    boolean useOpenSLES, boolean disableBuiltInAEC, boolean disableBuiltInAGC,
                                    boolean disableBuiltInNS, boolean enableLevelControl, boolean disableWebRtcAGCAndHPF) {
      this(videoCallEnabled, loopback, tracing, videoWidth, videoHeight, videoFps, videoStartBitrate,
          videoMinBitrate, videoMaxBitrate, videoCodec, videoCodecHwAcceleration,videoFlexfecEnabled, audioStartBitrate, audioCodec, noAudioProcessing, aecDump,
          useOpenSLES, disableBuiltInAEC, disableBuiltInAGC, disableBuiltInNS, enableLevelControl,
          disableWebRtcAGCAndHPF, null, false, true);
    }

    /**
     * Short form: video call on, no loopback or tracing, hardware codec acceleration on, FlexFEC
     * off, every audio debugging flag off and no data channel.
     */
    public PeerConnectionParameters(int videoWidth, int videoHeight, int videoFps, int videoStartBitrate,
                                    int videoMinBitrate, int videoMaxBitrate, String videoCodec,
                                    int audioStartBitrate, String audioCodec, boolean isPlayerMode,
                                    boolean isDefaultFrontCamera) {
      this(true, false, false, videoWidth, videoHeight, videoFps, videoStartBitrate, videoMinBitrate,
          videoMaxBitrate, videoCodec, true, false, audioStartBitrate, audioCodec, false, false, false, false, false,
          false, false, false, null, isPlayerMode, isDefaultFrontCamera);
    }

    /**
     * Stores every argument unchanged and performs no range or null checks. A null
     * dataChannelParameters disables data channels for the client.
     */
    public PeerConnectionParameters(boolean videoCallEnabled, boolean loopback, boolean tracing,
                                    int videoWidth, int videoHeight, int videoFps, int videoStartBitrate,
                                    int videoMinBitrate, int videoMaxBitrate, String videoCodec, boolean videoCodecHwAcceleration, boolean videoFlexfecEnabled, int audioStartBitrate,
                                    String audioCodec, boolean noAudioProcessing, boolean aecDump, boolean useOpenSLES,
                                    boolean disableBuiltInAEC, boolean disableBuiltInAGC, boolean disableBuiltInNS,
                                    boolean enableLevelControl, boolean disableWebRtcAGCAndHPF, DataChannelParameters dataChannelParameters, boolean isPlayerMode
        , boolean isDefaultFrontCamera) {
      this.videoCallEnabled = videoCallEnabled;
      this.loopback = loopback;
      this.tracing = tracing;
      this.videoWidth = videoWidth;
      this.videoHeight = videoHeight;
      this.videoFps = videoFps;
      this.videoMaxBitrate = videoMaxBitrate;
      this.videoStartBitrate = videoStartBitrate;
      this.videoMinBitrate = videoMinBitrate;
      this.videoCodec = videoCodec;
      this.videoFlexfecEnabled = videoFlexfecEnabled;
      this.videoCodecHwAcceleration = videoCodecHwAcceleration;
      this.audioStartBitrate = audioStartBitrate;
      this.audioCodec = audioCodec;
      this.noAudioProcessing = noAudioProcessing;
      this.aecDump = aecDump;
      this.useOpenSLES = useOpenSLES;
      this.disableBuiltInAEC = disableBuiltInAEC;
      this.disableBuiltInAGC = disableBuiltInAGC;
      this.disableBuiltInNS = disableBuiltInNS;
      this.enableLevelControl = enableLevelControl;
      this.disableWebRtcAGCAndHPF = disableWebRtcAGCAndHPF;
      this.dataChannelParameters = dataChannelParameters;
      this.isPlayerMode = isPlayerMode;
      this.isDefaultFrontCamera = isDefaultFrontCamera;
    }
  }

  /**
   * Data channel parameters.
   */
  public static class DataChannelParameters {
    /**
     * Copied field by field into a DataChannel.Init when an offer creates a new connection.
     */
    public final boolean ordered;
    public final int maxRetransmitTimeMs;
    public final int maxRetransmits;
    public final String protocol;
    public final boolean negotiated;
    public final int id;

    public DataChannelParameters(boolean ordered, int maxRetransmitTimeMs, int maxRetransmits,
                                 String protocol, boolean negotiated, int id) {
      this.ordered = ordered;
      this.maxRetransmitTimeMs = maxRetransmitTimeMs;
      this.maxRetransmits = maxRetransmits;
      this.protocol = protocol;
      this.negotiated = negotiated;
      this.id = id;
    }
  }

  /**
   * Struct holding the signaling parameters, including the ICE servers.
   */
  public static class SignalingParameters {
    /**
     * The list reference is stored, not copied, so it is the same list the client keeps in
     * iceServers.
     */
    public final List<PeerConnection.IceServer> iceServers;
    public final boolean initiator;
    public final String clientId;
    public final SessionDescription offerSdp;
    public final List<IceCandidate> iceCandidates;

    public SignalingParameters(List<PeerConnection.IceServer> iceServers, boolean initiator,
                               String clientId, SessionDescription offerSdp, List<IceCandidate> iceCandidates) {
      this.iceServers = iceServers;
      this.initiator = initiator;
      this.clientId = clientId;
      this.offerSdp = offerSdp;
      this.iceCandidates = iceCandidates;
    }
  }

  /**
   * Peer connection events.
   */
  public interface Observer {
    /**
     * Callback fired once the client is initialized.
     */
    void onInitialize();

    /**
     * Callback fired once local SDP is created and set.
     */
    void onLocalSdpOfferGenerated(final SessionDescription localSdpOffer,
                                  KurentoPeerConnection connection);

    /**
     * Callback fired once local SDP is created and set.
     */
    void onLocalSdpAnswerGenerated(SessionDescription localSdpAnswer,
                                   KurentoPeerConnection connection);

    /**
     * Callback fired once local Ice candidate is generated.
     */
    void onIceCandidate(IceCandidate localIceCandidate, KurentoPeerConnection connection);

    /**
     * Callback fired when the ICE connection state changes.
     */
    void onIceStatusChanged(PeerConnection.IceConnectionState state, KurentoPeerConnection connection);

    /**
     * Callback fired once peer connection statistics is ready.
     */
    void onPeerConnectionStatsReady(final String connectionId, final StatsReport[] reports);

    /**
     * Callback fired once peer connection error happened.
     */
    void onPeerConnectionError(KurentoPeerConnection connection, int errorCode, String errorString);

    /**
     * Callback fired once Kurento (remote) stream added.
     */
    void onRemoteStreamAdded(MediaStream stream, KurentoPeerConnection connection);

    void onRemoteStreamRemoved(MediaStream stream, KurentoPeerConnection connection);

    void onDataChannel(DataChannel dataChannel, KurentoPeerConnection connection);

    void onStateChange(KurentoPeerConnection connection, DataChannel channel);

    void onBufferedAmountChange(long previousAmount, KurentoPeerConnection connection,
                                DataChannel channel);

    void onMessage(DataChannel.Buffer buffer, KurentoPeerConnection connection, DataChannel channel);

    /**
     * Values passed as errorCode to onPeerConnectionError. This class itself raises
     * ON_PROCESS_ANSWER_FAIL and ON_ADD_ICE_FAIL when no connection exists for the given id, and
     * in those calls the connection argument is null.
     */
    public interface PeerConnectionError {
      int ON_CREATE_SDP_FAIL = 1;
      int ON_SET_SDP_FAIL = 2;
      int ON_ADD_STREAM_FAIL = 3;
      int ON_REMOVE_STREAM_FAIL = 4;
      int ON_PROCESS_ANSWER_FAIL = 5;
      int ON_ADD_ICE_FAIL = 6;
    }
  }

  private MediaStream activeMasterStream;

  public void registerMasterRenderer(VideoRenderer.Callbacks renderer) {
  }

  /**
   * Constructor.
   */
  public KurentoPeerConnectionClient(Context appContext, Observer observer,
                                     List<NonoIceServer> iceServersList) {
    // Keeps the application context instead of the context passed in, so the client does not hold
    // a reference to a shorter-lived component.
    this.context = appContext.getApplicationContext();
    this.observer = observer;
    this.activeMasterStream = null;
    // Each executor is started immediately, so tasks can be queued from the moment the constructor
    // returns.
    executor = new LooperExecutor();
    executor.requestStart();
    executor2 = new LooperExecutor();
    executor2.requestStart();
    executor3 = new LooperExecutor();
    executor3.requestStart();

    iceServers = new LinkedList<>();
    // A null or empty list falls back to one built-in STUN entry. Otherwise each entry becomes one
    // IceServer. For example, an entry with a username but an empty credential is added by URL
    // only, without credentials.
    if (iceServersList == null || iceServersList.size() == 0) {
      addIceServer("stun:stun.example:3478");
    } else {
      for (NonoIceServer item : iceServersList) {
        if (!TextUtils.isEmpty(item.username) && !TextUtils.isEmpty(item.credential)) {
          addIceServer(item.urls, item.username, item.credential);
        } else {
          addIceServer(item.urls);
        }

      }
    }
    // This EGL base is shared by local stream creation and the hardware codec factories, and
    // close() releases it.
    rootEglBase = EglBase.create();
  }

  /**
   * Sets the list of ice servers to use. Must be called before the client is initialized.
   */
  public void setIceServers(LinkedList<PeerConnection.IceServer> servers) {
    if (initialized) throw new RuntimeException("Cannot set ICE servers after NBMWebRTCPeer has " +
        "been initialized");
    this.iceServers = servers;
  }

  public void setActiveMasterStream(MediaStream remoteStream, String connectionId) {
    attachRendererToRemoteStream(remoteStream, connectionId);
  }

  /**
   * Queued on the executor so it runs after the initialize() task has created the media manager.
   * It is ignored if the manager is null when the task runs, that is before initialization or
   * after close().
   */
  public void updateCameraPreviewSize(int previewWidth, int previewHeight, int previewFps) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        if (mediaResourceManager != null) {
          mediaResourceManager.updateCameraPreviewSize(previewWidth, previewHeight, previewFps);
        }
      }
    });
  }

  /**
   * Return the list of STUN/TURN servers to use.
   */
  public LinkedList<PeerConnection.IceServer> getIceServers() {
    // Returns the live list, not a copy.
    return iceServers;
  }

  /**
   * Convenience method to add a STUN-only server to list of servers
   */
  public void addIceServer(String uri) {
    // Throws once initialized, because initialize() has already handed this list to
    // SignalingParameters.
    if (initialized) throw new RuntimeException("Cannot set ICE servers after NBMWebRTCPeer has " +
        "been initialized");
    iceServers.add(new PeerConnection.IceServer(uri));
  }

  /**
   * Convenience method to add a TURN/STUN server to list of servers
   */
  public void addIceServer(String uri, String username, String password) {
    if (initialized) throw new RuntimeException("Cannot set ICE servers after NBMWebRTCPeer has " +
        "been initialized");
    iceServers.add(new PeerConnection.IceServer(uri, username, password));
  }

  /**
   * Valid only until close() releases and clears rootEglBase.
   */
  public EglBase.Context getRenderContext() {
    return this.rootEglBase.getEglBaseContext();
  }

  /**
   * Fields that the factory setup reads, such as videoCallEnabled, are assigned on the calling
   * thread before the task is queued. The factory must exist before either manager is built,
   * because both managers receive it. onInitialize is called on the executor thread.
   */
  public void initialize(final PeerConnectionParameters peerConnectionParameters) {
    this.peerConnectionParameters = peerConnectionParameters;
    videoCallEnabled = peerConnectionParameters.videoCallEnabled;
    dataChannelEnabled = peerConnectionParameters.dataChannelParameters != null;

    executor.execute(new Runnable() {
      @Override
      public void run() {
        // Create SignalingParameters
        signalingParameters = new SignalingParameters(iceServers, true, "", null, null);

        // Create peer connection factory
        createPeerConnectionFactoryInternalV2(context);

        peerConnectionResourceManager = new PeerConnectionManager(peerConnectionParameters,
            executor2, peerConnectionFactory);

        mediaResourceManager = new MediaManager(peerConnectionParameters, executor3, peerConnectionFactory);

        initialized = true;
        observer.onInitialize();
      }
    });
  }

  /**
   * Returns false only if the initialize() task has not yet created the media manager. A return of
   * true means the work has been queued, not that it has finished.
   */
  public boolean startLocalMedia() {
    if (mediaResourceManager == null) {
      return false;
    }

    executor.execute(new Runnable() {
      @Override
      public void run() {
        startLocalMediaSync();
      }
    });

    return true;
  }

  /**
   * Media constraints and the local stream are created at most once, while the video source is
   * started on every call. If it runs before createPeerConnection, the stream is created with a
   * null localRender.
   */
  private boolean startLocalMediaSync() {
    if (mediaResourceManager == null) {
      return false;
    }
    // Create media constraints for a new streaming session
    if (mediaResourceManager.getSdpMediaConstraints() == null) {
      mediaResourceManager.createMediaConstraints();
    }
    // Create local media stream
    if (mediaResourceManager.getLocalMediaStream() == null) {
      mediaResourceManager.createLocalMediaStream(rootEglBase.getEglBaseContext(), localRender);
    }
    // Start video source
    mediaResourceManager.startVideoSource();
    return true;
  }

  /**
   * Runs directly on the caller's thread, not on the executor.
   */
  public void stopLocalMedia() {
    if (mediaResourceManager == null) {
      return;
    }
    mediaResourceManager.stopVideoSource();
  }

  /**
   * Builds no PeerConnection here. It only records the renderers and capturer and passes the
   * capturer to the media manager. Connections are created later by the offer and answer tasks. It
   * logs and returns if the initialize() task has not finished.
   */
  public void createPeerConnection(final VideoSink localRender,
                                   final List<VideoRenderer.Callbacks> remoteRenders, final VideoCapturer videoCapturer) {
    if (peerConnectionParameters == null || mediaResourceManager == null) {
      Log.e(TAG, "Creating peer connection without initializing factory.");
      return;
    }
    this.localRender = localRender;
    this.remoteRenders = remoteRenders;
    this.videoCapturer = videoCapturer;
    mediaResourceManager.setVideoCapturer(videoCapturer);
  }

  /**
   * Runs on the caller's thread and does nothing before initialization completes or after close().
   */
  public void switchCamera(final CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler) {
    if (mediaResourceManager == null) return;
    mediaResourceManager.switchCamera(cameraSwitchHandler);
  }

  public void updateBeautyFilter(int progress) {
    if (mediaResourceManager == null) return;
    mediaResourceManager.updateBeautyFilter(progress);
  }

  /**
   * Has no null check, so it may be called only between the end of initialization and close(); the
   * same holds for the three accessors that follow.
   */
  public void enableVideo(boolean enable) {
    mediaResourceManager.setVideoEnabled(enable);
  }

  public boolean videoEnabled() {
    return mediaResourceManager.getVideoEnabled();
  }

  public void enableAudio(boolean enable) {
    mediaResourceManager.setAudioEnabled(enable);
  }

  public boolean audioEnabled() {
    return mediaResourceManager.getAudioEnabled();
  }

  public boolean audioAuthorized() {
    return false;
  }

  public boolean videoAuthorized() {
    return false;
  }

  private void createPeerConnectionFactoryInternal(Context context) {
    Log.d(TAG, "Create peer connection peerConnectionFactory. Use video: " + peerConnectionParameters.videoCallEnabled);

    String field_trials = FIELD_TRIAL_AUTOMATIC_RESIZE;

    if (peerConnectionParameters.videoCallEnabled && peerConnectionParameters.videoCodec != null) {
      if (peerConnectionParameters.videoCodec.equals(VIDEO_CODEC_VP9)) {
        field_trials += FIELD_TRIAL_VP9;
      }
    }

    PeerConnectionFactory.initializeFieldTrials(field_trials);

    peerConnectionFactory = new PeerConnectionFactory();

    Log.d(TAG, "Peer connection peerConnectionFactory created.");
  }

  /**
   * Builds the field-trial string, picks the preferred video codec, initializes the WebRTC
   * library, configures the audio device, installs audio error callbacks and finally builds the
   * factory. For example, with FlexFEC off, the AGC flag off and codec "H264 High", the trials
   * become "WebRTC-IntelVP8/Enabled/VideoFrameEmit/Enabled/WebRTC-H264HighProfile/Enabled/".
   */
  private void createPeerConnectionFactoryInternalV2(Context context) {

    String field_trials = "";
    if (peerConnectionParameters.videoFlexfecEnabled) {
      field_trials += VIDEO_FLEXFEC_FIELDTRIAL;
      Log.d(TAG, "Enable FlexFEC field trial.");
    }
    field_trials += VIDEO_VP8_INTEL_HW_ENCODER_FIELDTRIAL;

    if (peerConnectionParameters.disableWebRtcAGCAndHPF) {
      field_trials += DISABLE_WEBRTC_AGC_FIELDTRIAL;
      Log.d(TAG, "Disable WebRTC AGC field trial.");
    }
    field_trials += VIDEO_FRAME_EMIT_FIELDTRIAL;

    // Check preferred video codec.
    preferredVideoCodec = VIDEO_CODEC_VP8;
    if (videoCallEnabled && peerConnectionParameters.videoCodec != null) {
      if (null != peerConnectionParameters.videoCodec) {
        switch (peerConnectionParameters.videoCodec) {
          case VIDEO_CODEC_VP8:
            preferredVideoCodec = VIDEO_CODEC_VP8;
            break;
          case VIDEO_CODEC_VP9:
            preferredVideoCodec = VIDEO_CODEC_VP9;
            break;
          case VIDEO_CODEC_H264_BASELINE:
            preferredVideoCodec = VIDEO_CODEC_H264;
            break;
          case VIDEO_CODEC_H264_HIGH:
            preferredVideoCodec = VIDEO_CODEC_H264;
            break;
        }

        // Only the High profile name adds an extra field trial; Baseline adds none.
        switch (peerConnectionParameters.videoCodec) {
          case VIDEO_CODEC_H264_HIGH:
            field_trials += VIDEO_H264_HIGH_PROFILE_FIELDTRIAL;
            break;
        }
      }
    }
    Log.d(TAG, "Preferred video codec: " + preferredVideoCodec);

    Log.d(TAG, "Initialize WebRTC. Field trials: " + field_trials + " Enable video HW acceleration: "
        + peerConnectionParameters.videoCodecHwAcceleration);

    // The internal tracer is always enabled, but a trace file is captured only when the tracing
    // flag is set.
    PeerConnectionFactory.InitializationOptions initializationOptions = PeerConnectionFactory
        .InitializationOptions.builder(context)
        .setFieldTrials(field_trials)
        .setEnableVideoHwAcceleration(peerConnectionParameters.videoCodecHwAcceleration)
        .setEnableInternalTracer(true)
        .createInitializationOptions();
    // Library initialization must come before the PeerConnectionFactory constructor further down.
    PeerConnectionFactory.initialize(initializationOptions);
    Log.d(TAG, "PeerConnectionFactory.initialize success");

    if (peerConnectionParameters.tracing) {
      Log.d(TAG, "startInternalTracingCapture===");
      // The trace is written to webrtc-trace.txt in the root of external storage.
      PeerConnectionFactory
          .startInternalTracingCapture(Environment.getExternalStorageDirectory().getAbsolutePath()
              + File.separator + "webrtc-trace.txt");
    }

    preferIsac =
        peerConnectionParameters.audioCodec != null && peerConnectionParameters.audioCodec.equals(AUDIO_CODEC_ISAC);

    // Enable/disable OpenSL ES playback.
    if (!peerConnectionParameters.useOpenSLES) {
      Log.d(TAG, "Disable OpenSL ES audio even if device supports it");
      WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(true /* enable */);
    } else {
      Log.d(TAG, "Allow OpenSL ES audio if device supports it");
      WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(false);
    }

    // A true disable flag selects the WebRTC-based echo canceller in place of the device's
    // built-in one; AGC and NS below follow the same true/false mapping.
    if (peerConnectionParameters.disableBuiltInAEC) {
      Log.d(TAG, "Disable built-in AEC even if device supports it");
      WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);
    } else {
      Log.d(TAG, "Enable built-in AEC if device supports it");
      WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(false);
    }

    if (peerConnectionParameters.disableBuiltInAGC) {
      Log.d(TAG, "Disable built-in AGC even if device supports it");
      WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(true);
    } else {
      Log.d(TAG, "Enable built-in AGC if device supports it");
      WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(false);
    }

    if (peerConnectionParameters.disableBuiltInNS) {
      Log.d(TAG, "Disable built-in NS even if device supports it");
      WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(true);
    } else {
      Log.d(TAG, "Enable built-in NS if device supports it");
      WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(false);
    }

    // Set audio record error callbacks.
    WebRtcAudioRecord.setErrorCallback(new WebRtcAudioRecord.WebRtcAudioRecordErrorCallback() {
      @Override
      public void onWebRtcAudioRecordInitError(String errorMessage) {
        Log.e(TAG, "onWebRtcAudioRecordInitError: " + errorMessage);
        reportError(errorMessage);
      }

      @Override
      public void onWebRtcAudioRecordStartError(
          WebRtcAudioRecord.AudioRecordStartErrorCode errorCode, String errorMessage) {
        Log.e(TAG, "onWebRtcAudioRecordStartError: " + errorCode + ". " + errorMessage);
        reportError(errorMessage);
      }

      @Override
      public void onWebRtcAudioRecordError(String errorMessage) {
        Log.e(TAG, "onWebRtcAudioRecordError: " + errorMessage);
        reportError(errorMessage);
      }
    });

    WebRtcAudioTrack.setErrorCallback(new WebRtcAudioTrack.ErrorCallback() {
      @Override
      public void onWebRtcAudioTrackInitError(String errorMessage) {
        Log.e(TAG, "onWebRtcAudioTrackInitError: " + errorMessage);
        reportError(errorMessage);
      }

      @Override
      public void onWebRtcAudioTrackStartError(
          WebRtcAudioTrack.AudioTrackStartErrorCode errorCode, String errorMessage) {
        Log.e(TAG, "onWebRtcAudioTrackStartError: " + errorCode + ". " + errorMessage);
        reportError(errorMessage);
      }

      @Override
      public void onWebRtcAudioTrackError(String errorMessage) {
        Log.e(TAG, "onWebRtcAudioTrackError: " + errorMessage);
        reportError(errorMessage);
      }
    });

    // Create peer connection factory.
    if (options != null) {
      Log.d(TAG, "Factory networkIgnoreMask option: " + options.networkIgnoreMask);
    }

    // Calling equals on the constant means a null codec name yields false instead of throwing.
    final boolean enableH264HighProfile = VIDEO_CODEC_H264_HIGH.equals(peerConnectionParameters.videoCodec);
    final VideoEncoderFactory encoderFactory;
    final VideoDecoderFactory decoderFactory;
    // Hardware factories share the root EGL context and enable the Intel VP8 encoder; software
    // factories are used when acceleration is off.
    if (peerConnectionParameters.videoCodecHwAcceleration) {
      encoderFactory = new DefaultVideoEncoderFactory(rootEglBase.getEglBaseContext(),
          true /* enableIntelVp8Encoder */, enableH264HighProfile);
      decoderFactory = new DefaultVideoDecoderFactory(rootEglBase.getEglBaseContext());
    } else {
      encoderFactory = new SoftwareVideoEncoderFactory();
      decoderFactory = new SoftwareVideoDecoderFactory();
    }

    peerConnectionFactory = new PeerConnectionFactory(options, encoderFactory, decoderFactory);
    Log.d(TAG, "Peer connection factory created.");
  }

  /**
   * Returns false before initialization or after close(); it runs on the caller's thread.
   */
  public boolean isKurentoPeerConnectionExist(String connectionId) {
    if (peerConnectionResourceManager == null) {
      return false;
    }
    return peerConnectionResourceManager.getConnection(connectionId) != null;
  }

  /**
   * includeLocalMedia decides whether the local stream is attached. This task always makes sure
   * local media has been started.
   */
  public void generateOffer(final String connectionId, final boolean includeLocalMedia) {
    log("generateOffer connectionId=" + connectionId);
    executor.execute(new GenerateOfferTask(connectionId, includeLocalMedia, true));
  }

  /**
   * Builds an offer that neither starts local media nor adds the local stream.
   */
  public void generatePlayOffer(String connectionId) {
    executor.execute(new GenerateOfferTask(connectionId, false, false));
  }

  private class GenerateOfferTask implements Runnable {
    String connectionId;
    boolean includeLocalMedia;
    boolean isNeedLocalMediaStream;

    private GenerateOfferTask(String connectionId, boolean includeLocalMedia
        , boolean isNeedLocalMediaStream) {
      this.connectionId = connectionId;
      this.includeLocalMedia = includeLocalMedia;
      this.isNeedLocalMediaStream = isNeedLocalMediaStream;
    }

    /**
     * Returns early unless initialization has finished and both managers exist.
     */
    @Override
    public void run() {
      if (peerConnectionResourceManager == null || mediaResourceManager == null ||
          !isInitialized())
        return;
      // Starts local media if needed, even when includeLocalMedia is false.
      if (isNeedLocalMediaStream) {
        if (mediaResourceManager.getLocalMediaStream() == null) {
          startLocalMediaSync();
        }
      }
      // If a connection already exists for this id, nothing happens, so a repeated call with the
      // same id does not produce a new offer.
      KurentoPeerConnection connection = peerConnectionResourceManager.getConnection(connectionId);
      if (connection == null && signalingParameters != null) {
        connection = peerConnectionResourceManager.createPeerConnection(signalingParameters,
            connectionId, preferIsac, preferredVideoCodec);
        // The media manager is registered as an observer here as well as the client's observer;
        // the answer path registers only the client's observer.
        connection.addObserver(observer);
        connection.addObserver(mediaResourceManager);

        PeerConnection peerConnection = connection.getPeerConnection();

        if (peerConnection != null && includeLocalMedia) {
          // Add the media stream
          peerConnection.addStream(mediaResourceManager.getLocalMediaStream());
          if (peerConnectionParameters != null) {

            // Bitrates are read from the StreamConfigManager video config, not from
            // PeerConnectionParameters. Note that setBitrate takes them in the order min, start,
            // max.
            int mStartBitrate =
                StreamConfigManager.getInstance().getVideoConfig().videoStartBitrate;
            int mMinBitrate = StreamConfigManager.getInstance().getVideoConfig().videoMinBitrate;
            int mMaxBitrate = StreamConfigManager.getInstance().getVideoConfig().videoMaxBitrate;

            peerConnection.setBitrate(mMinBitrate, mStartBitrate, mMaxBitrate);
          }
        }

        // The "default" channel is created before createOffer so that it is part of the offer.
        // This relies on the manager returning the new connection for connectionId; otherwise
        // createDataChannel logs and returns null.
        if (dataChannelEnabled) {
          DataChannel.Init init = new DataChannel.Init();
          init.ordered = peerConnectionParameters.dataChannelParameters.ordered;
          init.negotiated = peerConnectionParameters.dataChannelParameters.negotiated;
          init.maxRetransmits = peerConnectionParameters.dataChannelParameters.maxRetransmits;
          init.maxRetransmitTimeMs =
              peerConnectionParameters.dataChannelParameters.maxRetransmitTimeMs;
          init.id = peerConnectionParameters.dataChannelParameters.id;
          init.protocol = peerConnectionParameters.dataChannelParameters.protocol;
          createDataChannel(connectionId, "default", init);
        }
        connection.createOffer(mediaResourceManager.getSdpMediaConstraints());
        log("createOffer run======");
      }
    }
  }

  /**
   * Runs on the caller's thread, not on the executor. If the answer arrives before the queued
   * offer task has created the connection, it is reported as ON_PROCESS_ANSWER_FAIL with a null
   * connection.
   */
  public void processAnswer(final SessionDescription answerSdp, String connectionId) {
    if (peerConnectionResourceManager == null) return;
    KurentoPeerConnection connection = peerConnectionResourceManager.getConnection(connectionId);

    log("processAnswer");
    if (connection != null) {
      log("processAnswer setRemoteDescription=" + answerSdp.description);
      connection.setRemoteDescription(answerSdp);
    } else {
      observer.onPeerConnectionError(connection, Observer.PeerConnectionError.ON_PROCESS_ANSWER_FAIL
          , "Connection for id " + connectionId + " cannot be found!");
    }
  }

  /**
   * Queued on the executor, so it runs after any earlier initialization task.
   */
  public void processOffer(final SessionDescription offerSdp, String connectionId) {
    log("processOffer");
    executor.execute(new ProcessOfferTask(offerSdp, connectionId));
  }

  private class ProcessOfferTask implements Runnable {
    SessionDescription remoteOffer;
    String connectionId;

    private ProcessOfferTask(SessionDescription remoteOffer, String connectionId) {
      this.remoteOffer = remoteOffer;
      this.connectionId = connectionId;
    }

    @Override
    public void run() {
      if (peerConnectionResourceManager == null || !isInitialized()) return;
      KurentoPeerConnection connection = peerConnectionResourceManager.getConnection(connectionId);

      if (connection == null) {
        if (signalingParameters != null) {
          connection = peerConnectionResourceManager.createPeerConnection(signalingParameters,
              connectionId, preferIsac, preferredVideoCodec);
          connection.addObserver(observer);
          connection.setRemoteDescriptionSync(remoteOffer);
          connection.createAnswer(mediaResourceManager.getSdpMediaConstraints());
          log("processOffer run");
        }
      }
    }
  }

  /**
   * Runs on the caller's thread. A candidate for an id whose connection does not exist yet is not
   * buffered; it is reported as ON_ADD_ICE_FAIL with a null connection.
   */
  public void addRemoteIceCandidate(final IceCandidate candidate, String connectionId) {
    if (peerConnectionResourceManager == null || !isInitialized()) return;
    KurentoPeerConnection connection = peerConnectionResourceManager.getConnection(connectionId);
    if (connection != null) {
      log("addRemoteIceCandidate:" + candidate.toString());
      connection.addRemoteIceCandidate(candidate);
    } else {
      observer.onPeerConnectionError(connection, Observer.PeerConnectionError.ON_ADD_ICE_FAIL,
          "Connection for id " + connectionId + " cannot be found!");
    }
  }

  /**
   * Queued on the executor and ignored if the connection or its PeerConnection is absent.
   * Arguments arrive as start, min, max but are passed to setBitrate as min, start, max.
   */
  public void updatePeerConnectionBitrate(final String connectionId, final int mStartBitrate,
                                          final int mMinBitrate, final int mMaxBitrate) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        if (peerConnectionResourceManager != null && isInitialized()) {
          KurentoPeerConnection connection =
              peerConnectionResourceManager.getConnection(connectionId);
          if (connection != null) {
            PeerConnection peerConnection = connection.getPeerConnection();
            if (peerConnection != null) {
              log("updatePeerConnectionBitrate");
              peerConnection.setBitrate(mMinBitrate, mStartBitrate, mMaxBitrate);
            }
          }
        }
      }
    });
  }

  /**
   * Uses the renderers stored by createPeerConnection and does nothing before initialization.
   */
  public void attachRendererToRemoteStream(MediaStream remoteStream, String connectionId) {
    if (mediaResourceManager != null)
      mediaResourceManager.attachRendererToRemoteStream(remoteRenders, remoteStream,
          connectionId);
  }

  /**
   * Synchronized on the client, like startStats and stopStats. Stats stop first so that polling
   * does not reach connections being closed. The local stream is removed from each connection
   * before they are all closed, and the media manager is closed last.
   */
  private synchronized void closeAllPeerConnectionsSync() {
    stopStats();
    if (peerConnectionResourceManager == null || mediaResourceManager == null)
      return;
    // Remove stream
    MediaStream localStream = mediaResourceManager.getLocalMediaStream();
    if (localStream != null) {
      for (KurentoPeerConnection connection : peerConnectionResourceManager.getConnections()) {
        if (connection != null && connection.getPeerConnection() != null) {
          connection.getPeerConnection().removeStream(localStream);
        }
      }
    }
    peerConnectionResourceManager.closeAllConnections();
    mediaResourceManager.close();
  }

  /**
   * Queued on the executor, so it runs after any tasks already waiting there.
   */
  public void closeAllPeerConnections() {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        closeAllPeerConnectionsSync();
      }
    });
  }

  /**
   * An empty or null id is ignored. Only this connection is closed; both managers stay alive for
   * the others.
   */
  public void closeConnection(final String connectionId) {
    log("closeConnection start connectId=" + connectionId);
    executor.execute(new Runnable() {
      @Override
      public void run() {
        log("closeConnection 1");
        if (peerConnectionResourceManager == null || TextUtils.isEmpty(connectionId)) {
          return;
        }
        KurentoPeerConnection connection =
            peerConnectionResourceManager.getConnection(connectionId);

        if (connection != null) {
          PeerConnection peerConnection = connection.getPeerConnection();

          // The local stream is removed and the media manager is told first; only then does the
          // connection manager close the connection.
          if (peerConnection != null && mediaResourceManager != null) {
            MediaStream localStream = mediaResourceManager.getLocalMediaStream();
            if (localStream != null) {
              peerConnection.removeStream(localStream);
            }
            mediaResourceManager.removeConnection(connectionId);
          }
          log("closeConnection 2 threadName=" + Thread.currentThread().getName());
          peerConnectionResourceManager.closeConnection(connectionId);
          log("closeConnection 3");
        }
      }
    });
  }

  private void reportError(String errorMessage) {
    Log.e(TAG, "Peerconnection error: " + errorMessage);
    executor.execute(new Runnable() {
      @Override
      public void run() {
      }
    });
  }

  /**
   * Called on the executor by the stats timer. Passing null as the track selects stats for the
   * whole connection, and the result is delivered with the captured connection id.
   */
  private void getStats(final String connectionId) {
    if (!isInitialized())
      return;

    KurentoPeerConnection connection = peerConnectionResourceManager.getConnection(connectionId);
    if (connection == null)
      return;

    PeerConnection peerConnection = connection.getPeerConnection();
    if (peerConnection == null)
      return;

    peerConnection.getStats(new StatsObserver() {
      @Override
      public void onComplete(final StatsReport[] reports) {
        if (observer != null) {
          observer.onPeerConnectionStatsReady(connectionId, reports);
        }
      }
    }, null);
  }

  /**
   * Replaces any running timer. The first poll runs at once, and later polls follow updateTimeMS
   * after each run; for example, 1000 gives a poll at 0 ms and then about once a second. A value
   * of zero or less makes scheduleWithFixedDelay throw, which is caught and logged. The timer
   * thread only posts work to the executor, so stats queries run in order with the other client
   * tasks.
   */
  public synchronized void startStats(int updateTimeMS) {
    stopStats();
    statsTimer = Executors.newScheduledThreadPool(1);
    try {
      statsTimer.scheduleWithFixedDelay(new Runnable() {
        @Override
        public void run() {
          executor.execute(new Runnable() {
            @Override
            public void run() {
              if (peerConnectionResourceManager != null) {
                for (String connId : peerConnectionResourceManager.getConnectionIds()) {
                  getStats(connId);
                }
              }
            }
          });
        }
      }, 0, updateTimeMS, TimeUnit.MILLISECONDS);
    } catch (Exception e) {
      Log.e(TAG, "Can not schedule statistics timer", e);
    }
  }

  /**
   * shutdownNow cancels future polls, but polls already posted to the executor still run.
   */
  public synchronized void stopStats() {
    if (statsTimer != null) {
      try {
        statsTimer.shutdownNow();
      } catch (Exception e) {
        e.printStackTrace();
      }
      statsTimer = null;
    }
  }

  public boolean isInitialized() {
    return initialized;
  }

  /**
   * Clearing initialized first makes queued tasks that check it return early. Connections close
   * before the factory is disposed, and the EGL base is released after the factory. The executors
   * stop last, with this task's own executor last of all.
   */
  public void close() {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        log("kpc client close 1");
        initialized = false;
        closeAllPeerConnectionsSync();
        log("kpc client close 2");

        if (peerConnectionFactory != null) {
          peerConnectionFactory.dispose();
          log("kpc client close 3");
        }

        peerConnectionResourceManager = null;
        mediaResourceManager = null;
        options = null;

        if (rootEglBase != null) {
          log("kpc client close 4");
          rootEglBase.release();
          rootEglBase = null;
        }

        // Tracing capture is stopped only if initialize() started it.
        if (peerConnectionParameters != null) {
          if (peerConnectionParameters.tracing) {
            log("kpc client close 5");
            PeerConnectionFactory.stopInternalTracingCapture();
          }
        }
        log("kpc client close 6");
        PeerConnectionFactory.shutdownInternalTracer();
        log("kpc client close 7");
        executor2.requestStop();
        executor3.requestStop();
        executor.requestStop();
      }
    });
  }

  /**
   * label is the connection id. This runs on the caller's thread and returns null, after logging,
   * when no connection exists for that id.
   */
  public DataChannel createDataChannel(String label, String datachannelLabel,
                                        DataChannel.Init init) {
    KurentoPeerConnection connection = peerConnectionResourceManager.getConnection(label);
    if (connection != null) {
      return connection.createDataChannel(datachannelLabel, init);
    }

    Log.e(TAG, "Cannot find connection by id: " + label);
    return null;
  }

  /**
   * label is the connection id, and datachannelLabel names the channel on that connection.
   */
  public DataChannel getDataChannel(String label, String datachannelLabel) {
    KurentoPeerConnection connection = peerConnectionResourceManager.getConnection(label);
    return connection.getDataChannel(datachannelLabel);
  }

  /**
   * Debug-level messages go through RTCLog under this class's tag.
   */
  void log(String msg) {
    RTCLog.d(TAG, msg);
  }
}
