/*
 * Plays remote streams from a Kurento room. startPlay connects the signaling WebSocket, or joins
 * at once if the socket is already up, and onRoomConnected sends the join. The join response seeds
 * userPublishList and initializes the peer-connection client, and onInitialize then creates the
 * peer connection. offerWhenReady offers one published user at a time: the offer SDP goes out as a
 * receive-video request, and the matching SDP answer is applied before the next pending user is
 * offered. Room callbacks, peer-connection callbacks and delayed Handler tasks all touch the same
 * fields, so each access holds mLock.
 */
package fi.torrarex.nubomedia.nono;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import fi.torrarex.nubomedia.kurentoroomclientandroid.KurentoRoomAPI;
import fi.torrarex.nubomedia.kurentoroomclientandroid.RoomError;
import fi.torrarex.nubomedia.kurentoroomclientandroid.RoomListener;
import fi.torrarex.nubomedia.kurentoroomclientandroid.RoomNotification;
import fi.torrarex.nubomedia.kurentoroomclientandroid.RoomResponse;
import fi.torrarex.nubomedia.peerconnclient.KurentoPeerConnection;
import fi.torrarex.nubomedia.peerconnclient.KurentoPeerConnectionClient;
import fi.torrarex.nubomedia.utilitiesandroid.LooperExecutor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSink;
import org.webrtc.ext.utils.RTCLog;

/**
 * Serves as the listener for both the room signaling API and the peer-connection client;
 * initEngine and initSignalingServerClient pass this to each.
 */
public final class NonoRTCPlayerEngine extends BaseRTCEngine implements RoomListener, KurentoPeerConnectionClient.Observer {
    private static final String TAG = "NonoRTCPlayerEngine";
    /**
     * Milliseconds offerWhenReady waits before it scans userPublishList.
     */
    private static final int GENERATE_OFFER_DELAY = 50;

    private final Object mLock = new Object();
    private KurentoPeerConnectionClient peerConnectionClient = null;
    private LooperExecutor looperExecutor;  // Thread for API handling
    private KurentoRoomAPI kurentoRoomAPI = null;  // Kurento API layer used for handling Kurento Signaling server

    private CallState playerState;
    private RTCServerConfig rtcServerConfig = null;
    private KurentoPeerConnectionClient.PeerConnectionParameters peerConnectionParameters = null;
    private VideoSink localProxyVideoSink = null;

    private List<VideoRenderer.Callbacks> remoteRenderers = null;
    /**
     * Set when an offer for a remote user has been sent; the answer handler clears it and
     * schedules the next offer, so offers go out one at a time.
     */
    private volatile boolean isGenerateOfferForRemote = false;
    /**
     * Taken from rtcServerConfig.userId and reused as the id of every join and leave request.
     */
    private int roomRequestId = 0;
    /**
     * Static, so every engine instance draws from one counter; it is bumped before each ICE
     * candidate and offer request.
     */
    private static int requestId = 0;
    /**
     * Remote user id mapped to true while that user still needs an offer; it is set to false once
     * offered and removed when the participant leaves.
     */
    private Map<String, Boolean> userPublishList = new HashMap<>();
    /**
     * Id of the latest publish or receive request; onRoomResponse treats a response with this id
     * as the SDP answer.
     */
    private int publishVideoRequestId;
    /**
     * Request id mapped to remote connection id, so an answer is applied to the connection that
     * made the offer.
     */
    private SparseArray<String> videoRequestUserMapping = new SparseArray<>();
    /**
     * This class's own Handler, distinct from the field in BaseRTCEngine; disconnect clears its
     * pending offer tasks.
     */
    private Handler mHandler = new Handler();
    private String playerUserRoomId = null;
    /**
     * Passed to sendJoinRoom. It is set to 1 by onRoomDisconnected and reset to 0 by disconnect.
     */
    private int isReconn = 0;


