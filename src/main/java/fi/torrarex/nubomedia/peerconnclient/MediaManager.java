/*
 * Owns the local camera and microphone media and the renderers attached to remote video for a
 * session. The code needs this setup order: setVideoCapturer, then createMediaConstraints, then
 * createLocalMediaStream. createMediaConstraints fixes the capture size, frame rate and the audio
 * and SDP constraints, and createLocalMediaStream builds the tracks and starts the camera. A
 * remote stream gets a renderer through a task on the looper executor, which records the link in
 * four maps; removeConnection and onRemoteStreamRemoved undo it. Most public setters post their
 * work to the same executor, all shared state is read and changed under mLock, and close releases
 * the sources and clears the maps.
 */
package fi.torrarex.nubomedia.peerconnclient;

import fi.torrarex.nubomedia.utilitiesandroid.LooperExecutor;

import java.util.HashMap;
import java.util.List;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.ext.config.StreamConfigManager;
import org.webrtc.ext.utils.RTCLog;

/**
 * Implements the client observer only to react to removed remote streams; every other callback
 * body is empty.
 */
public final class MediaManager implements KurentoPeerConnectionClient.Observer {
    
    private static final String TAG = "MediaManager";
    
    /**
     * Audio and video constraint keys.
     */
    private static final String AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl";
    private static final String AUDIO_ECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation";
    private static final String AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter";
    private static final String AUDIO_LEVEL_CONTROL_CONSTRAINT = "levelControl";
    private static final String AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression";
    private static final String MAX_VIDEO_WIDTH_CONSTRAINT = "maxWidth";
    private static final String MAX_VIDEO_HEIGHT_CONSTRAINT = "maxHeight";
    private static final String MIN_VIDEO_WIDTH_CONSTRAINT = "minWidth";
    private static final String MIN_VIDEO_HEIGHT_CONSTRAINT = "minHeight";
    private static final String MAX_VIDEO_FPS_CONSTRAINT = "maxFrameRate";
    private static final String MIN_VIDEO_FPS_CONSTRAINT = "minFrameRate";
    
    /**
     * Default video settings
     */
    private static final int HD_VIDEO_WIDTH = 1280;
    private static final int HD_VIDEO_HEIGHT = 720;
    private static final int MAX_VIDEO_WIDTH = 1280;
    private static final int MAX_VIDEO_HEIGHT = 720;
    private static final int MAX_VIDEO_FPS = 30;
    
    /**
     * True until openCamera starts capture, and set back to true by closeCameraSync, so each acts
     * at most once per start/stop cycle and repeated calls do nothing.
     */
    private boolean videoCapturerStopped = true;
    /**
     * Guards the remote-renderer maps, the media objects and the video flags, since public callers
     * and executor tasks reach them from different threads.
     */
    private final Object mLock = new Object();
    private PeerConnectionFactory factory;
    private LooperExecutor executor;
    
    private VideoTrack localVideoTrack;
    private AudioTrack localAudioTrack;
    
    /**
     * The four maps form a chain that removeConnection walks: connection id to renderer callbacks,
     * callbacks to renderer, renderer to remote stream, and stream to its video track.
     * AttachRendererTask adds one entry to each.
     */
    private HashMap<MediaStream, VideoTrack> remoteVideoTracks;
    /**
     * Also serves as the in-use set: callbacks already present as a key are not picked for another
     * stream.
     */
    private HashMap<VideoRenderer.Callbacks, VideoRenderer> remoteVideoRenderers;
    private HashMap<VideoRenderer, MediaStream> remoteVideoMediaStreams;
    private HashMap<String, VideoRenderer.Callbacks> connectIds;
    
    private VideoSink localRender;
    
    private MediaStream localMediaStream;
    
    private KurentoPeerConnectionClient.PeerConnectionParameters peerConnectionParameters;
    
