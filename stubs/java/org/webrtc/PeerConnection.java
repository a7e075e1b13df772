// Stand-in for the WebRTC Android library (org.webrtc), a native media engine no registry serves:
// a peer connection. With no native engine no media or ICE traffic flows: offers and answers are
// written from the streams added (one m-line per track), and each step answers its observer on
// the main looper; the connection reports itself connected once both descriptions are set.
package org.webrtc;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum KeyType { RSA, ECDSA }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri) {
            this(uri, "", "");
        }

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }

        @Override
        public String toString() {
            return uri + " [" + username + ":" + password + "]";
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public KeyType keyType = KeyType.ECDSA;
        public boolean enableDtlsSrtp = true;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private boolean closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    /**
     * Writes an SDP with only session lines and one m-line per local track; the library's SDP also
     * carries ICE credentials, DTLS fingerprints and codec lines.
     */
    private String describe(SessionDescription.Type type) {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- ").append(System.identityHashCode(this))
                .append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        int mid = 0;
        for (MediaStream stream : localStreams) {
            for (AudioTrack track : stream.audioTracks) {
                sdp.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:").append(mid++).append("\r\na=msid:")
                        .append(stream.getId()).append(' ').append(track.id()).append("\r\n");
            }
            for (VideoTrack track : stream.videoTracks) {
                sdp.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=mid:").append(mid++).append("\r\na=msid:")
                        .append(stream.getId()).append(' ').append(track.id()).append("\r\n");
            }
        }
        return sdp.toString();
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void createOffer(final SdpObserver sdpObserver, MediaConstraints constraints) {
        final SessionDescription offer = new SessionDescription(SessionDescription.Type.OFFER, describe(SessionDescription.Type.OFFER));
        post(new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    sdpObserver.onCreateFailure("PeerConnection is closed");
                } else {
                    sdpObserver.onCreateSuccess(offer);
                }
            }
        });
    }

    /**
     * The answer is written from the local streams only and the remote offer's content is not
     * read, where the library answers what the offer proposes.
     */
    public void createAnswer(final SdpObserver sdpObserver, MediaConstraints constraints) {
        post(new Runnable() {
            @Override
            public void run() {
                if (closed || remoteDescription == null) {
                    sdpObserver.onCreateFailure("no remote offer to answer");
                } else {
                    sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, describe(SessionDescription.Type.ANSWER)));
                }
            }
        });
    }

    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        post(new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    sdpObserver.onSetFailure("PeerConnection is closed");
                    return;
                }
                localDescription = sdp;
                sdpObserver.onSetSuccess();
                connectIfNegotiated();
            }
        });
    }

    /**
     * Any text is stored without parsing and onAddStream is never called, unlike the library,
     * which rejects a malformed SDP and reports the remote streams.
     */
    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        post(new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    sdpObserver.onSetFailure("PeerConnection is closed");
                    return;
                }
                remoteDescription = sdp;
                sdpObserver.onSetSuccess();
                connectIfNegotiated();
            }
        });
    }

    private void connectIfNegotiated() {
        // Jumps from NEW straight to CONNECTED, with no CHECKING state and no ICE checks, as soon
        // as both descriptions are set.
        if (localDescription != null && remoteDescription != null && iceConnectionState == IceConnectionState.NEW) {
            iceConnectionState = IceConnectionState.CONNECTED;
            if (observer != null) {
                observer.onIceConnectionChange(iceConnectionState);
            }
        }
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        // Accepted here even before a remote description is set, which the library refuses.
        return !closed && remoteCandidates.add(candidate);
    }

    public boolean addStream(MediaStream stream) {
        return !closed && localStreams.add(stream);
    }

    public void removeStream(MediaStream stream) {
        localStreams.remove(stream);
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        return new DataChannel(label);
    }

    public boolean getStats(final StatsObserver statsObserver, MediaStreamTrack track) {
        if (closed) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                statsObserver.onComplete(new StatsReport[0]);
            }
        });
        return true;
    }

    public boolean setBitrate(Integer min, Integer current, Integer max) {
        return !closed;
    }

    public IceConnectionState iceConnectionState() {
        return iceConnectionState;
    }

    public List<MediaStream> getLocalStreams() {
        return Collections.unmodifiableList(localStreams);
    }

    public void close() {
        closed = true;
        iceConnectionState = IceConnectionState.CLOSED;
    }

    /**
     * Only clears the list here; the library also disposes each local stream.
     */
    public void dispose() {
        close();
        localStreams.clear();
    }
}