    public NonoRTCPlayerEngine(Context appContext, RTCServerConfig rtcServerConfig,
                               KurentoPeerConnectionClient.PeerConnectionParameters peerConnectionParameters,
                               VideoSink localProxyVideoSink, List<VideoRenderer.Callbacks> remoteRenderers) {
        super(appContext);

        this.rtcServerConfig = rtcServerConfig;
        this.peerConnectionParameters =  peerConnectionParameters;
        this.localProxyVideoSink = localProxyVideoSink;
        this.remoteRenderers = remoteRenderers;

        synchronized (mLock) {
            initEngine();
        }
    }



    /**
     * Builds the peer-connection and signaling clients and starts in IDLE. publishVideoRequestId
     * starts at 1 until the first offer assigns a real request id.
     */
    private void initEngine() {
        peerConnectionClient = new KurentoPeerConnectionClient(appContext, this, null);
        initSignalingServerClient();
        playerState = CallState.IDLE;
        roomRequestId = rtcServerConfig.userId;
        publishVideoRequestId = 1;
    }

    /**
     * Each call creates a fresh executor and API object, which is how startPlay rebuilds signaling
     * after disconnect has nulled kurentoRoomAPI. The bundled certificate is trusted only when it
     * loaded.
     */
    private void initSignalingServerClient() {
        looperExecutor = new LooperExecutor();
        looperExecutor.requestStart();

        kurentoRoomAPI = new KurentoRoomAPI(looperExecutor, rtcServerConfig.wssUri, this);
        java.security.cert.Certificate certificate = getCertificate();
        if (certificate != null) {
            kurentoRoomAPI.addTrustedCertificate("ca", certificate);
        }
        kurentoRoomAPI.useSelfSignedCertificate(true);
    }


    private void joinRoom() {
        log("joinRoom");
        // Without a connected socket nothing is sent; onRoomConnected calls this again once the
        // socket is up.
        if (kurentoRoomAPI != null && kurentoRoomAPI.isWebSocketConnected()) {
            // The room id is the name stored by startPlay, not rtcServerConfig.roomName.
            kurentoRoomAPI.sendJoinRoom(rtcServerConfig.userName, playerUserRoomId, rtcServerConfig.channelId, true, isReconn, 0, "0", rtcServerConfig.commParams, roomRequestId);
        }
    }


    @Override
    public void onRoomConnected() {
        log("onRoomConnected");
        synchronized (mLock) {
            if (kurentoRoomAPI != null && kurentoRoomAPI.isWebSocketConnected()) {
                joinRoom();
            }
        }
    }

    /**
     * Calls stopPlay before taking the lock, then releases the signaling API, its executor and the
     * peer-connection client under the lock. startPlay can rebuild only the signaling side
     * afterwards.
     */
    public void disconnect() {
        isReconn = 0;
        stopPlay();
        synchronized (mLock){
            playerState = CallState.IDLE;
            // A null token removes every queued callback and message, so scheduled offers never
            // run after disconnect.
            mHandler.removeCallbacksAndMessages(null);
            // Close and release signaling server connection and API if it was in use
            if (kurentoRoomAPI != null && kurentoRoomAPI.isWebSocketConnected()) {
                kurentoRoomAPI.sendLeaveRoom(roomRequestId);
                kurentoRoomAPI.disconnectWebSocket();
            }
            kurentoRoomAPI = null;

            if (looperExecutor != null) {
                looperExecutor.requestStop();
                looperExecutor = null;
            }

            // Close and release any remaining peer connections
            if (peerConnectionClient != null) {
                peerConnectionClient.close();
                peerConnectionClient = null;
            }
        }

    }



    public KurentoPeerConnectionClient getPeerConnectionClient(){
        return  peerConnectionClient;
    }

    private void log(String message) {
        RTCLog.d(TAG, message);
    }