    /**
     * Starts false (Java default) and changes only in the task posted by setAudioEnabled.
     */
    private boolean enableAudio;
    /**
     * Set true in the constructor; applied to the local video track and to each remote video
     * track, both when the track is attached and when setVideoEnabled runs.
     */
    private boolean renderVideo;
    /**
     * Copied from the parameters and afterwards only ever cleared, by setVideoCapturer or
     * createMediaConstraints when there is no capturer.
     */
    private boolean videoCallEnabled;
    
    private MediaConstraints sdpMediaConstraints;
    
    private VideoCapturer videoCapturer;
    private MediaConstraints audioConstraints;
 
    private VideoSource videoSource;
    private AudioSource audioSource;
    
    /**
     * Capture settings filled in by createMediaConstraints or updateCameraPreviewSize and handed
     * to startCapture in openCamera.
     */
    private int videoWidth;
    private int videoHeight;
    private int videoFps;
    
    public static final String VIDEO_TRACK_ID = "ARDAMSv0";
    public static final String AUDIO_TRACK_ID = "ARDAMSa0";
    
    /**
     * Runs on the executor to bind one free renderer from the given list to a remote stream's
     * single video track.
     */
    private class AttachRendererTask implements Runnable{
        
        private List<VideoRenderer.Callbacks> remoteRenders;
        private MediaStream remoteStream;
        private String connectId;
        
        private AttachRendererTask(List<VideoRenderer.Callbacks> remoteRenders, MediaStream remoteStream, String connectId){
            this.remoteRenders = remoteRenders;
            this.remoteStream = remoteStream;
            this.connectId = connectId;
        }
        
        @Override
        public void run(){
            RTCLog.d(TAG, "Attaching VideoRenderer to remote stream (" + remoteStream + ")");
            
            RTCLog.d(TAG, "Attaching VideoRenderer to remote stream 1");
            // Streams with more than one audio or video track are skipped entirely, and a stream
            // with no video track falls through with nothing recorded.
            if (remoteStream.audioTracks.size() > 1 || remoteStream.videoTracks.size() > 1){
                return;
            }
            RTCLog.d(TAG, "Attaching VideoRenderer to remote stream size=" + remoteStream.videoTracks.size());
            if (remoteStream.videoTracks.size() == 1){
                VideoTrack videoTrack = remoteStream.videoTracks.get(0);
                // A new remote track follows the current video toggle, so it matches the tracks
                // already attached.
                videoTrack.setEnabled(renderVideo);
                VideoRenderer.Callbacks callbacks = null;
                VideoRenderer remoteVideoRenderer;
                synchronized (mLock) {
                // Pick the first renderer that is not already in use
                for (VideoRenderer.Callbacks tempCallbacks : this.remoteRenders){
                    if (tempCallbacks != null
                            && !remoteVideoRenderers.containsKey(tempCallbacks)){
                        callbacks = tempCallbacks;
                        break;
                    }
                }
                
                // If every callbacks entry is null or already in use, the stream is left without a
                // renderer and no map changes. Example: for a list [A, B] with A already bound, B
                // is picked and the connectId maps to B.
                if (callbacks != null){
                    remoteVideoRenderer = new VideoRenderer(callbacks);
                    videoTrack.addRenderer(remoteVideoRenderer);
                    remoteVideoRenderers.put(callbacks, remoteVideoRenderer);
                    remoteVideoMediaStreams.put(remoteVideoRenderer, this.remoteStream);
                    remoteVideoTracks.put(this.remoteStream, videoTrack);
                    // A repeated connectId overwrites its earlier callbacks entry here, while the
                    // earlier renderer stays in the other three maps.
                    connectIds.put(connectId, callbacks);
                }
                }

            }
        }
    }
    

    
    /**
     * Only stores its collaborators and creates the empty maps; no media objects exist until
     * createLocalMediaStream.
     */
    public MediaManager(KurentoPeerConnectionClient.PeerConnectionParameters peerConnectionParameters, LooperExecutor executor, PeerConnectionFactory factory){
        this.peerConnectionParameters = peerConnectionParameters;
        this.localMediaStream = null;
        this.executor = executor;
        this.factory = factory;
        this.renderVideo = true;
        remoteVideoTracks = new HashMap<MediaStream, VideoTrack>();
        remoteVideoRenderers = new HashMap<VideoRenderer.Callbacks, VideoRenderer>();
        remoteVideoMediaStreams = new HashMap<VideoRenderer, MediaStream>();
        connectIds = new HashMap<String, VideoRenderer.Callbacks>();
        
        this.videoCallEnabled = peerConnectionParameters.videoCallEnabled;
    }
    
    
    /**
     * Every caller holds mLock. A failure in stopCapture is printed, and the capturer is still
     * marked stopped, so a later openCamera can start it again.
     */
    private void closeCameraSync(){
        if (videoCapturer != null && !videoCapturerStopped){
            RTCLog.d(TAG, "Stop video source.");
            try{
                videoCapturer.stopCapture();
            } catch (Exception e){
                e.printStackTrace();
            }
            videoCapturerStopped = true;
        }
    }
    
