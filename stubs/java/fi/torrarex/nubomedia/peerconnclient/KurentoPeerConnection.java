/*
 * Drives one PeerConnection through the SDP exchange. Each description it creates is set as local.
 * onSetSuccess uses settingRemote, which setRemoteDescriptionSync raises, to tell a remote set
 * from a local one, and reports a local offer or answer to a copy of the observer list. Remote ICE
 * candidates wait in a queue until the remote description or the local answer is set. The queue is
 * then added to the connection and nulled, so later candidates go straight in. A candidate that
 * comes while there is no PeerConnection is dropped.
 */
package fi.torrarex.nubomedia.peerconnclient;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fi.torrarex.nubomedia.utilitiesandroid.LooperExecutor;

/**
 * Stand-in for the nubomedia peer connection (its library is not served): one named connection of
 * the client. It runs the offer/answer exchange on its PeerConnection, holds remote ICE candidates
 * until the remote description is set, keeps its data channels by label and tells its observers
 * what happens, each with itself.
 */
public class KurentoPeerConnection implements PeerConnection.Observer, SdpObserver {

    private final String connectionId;
    private final boolean initiator;
    private final boolean videoCallEnabled;
    private final String memberName;
    private final LooperExecutor executor;
    private final KurentoPeerConnectionClient.PeerConnectionParameters parameters;
    private final List<KurentoPeerConnectionClient.Observer> observers = new ArrayList<>();
    private final Map<String, DataChannel> dataChannels = new HashMap<>();
    private List<IceCandidate> queuedRemoteCandidates = new ArrayList<>();
    private PeerConnection peerConnection;
    private SessionDescription localSdp;
    private boolean settingRemote;

    public KurentoPeerConnection(String connectionId, boolean initiator, boolean videoCallEnabled, String memberName,
                                 LooperExecutor executor, KurentoPeerConnectionClient.PeerConnectionParameters parameters) {
        this.connectionId = connectionId;
        this.initiator = initiator;
        this.videoCallEnabled = videoCallEnabled;
        this.memberName = memberName;
        this.executor = executor;
        this.parameters = parameters;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getMemberName() {
        return memberName;
    }

    public boolean isInitiator() {
        return initiator;
    }

    public PeerConnection getPeerConnection() {
        return peerConnection;
    }

    public void setPeerConnection(PeerConnection peerConnection) {
        this.peerConnection = peerConnection;
    }

    public synchronized void addObserver(KurentoPeerConnectionClient.Observer observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    private synchronized List<KurentoPeerConnectionClient.Observer> observers() {
        return new ArrayList<>(observers);
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        final DataChannel channel = peerConnection.createDataChannel(label, init);
        registerChannel(channel);
        return channel;
    }

    public DataChannel getDataChannel(String label) {
        return dataChannels.get(label);
    }

    private void registerChannel(final DataChannel channel) {
        dataChannels.put(channel.label(), channel);
        channel.registerObserver(new DataChannel.Observer() {
            @Override
            public void onBufferedAmountChange(long previousAmount) {
                for (KurentoPeerConnectionClient.Observer o : observers()) {
                    o.onBufferedAmountChange(previousAmount, KurentoPeerConnection.this, channel);
                }
            }

            @Override
            public void onStateChange() {
                for (KurentoPeerConnectionClient.Observer o : observers()) {
                    o.onStateChange(KurentoPeerConnection.this, channel);
                }
            }

            @Override
            public void onMessage(DataChannel.Buffer buffer) {
                for (KurentoPeerConnectionClient.Observer o : observers()) {
                    o.onMessage(buffer, KurentoPeerConnection.this, channel);
                }
            }
        });
    }

    public void createOffer(MediaConstraints constraints) {
        if (peerConnection != null) {
            peerConnection.createOffer(this, constraints);
        }
    }

    public void createAnswer(MediaConstraints constraints) {
        if (peerConnection != null) {
            peerConnection.createAnswer(this, constraints);
        }
    }

    public void setRemoteDescription(final SessionDescription sdp) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                setRemoteDescriptionSync(sdp);
            }
        });
    }

    public void setRemoteDescriptionSync(SessionDescription sdp) {
        if (peerConnection == null) {
            return;
        }
        settingRemote = true;
        peerConnection.setRemoteDescription(this, sdp);
    }

    /** Added at once when the remote description is set, else held until it is. */
    public synchronized void addRemoteIceCandidate(IceCandidate candidate) {
        if (peerConnection == null) {
            return;
        }
        if (queuedRemoteCandidates != null) {
            queuedRemoteCandidates.add(candidate);
        } else {
            peerConnection.addIceCandidate(candidate);
        }
    }

    private synchronized void drainRemoteCandidates() {
        if (queuedRemoteCandidates == null) {
            return;
        }
        for (IceCandidate candidate : queuedRemoteCandidates) {
            peerConnection.addIceCandidate(candidate);
        }
        queuedRemoteCandidates = null;
    }

    public void close() {
        for (DataChannel channel : dataChannels.values()) {
            channel.close();
        }
        dataChannels.clear();
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
    }

    // SdpObserver

    @Override
    public void onCreateSuccess(SessionDescription sdp) {
        localSdp = sdp;
        if (peerConnection != null) {
            peerConnection.setLocalDescription(this, sdp);
        }
    }

    @Override
    public void onSetSuccess() {
        if (settingRemote) {
            settingRemote = false;
            drainRemoteCandidates();
            return;
        }
        if (localSdp == null) {
            return;
        }
        SessionDescription sdp = localSdp;
        localSdp = null;
        for (KurentoPeerConnectionClient.Observer o : observers()) {
            if (sdp.type == SessionDescription.Type.OFFER) {
                o.onLocalSdpOfferGenerated(sdp, this);
            } else {
                o.onLocalSdpAnswerGenerated(sdp, this);
            }
        }
        if (sdp.type == SessionDescription.Type.ANSWER) {
            drainRemoteCandidates();
        }
    }

    @Override
    public void onCreateFailure(String error) {
        reportError("createSDP error: " + error);
    }

    @Override
    public void onSetFailure(String error) {
        settingRemote = false;
        reportError("setSDP error: " + error);
    }

    private void reportError(String message) {
        for (KurentoPeerConnectionClient.Observer o : observers()) {
            o.onPeerConnectionError(this, -1, message);
        }
    }

    // PeerConnection.Observer

    @Override
    public void onSignalingChange(PeerConnection.SignalingState newState) {
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        for (KurentoPeerConnectionClient.Observer o : observers()) {
            o.onIceStatusChanged(newState, this);
        }
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        for (KurentoPeerConnectionClient.Observer o : observers()) {
            o.onIceCandidate(candidate, this);
        }
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
    }

    @Override
    public void onAddStream(MediaStream stream) {
        for (KurentoPeerConnectionClient.Observer o : observers()) {
            o.onRemoteStreamAdded(stream, this);
        }
    }

    @Override
    public void onRemoveStream(MediaStream stream) {
        for (KurentoPeerConnectionClient.Observer o : observers()) {
            o.onRemoteStreamRemoved(stream, this);
        }
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        registerChannel(dataChannel);
        for (KurentoPeerConnectionClient.Observer o : observers()) {
            o.onDataChannel(dataChannel, this);
        }
    }

    @Override
    public void onRenegotiationNeeded() {
    }
}
