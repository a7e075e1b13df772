// Stand-in for the WebRTC Android library (org.webrtc), a native media engine no registry serves:
// the factory of connections, streams, tracks and sources. Initialisation keeps its options;
// tracing writes nothing, there being no native tracer.
package org.webrtc;

import android.content.Context;

public class PeerConnectionFactory {
    private static String fieldTrials = "";
    private static boolean initialized;
    private static boolean tracing;

    public static class InitializationOptions {
        final Context applicationContext;
        final String fieldTrials;
        final boolean enableVideoHwAcceleration;
        final boolean enableInternalTracer;

        private InitializationOptions(Context applicationContext, String fieldTrials, boolean enableVideoHwAcceleration, boolean enableInternalTracer) {
            this.applicationContext = applicationContext;
            this.fieldTrials = fieldTrials;
            this.enableVideoHwAcceleration = enableVideoHwAcceleration;
            this.enableInternalTracer = enableInternalTracer;
        }

        public static Builder builder(Context applicationContext) {
            return new Builder(applicationContext);
        }

        public static class Builder {
            private final Context applicationContext;
            private String fieldTrials = "";
            private boolean enableVideoHwAcceleration = true;
            private boolean enableInternalTracer;

            Builder(Context applicationContext) {
                this.applicationContext = applicationContext;
            }

            public Builder setFieldTrials(String fieldTrials) {
                this.fieldTrials = fieldTrials;
                return this;
            }

            public Builder setEnableVideoHwAcceleration(boolean enable) {
                this.enableVideoHwAcceleration = enable;
                return this;
            }

            public Builder setEnableInternalTracer(boolean enable) {
                this.enableInternalTracer = enable;
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(applicationContext, fieldTrials, enableVideoHwAcceleration, enableInternalTracer);
            }
        }
    }

    public static class Options {
        public int networkIgnoreMask;
        public boolean disableEncryption;
        public boolean disableNetworkMonitor;
    }

    /**
     * Only the context and the field trials are kept; the native library is not loaded and the
     * tracer option is not acted on.
     */
    public static void initialize(InitializationOptions options) {
        ContextUtils.initialize(options.applicationContext);
        fieldTrials = options.fieldTrials;
        initialized = true;
    }

    public static void initializeFieldTrials(String trials) {
        fieldTrials = trials == null ? "" : trials;
    }

    /**
     * Returns the name itself when it is one slash-separated part, else an empty string; the
     * library returns the trial's group instead, so with trials WebRTC-X/Enabled/ the query
     * WebRTC-X gives WebRTC-X here but Enabled there.
     */
    public static String fieldTrialsFindFullName(String name) {
        for (String part : fieldTrials.split("/")) {
            if (part.equals(name)) {
                return name;
            }
        }
        return "";
    }

    /**
     * No trace file is opened or written, and the result is always true.
     */
    public static boolean startInternalTracingCapture(String tracingFilename) {
        tracing = true;
        return true;
    }

    public static void stopInternalTracingCapture() {
        tracing = false;
    }

    public static void shutdownInternalTracer() {
        tracing = false;
    }

    private int nextId;

    public PeerConnectionFactory() {
    }

    public PeerConnectionFactory(Options options) {
    }

    public PeerConnectionFactory(Options options, VideoEncoderFactory encoderFactory, VideoDecoderFactory decoderFactory) {
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, MediaConstraints constraints, PeerConnection.Observer observer) {
        return new PeerConnection(observer);
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        return new PeerConnection(observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public VideoSource createVideoSource(VideoCapturer capturer) {
        return new VideoSource();
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource();
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id, source);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id);
    }

    public void setVideoHwAccelerationOptions(EglBase.Context localEglContext, EglBase.Context remoteEglContext) {
    }

    public void dispose() {
    }
}