    /**
     * Creates the source from the capturer before starting capture, then wraps it in a track that
     * feeds the local sink. It is called only from createLocalMediaStream, once the capture size
     * is already chosen.
     */
    private VideoTrack createCapturerVideoTrack(VideoCapturer capturer) {
        videoSource = factory.createVideoSource(capturer);
        
        openCamera(capturer);
        
        localVideoTrack = factory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
        localVideoTrack.setEnabled(renderVideo);
        localVideoTrack.addSink(localRender);
        return localVideoTrack;
    }
    
    /**
     * Uses the current videoWidth, videoHeight and videoFps. A null capturer, or one that is
     * already running, leaves everything unchanged.
     */
    private void openCamera(VideoCapturer capturer){
        if (capturer != null && videoCapturerStopped){
            RTCLog.d(TAG, "openCamera videoWidth="+videoWidth+",videoHeight="+videoHeight);
            capturer.startCapture(videoWidth, videoHeight, videoFps);
            videoCapturerStopped = false;
        }
    }
    
    /**
     * Returns at once and the binding happens later on the executor, so the maps may not yet hold
     * this connectId when the call returns.
     */
    public void attachRendererToRemoteStream(List<VideoRenderer.Callbacks> remoteRender, MediaStream remoteStream, String connectId){
        RTCLog.d(TAG, "attachRendererToRemoteStream start");
        executor.execute(new AttachRendererTask(remoteRender, remoteStream, connectId));
        RTCLog.d(TAG, "attachRendererToRemoteStream end");
    }

    
    /**
     * Runs synchronously under mLock rather than on the executor. Each release checks for null
     * first, so parts that were never created are simply passed over.
     */
    public void close() {
        synchronized (mLock) {
            if (localMediaStream != null){
                localMediaStream.dispose();
                localMediaStream = null;
            }
            // Close and release the capturer first so we don't get frames or
            // errors
            // when in the process of closing.
            RTCLog.d(TAG, "Stopping capture.");
            if (videoCapturer != null) {
                closeCameraSync();
                videoCapturer.dispose();
                videoCapturer = null;
            }
            
            RTCLog.d(TAG, "Closing video source.");
            if (videoSource != null) {
                videoSource.dispose();
                videoSource = null;
            }
            
            RTCLog.d(TAG, "Closing audio source.");
            if (audioSource != null) {
                audioSource.dispose();
                audioSource = null;
            }

            // Clearing the maps frees every renderer callbacks entry for reuse by a later
            // AttachRendererTask.
            connectIds.clear();
            remoteVideoRenderers.clear();
            remoteVideoMediaStreams.clear();
            remoteVideoTracks.clear();
        }
    }