    /**
     * After the delay, it takes the lock and offers the first entry still marked true, marks it
     * false and sets the pending flag. The break limits each run to one offer. Example: with
     * {u1:true, u2:true}, one run offers whichever entry HashMap iteration yields first; its
     * answer triggers a second run that offers the other.
     */
    private void offerWhenReady(final boolean isPKRoom) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    Iterator<Map.Entry<String, Boolean>> it = userPublishList.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, Boolean> entry = it.next();
                        if (entry.getValue()) {
                            generateOfferForRemote(entry.getKey(), isPKRoom);
                            entry.setValue(false);
                            isGenerateOfferForRemote = true;
                            break;
                        }
                    }
                }
            }
        }, GENERATE_OFFER_DELAY);
    }


    /**
     * Moves to WAITING_REMOTE_USER even when the client is null, which steers
     * onLocalSdpOfferGenerated to the receive-video branch.
     */
    private void generateOfferForRemote(String remoteName, boolean isPKRoom) {
        synchronized (mLock) {
            if (peerConnectionClient != null) {
                log("generateOfferForRemote remoteName=" + remoteName);
                peerConnectionClient.generateOffer(remoteName, false);
            }
            playerState = CallState.WAITING_REMOTE_USER;
        }
    }

    @Override
    public void onRemoteStreamAdded(MediaStream stream, KurentoPeerConnection connection) {
        log("onRemoteStreamAdded connectId=" + connection.getConnectionId());
        String connectId = connection.getConnectionId();
        // An empty connection id cannot be matched to a connection, so the stream is ignored.
        if (TextUtils.isEmpty(connectId)) {
            return;
        }

        synchronized (mLock) {
            if (peerConnectionClient != null) {
                peerConnectionClient.setActiveMasterStream(stream, connectId);
            }
        }
    }

    @Override
    public void onRoomError(RoomError error) {
        log("onRoomError===" + error.toString());
        if (error.getCode() == 104) {
            reportError("RoomError: Username already taken");
        }
    }

    @Override
    public void onBufferedAmountChange(long previousAmount, KurentoPeerConnection kurentoPeerConnection, DataChannel dc) {

    }

    @Override
    public void onIceCandidate(IceCandidate candidate, KurentoPeerConnection connection) {
        // Without a candidate and its connection there is nothing to forward.
        if (candidate == null || connection == null) {
            return;
        }

        log("onIceCandidate:" + candidate.toString());
        synchronized (mLock) {
            if (kurentoRoomAPI == null) {
                return;
            }


            // The id is bumped for every candidate, so candidate requests and offer requests never
            // share an id from this counter.
            requestId += 1;
            // While PUBLISHING or PUBLISHED, the candidate is sent under the configured user name;
            // otherwise it is sent under the remote connection id it belongs to.
            if (playerState == CallState.PUBLISHING || playerState == CallState.PUBLISHED) {
                kurentoRoomAPI.sendOnIceCandidate(rtcServerConfig.userName, candidate.sdp, candidate.sdpMid, Integer.toString(candidate.sdpMLineIndex), requestId);
            } else {
                kurentoRoomAPI.sendOnIceCandidate(connection.getConnectionId(), candidate.sdp, candidate.sdpMid, Integer.toString(candidate.sdpMLineIndex), requestId);
            }
        }

    }

    @Override
    public void onIceStatusChanged(PeerConnection.IceConnectionState state, KurentoPeerConnection connection) {
        synchronized (mLock) {
            if (state == PeerConnection.IceConnectionState.CONNECTED) {
                log("onIceStatusChanged connected, connectionId=" + connection.getConnectionId());
            } else if (state == PeerConnection.IceConnectionState.DISCONNECTED) {
                log("onIceStatusChanged disconnected, connectionId=" + connection.getConnectionId());
            } else if (state == PeerConnection.IceConnectionState.FAILED) {
                log("onIceStatusChanged failed, connectionId=" + connection.getConnectionId());
            }
        }
    }

    /**
     * Creates the peer connection with the local sink and remote renderers, then schedules an
     * offer for the first user still waiting.
     */
    @Override
    public void onInitialize() {
        synchronized (mLock) {
            if (peerConnectionClient == null) {
                return;
            }
            peerConnectionClient.createPeerConnection(localProxyVideoSink, remoteRenderers, null);
            offerWhenReady(false);
        }
    }

    @Override
    public void onLocalSdpAnswerGenerated(SessionDescription sdp, KurentoPeerConnection connection) {
        log("onLocalSdpAnswerGenerated");
    }

    /**
     * The current state chooses the request. In PUBLISHING or PUBLISHED the SDP is published;
     * otherwise it asks to receive the remote connection's video. Both branches store the new id
     * in publishVideoRequestId so the answer can be matched. Example: requestId 6 becomes 7, and
     * mapping 7 to "remote1" routes the answer with id 7 to that connection.
     */
    @Override
    public void onLocalSdpOfferGenerated(SessionDescription sdp, KurentoPeerConnection connection) {
        if (sdp == null || connection == null) {
            return;
        }

        log("onLocalSdpOfferGenerated,type=" + sdp.type + ",connection=" + connection.getConnectionId());

        synchronized (mLock) {
            if (kurentoRoomAPI == null) {
                return;
            }
            if (playerState == CallState.PUBLISHING || playerState == CallState.PUBLISHED) {
                log("onLocalSdpOfferGenerated sendPublishVideo");
                requestId += 1;
                publishVideoRequestId = requestId;
                kurentoRoomAPI.sendPublishVideo(sdp.description, false, 3, publishVideoRequestId);
            } else {
                requestId += 1;
                publishVideoRequestId = requestId;
                String connectId = connection.getConnectionId();
                videoRequestUserMapping.put(publishVideoRequestId, connectId);
                log("onLocalSdpOfferGenerated sendReceiveVideoFrom " + connectId + ",publishVideoRequestId=" + publishVideoRequestId);
                kurentoRoomAPI.sendReceiveVideoFrom(connectId, "webcam", sdp.description, publishVideoRequestId);
            }

        }
    }

    @Override
    public void onDataChannel(DataChannel dc, KurentoPeerConnection connection) {

    }

    @Override
    public void onMessage(DataChannel.Buffer buffer, KurentoPeerConnection kurentoPeerConnection, DataChannel dc) {
        log("onMessage");
    }

    @Override
    public void onPeerConnectionError(KurentoPeerConnection connection, int errorCode, String s) {
        log("onPeerConnectionError:" + s);
        reportError(s);
    }

    /**
     * Forwarded only when a listener has been set with setNonoRTCEvent.
     */
    @Override
    public void onPeerConnectionStatsReady(String connectionId, StatsReport[] reports) {
        if(event != null)
            event.onPeerConnectionStatsReady(connectionId, reports);
    }

    @Override
    public void onRemoteStreamRemoved(MediaStream mediaStream, KurentoPeerConnection kurentoPeerConnection) {
        log("onRemoteStreamRemoved");
    }

    /**
     * Only marks the next join as a reconnect; it does not rejoin by itself.
     */
    @Override
    public void onRoomDisconnected(int code, String reason, boolean removedFromRoom) {
        log("onRoomDisconnected=======");
        isReconn = 1;
    }

    /**
     * Dispatches on the notification method name. participantLeft closes that user's connection
     * and drops the user so no offer is made for them. participantPublished marks the user as
     * pending and schedules an offer. iceCandidate rebuilds the candidate and adds it to the
     * connection named by endpointName.
     */
    @Override
    public void onRoomNotification(RoomNotification notification) {
        synchronized (mLock) {
            Map<String, Object> params = notification.getParams();
            if (notification.getMethod().equals("sendMessage")) {
                log(">>>>> onRoomNotification message user=" + params.get("user").toString() + ",msg=" + params.get("message").toString());
            } else if (notification.getMethod().equals("participantLeft")) {
                String leftName = params.get("name").toString();
                log(">>> onRoomNotification user left=" + leftName);
                if (peerConnectionClient != null) {
                    peerConnectionClient.closeConnection(leftName);
                }
                userPublishList.remove(leftName);
            } else if (notification.getMethod().equals("participantJoined")) {
                log(">>>> onRoomNotification user join=" + params.get("id").toString());
            } else if (notification.getMethod().equals("participantPublished")) {
                String userId = params.get("id").toString();
                userPublishList.put(userId, true);
                log(">>>> onRoomNotification published I'm " + rtcServerConfig.userName + " DERP: Other peer published already:" + notification.toString());
                offerWhenReady(false);
            } else if (notification.getMethod().equals("iceCandidate")) {
                String mid = params.get("sdpMid").toString();
                int sdpLineIndex = Integer.valueOf(params.get("sdpMLineIndex").toString());
                String sdp = params.get("candidate").toString();
                IceCandidate candidate = new IceCandidate(mid, sdpLineIndex, sdp);
                String endPointName = notification.getParam("endpointName").toString();
                if (peerConnectionClient != null) {
                    peerConnectionClient.addRemoteIceCandidate(candidate, endPointName);
                }
            }
        }
    }

    /**
     * A JOIN_ROOM response merges the server's user map into userPublishList and then initializes
     * the peer-connection client, which leads to onInitialize.
     */
    @Override
    public void onRoomResponse(RoomResponse response) {
        log("onRoomResponse method=" + response.getMethod() + ",id=" + response.getId());
        synchronized (mLock) {
            if (response.getMethod() == KurentoRoomAPI.Method.JOIN_ROOM) {
                Map<String, Boolean> users = response.getUsers();
                if (users != null && users.size() > 0) {
                    userPublishList.putAll(users);
                }
                if (peerConnectionClient != null) {
                    peerConnectionClient.initialize(peerConnectionParameters);
                }
            }

            // Only the response to the latest offer request carries the answer handled here.
            if (response.getId() == publishVideoRequestId) {
                // The first element of the sdpAnswer value is used as the remote answer.
                SessionDescription sdp = new SessionDescription(SessionDescription.Type.ANSWER, (String) response.getValue("sdpAnswer").get(0));
                // The answer is applied only while an offer is outstanding; the state moves to
                // RECEIVING_REMOTE_USER so a repeated response is ignored.
                if (playerState == CallState.WAITING_REMOTE_USER) {
                    playerState = CallState.RECEIVING_REMOTE_USER;
                    String connectId = videoRequestUserMapping.get(publishVideoRequestId);
                    log("onRoomResponse processAnswer -" + connectId);
                    if (peerConnectionClient != null) {
                        peerConnectionClient.processAnswer(sdp, connectId);
                    }

                    // Chains the next pending user's offer only after this answer has been
                    // processed.
                    if (isGenerateOfferForRemote) {
                        isGenerateOfferForRemote = false;
                        offerWhenReady(false);
                    }
                }
            }
        }

    }

    @Override
    public void onStateChange(KurentoPeerConnection connection, DataChannel dc) {
        log("onStateChange");
    }

    @Override
    public void onWebSocketError() {

    }

    private void reportError(final String errorMessage) {
    }

    /**
     * Returns false for a null or empty room name. It otherwise returns true at once, while the
     * connection and join complete later through the callbacks.
     */
    public boolean startPlay(String roomName) {

        if (TextUtils.isEmpty(roomName)) {
            return false;
        }
        synchronized (mLock) {
            playerUserRoomId = roomName;
            if (kurentoRoomAPI == null) {
                initSignalingServerClient();
            }
            // Set before connecting, so candidates and offers made before any remote offer use the
            // publishing branches.
            playerState = CallState.PUBLISHING;
            if (!kurentoRoomAPI.isWebSocketConnected()) {
                kurentoRoomAPI.connectWebSocket();
            } else {
                joinRoom();
            }

        }
        return true;
    }


    /**
     * Does nothing when already IDLE, so repeated calls are harmless. It leaves the room and
     * closes the peer connections but keeps the WebSocket open.
     */
    public void stopPlay() {
        synchronized (mLock) {
            if (playerState != CallState.IDLE) {
                playerState = CallState.IDLE;
                // Leave the room if the signaling connection is up
                if (kurentoRoomAPI != null && kurentoRoomAPI.isWebSocketConnected()) {
                    kurentoRoomAPI.sendLeaveRoom(roomRequestId);
                }
                if (peerConnectionClient != null) {
                    peerConnectionClient.closeAllPeerConnections();
                }
            }
        }
    }



}