    /**
     * Relies on createMediaConstraints having already set audioConstraints and the capture size.
     * When video is enabled, it also starts the camera through createCapturerVideoTrack.
     */
    public void createLocalMediaStream(EglBase.Context eglContext, VideoSink localRender){
        synchronized (mLock) {
            if(factory == null){
                RTCLog.e(TAG, "Peerconnection factory is not created");
                return;
            }
            this.localRender = localRender;
            if (videoCallEnabled){
                // Hardware video acceleration is configured only for video calls, with the same
                // EGL context passed as both arguments.
                factory.setVideoHwAccelerationOptions(eglContext, eglContext);
            }
            
            if(RTCLog.isDebug) Logging.enableLogToDebugOutput(RTCLog.getWebRTCLogLevel());
            localMediaStream = factory.createLocalMediaStream("ARDAMS");
            if (videoCallEnabled){
                RTCLog.d(TAG, "factory.createVideoTrack");
                VideoTrack videoTrack = createCapturerVideoTrack(videoCapturer);
                // The video track goes into the stream before the audio track.
                localMediaStream.addTrack(videoTrack);
            }
            
            // The audio source is created on every path, so each local stream carries one audio
            // track.
            audioSource = factory.createAudioSource(audioConstraints);
            localAudioTrack = factory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
            localMediaStream.addTrack(localAudioTrack);
            RTCLog.d(TAG, "Local media stream created.");
        }
    }
    
    
    /**
     * Must run after setVideoCapturer: a missing capturer makes the session audio-only here, and
     * that choice also decides the OfferToReceiveVideo value below.
     */
    public void createMediaConstraints(){
        synchronized (mLock) {
            if (videoCapturer == null) {
                RTCLog.e(TAG, "No camera on device. Switch to audio only call.");
                videoCallEnabled = false;
            }
            
            if (videoCallEnabled) {
                // Width and height are taken swapped from the parameters.
                
                videoWidth = peerConnectionParameters.videoHeight;
                // Example: parameters 640 wide by 480 high give videoWidth 480 and videoHeight
                // 640.
                videoHeight = peerConnectionParameters.videoWidth;
                videoFps = StreamConfigManager.getInstance().getVideoConfig().videoFps;
                // Check capture resolution. if the video dimensions were not
                // given, use default values
                if (videoWidth == 0 || videoHeight == 0) {
                    videoWidth = HD_VIDEO_WIDTH;
                    videoHeight = HD_VIDEO_HEIGHT;
                }
                
                if (videoFps == 0){
                    videoFps = 18;
                }
            }
            
            
            // Create audio constraints
            audioConstraints = new MediaConstraints();
            // With processing off, the four listed audio filters are all turned off as mandatory
            // constraints.
            if (peerConnectionParameters.noAudioProcessing) {
                RTCLog.d(TAG, "Disabling audio processing");
                audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
                        AUDIO_ECHO_CANCELLATION_CONSTRAINT, "false"));
                audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
                        AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT, "false"));
                audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
                        AUDIO_HIGH_PASS_FILTER_CONSTRAINT, "false"));
                audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
                        AUDIO_NOISE_SUPPRESSION_CONSTRAINT, "false"));   
            }    
            
            // Level control is checked separately from the switch above, so both can apply
            // together.
            if (peerConnectionParameters.enableLevelControl) {
                RTCLog.d(TAG, "Enabling level control.");
                audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
                        AUDIO_LEVEL_CONTROL_CONSTRAINT, "true"));
            }

            // Create SDP constraints.
            sdpMediaConstraints = new MediaConstraints();
            // Audio is always requested from the remote side. Video is requested for video calls,
            // loopback or player mode, so a player without a camera still receives video.
            sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
            if (videoCallEnabled || peerConnectionParameters.loopback || peerConnectionParameters.isPlayerMode) {
                sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
            } else {
                sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "false"));
            }
        }
    }
    
    /**
     * Reflects the last setAudioEnabled task that has run, not calls still waiting on the
     * executor.
     */
    public boolean getAudioEnabled(){
        return enableAudio;
    }
    
    public MediaStream getLocalMediaStream(){
        synchronized(mLock){
            return localMediaStream;
        }
    }
    
    public MediaConstraints getSdpMediaConstraints(){
        synchronized(mLock){
            return sdpMediaConstraints;
        }
    }
    
    /**
     * Like getAudioEnabled, it reflects only setVideoEnabled tasks that have already run.
     */
    public boolean getVideoEnabled(){
        return renderVideo;
    }
    
    @Override
    public void onBufferedAmountChange(long amount, KurentoPeerConnection connection, DataChannel channel) {
    }

    @Override
    public void onDataChannel(DataChannel channel, KurentoPeerConnection connection) {
    }


    @Override
    public void onIceCandidate(IceCandidate candidate, KurentoPeerConnection connection) {
    }

    @Override
    public void onIceStatusChanged(PeerConnection.IceConnectionState state, KurentoPeerConnection connection) {
    }
    
    @Override
    public void onInitialize() {
    }

    @Override
    public void onLocalSdpAnswerGenerated(SessionDescription description,
            KurentoPeerConnection connection) {
    }

    @Override
    public void onLocalSdpOfferGenerated(SessionDescription description,
            KurentoPeerConnection connection) {
    }
    
    @Override
    public void onMessage(DataChannel.Buffer buffer, KurentoPeerConnection connection,
            DataChannel channel) {
    }

    @Override
    public void onPeerConnectionError(KurentoPeerConnection connection, int code, String message) {
    }
    
    @Override
    public void onPeerConnectionStatsReady(String connectionId, StatsReport[] reports) {
    }

    @Override
    public void onRemoteStreamAdded(MediaStream stream,
            KurentoPeerConnection connection) {
    }

    @Override
    public void onRemoteStreamRemoved(MediaStream remoteStream,
            KurentoPeerConnection connection) {
        // Needs both arguments non-null; the connection's id then drives removeConnection's walk
        // through the maps.
        if(remoteStream != null && connection != null){
            removeConnection(connection.getConnectionId());
        }
    }
    @Override
    public void onStateChange(KurentoPeerConnection connection, DataChannel channel) {
    }

    /**
     * Walks from connection id to callbacks, renderer, stream and track, detaching the renderer
     * from the track and dropping each map entry. A missing link ends the walk at that point, but
     * the entries found before it are still removed. A null or unknown id changes nothing.
     */
    public void removeConnection(String connectionId) {
        synchronized(mLock){
            MediaStream mediaStream;
            if(connectIds != null && connectionId != null && connectIds.containsKey(connectionId)){
                
                VideoRenderer.Callbacks safetyCallbacks = connectIds.get(connectionId);
                
                if(safetyCallbacks != null){
                    VideoRenderer remoteVideoRenderer = remoteVideoRenderers.get(safetyCallbacks);
                    if (remoteVideoRenderer != null){
                        mediaStream = remoteVideoMediaStreams.get(remoteVideoRenderer);
                        if (mediaStream != null){
                            VideoTrack remoteVideoTrack = remoteVideoTracks.get(mediaStream);
                            if (remoteVideoTrack != null) {
                                remoteVideoTrack.removeRenderer(remoteVideoRenderer);
                            }
                            remoteVideoTracks.remove(mediaStream);
                        }
                        
                        remoteVideoMediaStreams.remove(remoteVideoRenderer);
                    }
                    // Removing the callbacks key makes that renderer slot available to the next
                    // AttachRendererTask.
                    remoteVideoRenderers.remove(safetyCallbacks);
                }
                connectIds.remove(connectionId);
            }
        }
    }

    /**
     * Posted to the executor, so the track changes only after this returns. A call made before the
     * audio track exists just stores the flag.
     */
    public void setAudioEnabled(final boolean enable){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized(mLock){
                    enableAudio = enable;
                    
                    if (localAudioTrack != null) {
                        localAudioTrack.setEnabled(enableAudio);
                    }
                }
            }
        });
    }
    
    /**
     * Neither synchronized nor posted. Clearing the capturer disables video, but setting a
     * capturer later does not turn it back on.
     */
    public void setVideoCapturer(VideoCapturer videoCapturer){
        this.videoCapturer = videoCapturer;
        if(this.videoCapturer == null){
            this.videoCallEnabled = false;
        }
    }
    
    /**
     * Applies to the local track and to every remote track then in remoteVideoTracks. Streams
     * attached later pick up the flag in AttachRendererTask.
     */
    public void setVideoEnabled(final boolean enable){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized(mLock){    
                    renderVideo = enable;
                    if (localVideoTrack != null) {
                        localVideoTrack.setEnabled(renderVideo);
                    }
                    for (VideoTrack remoteVideoTrack : remoteVideoTracks.values()) {
                        remoteVideoTrack.setEnabled(renderVideo);
                    }
                }
            }
        });
    }
    
    /**
     * Restarts capture with the stored size and rate. Does nothing while capture is already
     * running or when there is no capturer.
     */
    public void startVideoSource() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized(mLock){ 
                    openCamera(videoCapturer);
                }
            }
        });
    }
    
    /**
     * Stops capture without disposing the capturer, so startVideoSource can resume it.
     */
    public void stopVideoSource() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized(mLock){
                    closeCameraSync();
                }
            }
        });
    }
    
    /**
     * The early check avoids posting work when there is no usable capturer. The task checks again
     * because the capturer or the video flag may change before it runs.
     */
    public void switchCamera(final CameraVideoCapturer.CameraSwitchHandler switchEventsHandler) {
        if (videoCallEnabled
                && videoCapturer != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    RTCLog.d(TAG, "Switch camera");
                    synchronized(mLock){ 
                        // Only a camera capturer can switch; any other capturer type is ignored.
                        if (videoCapturer == null
                          || !(videoCapturer instanceof CameraVideoCapturer)) {
                            RTCLog.d(TAG, "Will not switch camera, video caputurer is not a camera");
                            return;
                        }
                        if (!videoCallEnabled) {
                            RTCLog.e(TAG, "Failed to switch camera. Video: " + videoCallEnabled);
                            return;
                        }
                        RTCLog.d(TAG, "Switch camera");
                        CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) videoCapturer;
                        cameraVideoCapturer.switchCamera(switchEventsHandler);  
                    }
                }
            });
        } else {
            RTCLog.e(TAG, "Failed to switch camera. Video: " + videoCallEnabled + ". . Number of cameras: ");
        }
    }
    
    /**
     * Uses the same double check as switchCamera, then passes the level to the camera capturer.
     */
    public void updateBeautyFilter(final int beautyLevel) {
        if (videoCallEnabled
                && videoCapturer != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    RTCLog.d(TAG, "updateBeautyFilter "+beautyLevel);
                    synchronized(mLock){ 
                        if (videoCapturer == null
                                || !(videoCapturer instanceof CameraVideoCapturer)) {
                            RTCLog.d(TAG, "Will not updateBeautyFilter, video caputurer is not a camera");
                            return;
                        }
                        if (!videoCallEnabled) {
                            RTCLog.e(TAG, "Failed to updateBeautyFilter. Video: " + videoCallEnabled);
                            return;
                        }
                        RTCLog.d(TAG, "Switch camera");
                        CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) videoCapturer;
                        cameraVideoCapturer.updateBeautyFilter(beautyLevel);
                    }
                }
            });
        } else {
            RTCLog.e(TAG, "Failed to switch camera. Video: " + videoCallEnabled + ". . Number of cameras: ");
        }
    }
    
    /**
     * Stopping first is required because openCamera only starts a stopped capturer. With no
     * capturer, the new values are just stored for the next start.
     */
    public void updateCameraPreviewSize(final int newWidth, final int newHeight, final int newFps){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized(mLock){
                    closeCameraSync();
                    videoWidth = newWidth;
                    videoHeight = newHeight;
                    videoFps = newFps;
                    openCamera(videoCapturer);
                }
            }
        });
    }
}
