/*
 * Runs one WebRTC publishing session over two signaling websockets: one to the user's own room,
 * and an optional second one to a cross-room ("pk") room. Control flows in this order: the
 * constructor initializes the peer connection client, then onInitialize creates the capturer and
 * connection and posts startCall. startCall opens the room socket, onRoomConnected sends the join,
 * and the join response generates the "local" offer, which is published. Each request id is stored
 * with its connection id, so the server's answer can be routed back through processAnswer; each
 * routed answer then lets offerWhenReady subscribe one more remote user. Socket drops and ICE or
 * SDP errors schedule delayed reconnects, bounded by a CountTimeTask. mRoomClientLock guards both
 * room API references and the closed-socket counter.
 */
package fi.torrarex.nubomedia.nono;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import fi.torrarex.nubomedia.kurentoroomclientandroid.KurentoAPI;
import fi.torrarex.nubomedia.kurentoroomclientandroid.KurentoRoomAPI;
import fi.torrarex.nubomedia.kurentoroomclientandroid.RoomError;
import fi.torrarex.nubomedia.kurentoroomclientandroid.RoomListener;
import fi.torrarex.nubomedia.kurentoroomclientandroid.RoomNotification;
import fi.torrarex.nubomedia.kurentoroomclientandroid.RoomResponse;
import fi.torrarex.nubomedia.peerconnclient.KurentoPeerConnection;
import fi.torrarex.nubomedia.peerconnclient.KurentoPeerConnectionClient;
import fi.torrarex.nubomedia.utilitiesandroid.LooperExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.appspot.apprtc.AppRTCAudioManager;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSink;
import org.webrtc.ext.config.StreamConfigManager;
import org.webrtc.ext.media.MediaCaptureManager;
import org.webrtc.ext.utils.RTCLog;

public final class NonoRTCEngine extends BaseRTCEngine implements RoomListener,
        KurentoPeerConnectionClient.Observer {
    private static final String TAG = "NonoRTCEngine";
    /**
     * Connection id of the peer connection that publishes into the own room. ICE candidates for it
     * are sent and matched under the configured user name, not under this string.
     */
    public static final String LOCAL_CONN_ID = "local";
    /**
     * Connection id of the second publishing connection, used for the pk room. Its offers,
     * candidates and answers go through pkKurentoRoomApi and pkRoomRequestEntities only.
     */
    public static final String LOCAL_CONN2_ID = "local2";// 跨房pk
    /**
     * 日志
     */
    private void log(String msg) {
        RTCLog.d(TAG, msg);
    }
    /**
     * Callbacks to the app. Where isMyRoom appears, true means the event came from the own-room
     * socket and false from the pk socket. onPeerConnectionStatsReady is also called on this
     * listener, from the NonoRTCEvent supertype. Every call site checks publishEvent for null
     * first, so no listener means no callbacks.
     */
    public interface NonoRTCPublishEvent extends NonoRTCEvent {
        /**
         * Called with LOCAL_CONN_ID or LOCAL_CONN2_ID when this engine's own join is answered, or
         * with the joining participant's id when a participantJoined notification arrives.
         */
        void onJoinRoom(boolean isMyRoom, String userName);

        /**
         * 离开房间
         * @param isMyRoom
         * @param userName 离开的用户
         */
        void onLeaveRoom(boolean isMyRoom, String userName);

        /**
         * 房间底层错误
         *
         * @param isMyRoom
         *            true：自己房间的错误，false：跨房的错误
         */
        void onRoomError(boolean isMyRoom, int code, String data);

        /**
         * 某个用户掉线
         */
        void onRoomOffline(String userName);

        /**
         * 回调连接状态
         *
         * @param connectionId 连接id
         * @param state
         *            {@link NonoRTCEngine.ConnectionState}
         */
        void onConnectedStatsChanged(String connectionId, int state, String reason);

        /**
         * 本地摄像头错误信息
         */
        void onCameraError(String err);

        /**
         * 摄像头断开
         */
        void onCameraDisconnected();

        /**
         * 摄像头假死
         */
        void onCameraFreezed(String errStr);

        /**
         * 回调跨房房间的用户列表
         */
        void onPkRoomUserList(Set<String> userSet);

        /**
         * 回调开始重连信令服务器
         */
        void onReconnStart(boolean isMyRoom);

        /**
         * 重连超时
         * @param isMyRoom 重连走的是哪个服链接
         * @param reconCount
         */
        void onReconnTimeoutError(boolean isMyRoom, int reconCount);
    }
    /**
     * 状态定义，根据状态触发业务
     */
    public interface ConnectionState {
        /**
         * Values passed as the state argument of onConnectedStatsChanged. The room states are
         * reported with a null connection id; the ICE and peer-connection states carry the id of
         * the connection concerned.
         */
        int MY_ROOM_CONNECTED = 1;
        int MY_ROOM_DISCONNECTED = 2;

        // 连麦房间的连接状态
        int PK_ROOM_CONNECTED = 3;
        int PK_ROOM_DISCONNECTED = 4;

        // webrtc的推流状态
        int ICE_CONNECTED = 5;
        int ICE_DISCONNECTED = 6;
        int ICE_FAILED = 7;
        /**
         * Reported from onPeerConnectionError, with a reason string naming the failing step, such
         * as "create_sdp_fail".
         */
        int PEERCONN_ERR = 8;
    }
    /**
     * A new instance is made for each capturer that is created. An error sets capture state 4 in
     * MediaCaptureManager, while a disconnect or close sets state 3. The error, disconnect and
     * freeze events are also forwarded to publishEvent; first-frame and opening events are only
     * logged.
     */
    private class CameraEventCallback implements CameraVideoCapturer.CameraEventsHandler {
        @Override
        public void onCameraError(String err) {
            log("CameraEventCallback onCameraError err=" + err);
            MediaCaptureManager.getInstance().updateVideoCaptureState(4);
            if (publishEvent != null) {
                publishEvent.onCameraError(err);
            }
        }

        @Override
        public void onCameraDisconnected() {
            log("CameraEventCallback onCameraDisconnected");
            MediaCaptureManager.getInstance().updateVideoCaptureState(3);
            if (publishEvent != null) {
                publishEvent.onCameraDisconnected();
            }
        }

        @Override
        public void onCameraFreezed(String err) {
            log("CameraEventCallback onCameraFreezed err=" + err);
            if (publishEvent != null) {
                publishEvent.onCameraFreezed(err);
            }
        }

        @Override
        public void onFirstFrameAvailable() {
            log("CameraEventCallback onFirstFrameAvailable");
        }

        @Override
        public void onCameraClosed() {
            log("CameraEventCallback onCameraClosed");
            MediaCaptureManager.getInstance().updateVideoCaptureState(3);
        }
        @Override
        public void onCameraOpening(String cameraName) {
            log("CameraEventCallback onCameraOpening cameraName=" + cameraName);
        }
    }
    /**
     * Listener for the pk websocket. connectPKRoom makes a fresh instance for each socket it opens
     * and stores it in pkRoomListener, so an instance can tell whether its socket is still the
     * current one.
     */
    private class PKRoomListener implements RoomListener {

        @Override
        public void onRoomConnected() {
            log("PKRoomListener onRoomConnected");
            if (publishEvent != null) {
                publishEvent.onConnectedStatsChanged(null,
                        ConnectionState.PK_ROOM_CONNECTED, null);
            }
            // The pk retry timer is cleared when the socket comes up, so the next disconnect
            // starts a new retry cycle at state 1 instead of counting toward the old timeout.
            synchronized (mRoomClientLock) {
                // 房间链接成功，停止倒计时
                stopPKRoomCountTask();
            }
            // joinPKRoom sends the join only if pkKurentoRoomApi exists and reports its socket
            // connected.
            joinPKRoom();
        }


        @Override
        public void onRoomDisconnected(int code, String reason, boolean isRemote) {
            log("PKRoomListener onRoomDisconnected" + "code=" + code + ",reason=" + reason + ",isRemote=" + isRemote);
            // A socket that connectPKRoom replaced is skipped, as a reconnect closed it. The pk room
            // is reconnected only while pkUserRoom is set. Ending pk through disconnectPKRoom()
            // clears it.
            if (this != pkRoomListener) {
                return;
            }
            if (!TextUtils.isEmpty(pkUserRoom)) {
                //pk房间不为空
                isReconnPkRoom = 1;
                reconnPKRoom();
            }

            if (publishEvent != null) {
                publishEvent.onConnectedStatsChanged(null,
                        ConnectionState.PK_ROOM_DISCONNECTED, "" + "code=" + code + ",reason=" + reason + ",isRemote=" + isRemote);
            }
        }

        @Override
        public void onRoomError(RoomError error) {
            log("PKRoomListener onRoomError===" + error.toString());
            if (publishEvent != null) {
                publishEvent.onRoomError(false, error.getCode(), error.getData());
            }
        }

        @Override
        public void onRoomNotification(RoomNotification notification) {
            Map<String, Object> params = notification.getParams();
            // When a pk participant leaves, their peer connection is closed and they are removed
            // from userPublishList, the same map the own room uses. The app is then told with
            // isMyRoom false. participantOffline here is only logged, unlike the own room, which
            // closes the connection.
            if (notification.getMethod().equals("participantLeft")) {
                //有人离开房间了
                String userName = params.get("name").toString();
                log("PKRoomListener onRoomNotification user=" + userName + " leave the room");
                if (peerConnectionClient != null) {
                    peerConnectionClient.closeConnection(userName);
                }
                userPublishList.remove(userName);
                if (publishEvent != null) {
                    publishEvent.onLeaveRoom(false, userName);
                }
            } else if (notification.getMethod().equals("participantOffline")) {
                //有人掉线了
                String userName = params.get("name").toString();
                log("PKRoomListener onRoomNotification user=" + userName + " offline");
            } else if (notification.getMethod().equals("participantJoined")) {
                //某人加入了房间
                String userId = params.get("id").toString();
                if (publishEvent != null) {
                    publishEvent.onJoinRoom(false, userId);
                }

            } else if (notification.getMethod().equals("participantPublished")) {
                //有人发布了视频流
                params.get("id").toString();
            } else if (notification.getMethod().equals("iceCandidate")) {
                //有IceCandidate传回
                String sdpMid = params.get("sdpMid").toString();
                // Integer.valueOf throws NumberFormatException if the server sends a non-numeric
                // line index.
                int sdpMLineIndex = Integer.valueOf(params.get("sdpMLineIndex").toString());
                String candidate = params.get("candidate").toString();
                IceCandidate remoteIceCandidate = new IceCandidate(sdpMid,
                        sdpMLineIndex, candidate);
                Object endPointName_ = notification.getParam("endpointName");

                if (peerConnectionClient != null && endPointName_ != null) {
                    String endPointName = endPointName_.toString();
                    if(TextUtils.isEmpty(endPointName)){
                        return;
                    }

                    // A candidate whose endpoint is this user's own name belongs to the pk
                    // publishing connection local2. Any other endpoint name is used directly as
                    // the connection id.
                    if (endPointName.equals(rtcServerConfig.userName)) {
                        log("PKRoomListener onRoomNotification addRemoteIceCandidate "
                                + LOCAL_CONN2_ID + " ICE=" + remoteIceCandidate.toString());
                        peerConnectionClient.addRemoteIceCandidate(
                                remoteIceCandidate, LOCAL_CONN2_ID);
                    } else {
                        log("PKRoomListener onRoomNotification addRemoteIceCandidate EndPointName="
                                + endPointName
                                + ", ICE="
                                + remoteIceCandidate.toString());
                        peerConnectionClient.addRemoteIceCandidate(
                                remoteIceCandidate, endPointName);
                    }
                }
            }
        }

        @Override
        public void onRoomResponse(RoomResponse response) {
            int responseId = response.getId();
            log("PKRoomListener onRoomResponse method=" + response.getMethod() + ",responseId=" + response.getId() + ",pkPublishVideoRequestId=" + pkPublishVideoRequestId);
            // On the pk join answer, the engine reports LOCAL_CONN2_ID as joined and passes the pk
            // room's user ids to the app when there are any. It then asks for the local2 offer,
            // which onLocalSdpOfferGenerated publishes on the pk socket.
            if (response.getMethod() == KurentoRoomAPI.Method.JOIN_ROOM) {
                if (publishEvent != null) {
                    publishEvent.onJoinRoom(false, LOCAL_CONN2_ID);
                }
                Map<String, Boolean> users = response.getUsers();
                if (users != null && users.size() > 0) {
                    Set<String> userIds = users.keySet();
                    if (publishEvent != null) {
                        publishEvent.onPkRoomUserList(userIds);
                    }
                }
                if (peerConnectionClient != null) {
                    peerConnectionClient.generateOffer(LOCAL_CONN2_ID, true);
                }
            }

            // Each pk request that needs routing was stored with its id before it was sent. A
            // matching entry gives the connection that the answer belongs to.
            RoomRequestEntity req = null;
            for (RoomRequestEntity r : pkRoomRequestEntities) {
                if (r != null && r.requestId == responseId) {
                    req = r;
                    break;
                }
            }
            if (null != req) {
                try {
                    // The answer is built only when the response carries values. Any exception
                    // while reading "sdpAnswer" or applying it is printed, and the entry is still
                    // removed below, so each id is matched at most once.
                    if (response.getValues() != null) {
                        SessionDescription sdp = new SessionDescription(
                                SessionDescription.Type.ANSWER, (String) response
                                .getValue("sdpAnswer").get(0));
                        log("PKRoomListener onRoomResponse processAnswer -" + req.connectionId);
                        if (peerConnectionClient != null) {
                            peerConnectionClient.processAnswer(sdp, req.connectionId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pkRoomRequestEntities.remove(req);
            } else {
                log("PKRoomListener onRoomResponse not found req for responseId =" + responseId);
            }
        }

        @Override
        public void onWebSocketError() {
            log("PKRoomListener onWebSocketError");
        }
    }
    /**
     * Guards kurentoRoomAPI, pkKurentoRoomApi and closedRoomSockets, and the request-list
     * additions made while those references are checked. This lock is separate from the engine's
     * own monitor used by the synchronized methods.
     */
    private final Object mRoomClientLock = new Object();
    private NonoRTCPublishEvent publishEvent;
    private KurentoPeerConnectionClient peerConnectionClient = null;
    private KurentoRoomAPI kurentoRoomAPI = null;
    private RTCServerConfig rtcServerConfig = null;
    private KurentoPeerConnectionClient.PeerConnectionParameters peerConnectionParameters = null;
    private VideoSink localProxyVideoSink = null;
    private List<VideoRenderer.Callbacks> remoteRenderers = null;
    private LooperExecutor looperExecutor;
    /**
     * Static, so one sequence of request ids is shared by every engine in the process. It is
     * pre-incremented for each publish, receive, ICE and close-live request. It is only wrapped
     * back to 10 in initEngine, so a running engine keeps counting past 999999.
     */
    private static int requestId = 10;
    private AppRTCAudioManager audioManager = null;
    private volatile boolean isGenerateOfferForRemote = false;

    /**
     * Set to 1 by a socket drop or local peer error, and reset to 0 only in disposeInner.
     */
    private int isReconnRoom = 0;// 告知服务器是首次连接（0）还是重连（1）
    private String hostLinkId;// pk房间身份标记

    /**
     * When false, users listed in the join answer are not recorded, participantPublished is
     * ignored, and generateOfferForRemote returns without offering. Remote streams are then never
     * pulled.
     */
    private boolean enableHandleOthersJoinRoom = true;// 是否处理别人加入房间的消息
    /**
     * Set in disposeInner and never cleared. onRoomDisconnected and both delayed reconnect
     * runnables check it, so nothing reconnects after disposal.
     */
    private boolean isDispose = false;

    /**
     * The fields must be assigned before initEngine, because it reads the config and parameters to
     * build the client and the stream settings.
     */
    public NonoRTCEngine(Context ctx, RTCServerConfig cfg,
                         KurentoPeerConnectionClient.PeerConnectionParameters params,
                         VideoSink localProxyRenderer,
                         List<VideoRenderer.Callbacks> remoteRenderers) {
        super(ctx);
        this.rtcServerConfig = cfg;
        this.peerConnectionParameters = params;
        this.localProxyVideoSink = localProxyRenderer;
        this.remoteRenderers = remoteRenderers;
        isDispose = false;
        initEngine();
    }

    /**
     * 启动本地媒体
     */
    public void startLocalMedia() {
        // After dispose, peerConnectionClient is null and this does nothing.
        if (peerConnectionClient != null)
            peerConnectionClient.startLocalMedia();
    }

    /**
     * 停止本地媒体
     */
    public void stopLocalMedia() {
        if (peerConnectionClient != null)
            peerConnectionClient.stopLocalMedia();
    }

    /**
     * Camera1Enumerator is created with true, which in WebRTC selects capture to texture. When no
     * camera can be opened, the app gets onCameraError, and null is returned, so the peer
     * connection is created without video.
     */
    private VideoCapturer createVideoCapturer() {
        VideoCapturer videoCapturer = createCameraCapturer(new Camera1Enumerator(true));
        if (videoCapturer == null) {
            if (publishEvent != null)
                publishEvent.onCameraError("Failed to open camera");
            return null;
        }
        return videoCapturer;
    }

    /**
     * Front cameras are tried only when isDefaultFrontCamera is set; the later loop takes only
     * cameras that are not front-facing. So with the flag off, a device whose only camera faces
     * front yields null. With the flag on, a front camera whose capturer fails falls through to
     * the back cameras.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        // First, try to find front facing camera
        String[] deviceNames = enumerator.getDeviceNames();
        VideoCapturer videoCapturer = null;
        if (peerConnectionParameters.isDefaultFrontCamera) {
            log("Looking for front facing cameras.");
            for (String deviceName : deviceNames) {
                if (enumerator.isFrontFacing(deviceName)) {
                    log("Creating front facing camera capturer.");
                    videoCapturer = enumerator.createCapturer(deviceName,
                            new CameraEventCallback());

                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            }
        }
        // Front facing camera not found, try something else
        log("Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                log("Creating other camera capturer.");
                videoCapturer = enumerator.createCapturer(deviceName,
                        new CameraEventCallback());
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }
        return null;
    }
    /**
     * The client is created with this engine as its observer, and the looper is started before any
     * socket can be built on it. The request ids are seeded from the static counter before
     * initialize is called. The stream settings go into the process-wide StreamConfigManager
     * singleton, so a second engine overwrites them.
     */
    private void initEngine() {
        peerConnectionClient = new KurentoPeerConnectionClient(appContext,
                NonoRTCEngine.this, rtcServerConfig.iceServers);

        initSignalingServerClient();
        // The user id is used as the request id for every join and leave message, on both sockets.
        roomRequestId = rtcServerConfig.userId;
        if (NonoRTCEngine.requestId > 999999) {
            NonoRTCEngine.requestId = 10;
        }

        // Seeds the two publish ids; for example, a counter value of 10 gives 10 for the own room
        // and 1010 for pk. Both are overwritten with fresh counter values each time an offer is
        // generated.
        publishVideoRequestId = NonoRTCEngine.requestId;
        pkPublishVideoRequestId = publishVideoRequestId + 1000;

        peerConnectionClient.initialize(peerConnectionParameters);

        log("initEngine pingPongMaxTime=" + rtcServerConfig.pingPongMaxTime + ",pingInterval=" + rtcServerConfig.pingInterval);
        // 初始化kurentoroom的配置参数
        KurentoAPI.setPingPongMaxTime(rtcServerConfig.pingPongMaxTime);
        KurentoAPI.setPingInterval(rtcServerConfig.pingInterval);

        StreamConfigManager.getInstance().getVideoConfig()
                .setVideoCrop(rtcServerConfig.isCropOutputVideo);
        StreamConfigManager.getInstance().getVideoConfig()
                .setDesireOutputSize(peerConnectionParameters.videoWidth,
                        peerConnectionParameters.videoHeight);
        StreamConfigManager.getInstance().getVideoConfig()
                .setVideoFps(rtcServerConfig.videoFps, rtcServerConfig.videoGopInterval);
        StreamConfigManager.getInstance().getVideoConfig()
                .setVideoBitrate(rtcServerConfig.videoStartBitrate, rtcServerConfig.videoMinBitrate, rtcServerConfig.videoMaxBitrate);
        StreamConfigManager.getInstance().getVideoConfig()
                .setDisableHighProfile(rtcServerConfig.isDisableHighProfile);
    }

    /**
     * 切换摄像头，成功时会回调onCameraSwitchDone
     *
     * @param cameraSwitchHandler
     */
    public void switchCamera(CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler) {
        // A null handler is ignored, and nothing happens after dispose.
        if (peerConnectionClient != null && cameraSwitchHandler != null) {
            peerConnectionClient.switchCamera(cameraSwitchHandler);
        }
    }

    /**
     * 设置美颜
     */
    public void updateBeautyFilterLevel(int level) {
        // The level is stored in the shared video config even when the client is gone, so a later
        // capture setup can read it.
        StreamConfigManager.getInstance().getVideoConfig()
                .setCameraBeautyLevel(level);
        if (peerConnectionClient != null) {
            peerConnectionClient.updateBeautyFilter(level);
        }
    }

    /**
     * The whole call is a no-op once the client is null. The new bitrate is applied only to the
     * own-room connection "local", not to local2 or remote connections.
     */
    public void updateVideoParams(int width, int height, int startBitrate, int minBitrate, int maxBitrate, int fps,
                                  boolean crop) {
        if (peerConnectionClient != null) {
            StreamConfigManager.getInstance().getVideoConfig()
                    .setVideoCrop(crop);
            StreamConfigManager.getInstance().getVideoConfig()
                    .setDesireOutputSize(width, height);
            StreamConfigManager.getInstance().getVideoConfig()
                    .setVideoFps(fps);
            StreamConfigManager.getInstance().getVideoConfig()
                    .setVideoBitrate(startBitrate, minBitrate, maxBitrate);
            peerConnectionClient.updateCameraPreviewSize(height, width, fps);
            peerConnectionClient.updatePeerConnectionBitrate(LOCAL_CONN_ID, startBitrate, minBitrate, maxBitrate);
        }
    }

    private void initSignalingServerClient() {
        // One executor is shared by the own-room and pk KurentoRoomAPI instances; disposeInner
        // stops it only after both sockets are closed.
        looperExecutor = new LooperExecutor();
        looperExecutor.requestStart();
    }

    /**
     * 调试模式下弹出提示
     *
     * @param code
     */
    private void showToast(final String code) {
        // Toasts are shown only when RTCLog.isDebug is set, and they are posted through mHandler
        // rather than shown on the calling thread.
        if (!RTCLog.isDebug)
            return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, code, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void reportError(final String err) {
    }

    /**
     * Reached from the runnable that onInitialize posts, so the room socket is opened only after
     * the peer connection exists. The audio manager is started with a device-change callback that
     * ignores every change.
     */
    private void startCall() {
        connectRoom();

        audioManager = AppRTCAudioManager.create(appContext);
        audioManager
                .start(new AppRTCAudioManager.AudioManagerEvents() {
                    @Override
                    public void onAudioDeviceChanged(AppRTCAudioManager.AudioDevice device,
                                                     Set<AppRTCAudioManager.AudioDevice> availableDevices) {
                    }
                });
    }

    /**
     * 先断开原房间链接，再创建新的链接，链入房间
     *
     * @return
     */
    public boolean connectRoom() {
        log("connectRoom start url=" + rtcServerConfig.wssUri);
        disconnectRoom();

        synchronized (mRoomClientLock) {
            kurentoRoomAPI = new KurentoRoomAPI(looperExecutor,
                    rtcServerConfig.wssUri, NonoRTCEngine.this);
            kurentoRoomAPI.useSelfSignedCertificate(false);
            if (!kurentoRoomAPI.isWebSocketConnected()) {
                log("connectRoom connectWebSocket()");
                kurentoRoomAPI.connectWebSocket();
            }
        }
        return true;
    }

    /**
     * 连接跨房，连接成功后会自动加入pk房间
     * @param pkUserRoom 被邀请人的房间名
     * @param hostLinkId
     * @param pkSignalServer 指定连麦的信令服务器
     * @return
     */
    public synchronized boolean connectPKRoom(String pkUserRoom,String hostLinkId,String pkSignalServer) {
        if (TextUtils.isEmpty(pkUserRoom)||TextUtils.isEmpty(pkSignalServer)) {
            return false;
        }

        log("conn PKRoom start");
        // Closes the old pk socket without a leave message, and closes local2 and the connection
        // named after the previous pkUserRoom, which is why the new values are assigned only
        // afterwards.
        disconnectPKRoom(false);

        log("conn PKRoom enter lock");

        this.pkUserRoom = pkUserRoom;
        this.hostLinkId = hostLinkId;
        this.pkSignalServer = pkSignalServer;

        // 链接指定的信令服务器
        pkRoomListener = new PKRoomListener();
        pkKurentoRoomApi = new KurentoRoomAPI(looperExecutor, pkSignalServer,
                pkRoomListener);
        pkKurentoRoomApi.useSelfSignedCertificate(false);
        if (pkKurentoRoomApi != null
                && !pkKurentoRoomApi.isWebSocketConnected()) {
            log("start conn PKRoom webSocket");
            pkKurentoRoomApi.connectWebSocket();
        }
        log("conn PKRoom leave lock");

        log("conn PKRoom end");
        return true;
    }

    /**
     * 连接我的房间成功后调用
     */
    private void joinRoom() {
        log("joinRoom");
        if (kurentoRoomAPI != null && kurentoRoomAPI.isWebSocketConnected()) {
            kurentoRoomAPI
                    .sendJoinRoom(rtcServerConfig.userName, rtcServerConfig.roomName, rtcServerConfig.channelId,
                            false, isReconnRoom, 1, "0", rtcServerConfig.commParams, roomRequestId);
        }
    }

    /**
     * Holds mRoomClientLock so that pkKurentoRoomApi cannot be replaced or cleared by dispose or
     * disconnectPKRoom between the check and the send.
     */
    private void joinPKRoom() {
        synchronized (mRoomClientLock) {
            if (pkKurentoRoomApi != null
                    && pkKurentoRoomApi.isWebSocketConnected()) {
                log("joinPKRoom 1 userid=" + rtcServerConfig.userName
                        + ", roomid=" + pkUserRoom);
                pkKurentoRoomApi.sendJoinRoom(rtcServerConfig.userName,
                        pkUserRoom, rtcServerConfig.channelId, false,isReconnPkRoom, 2, hostLinkId, rtcServerConfig.commParams,
                        roomRequestId);
                log("joinPKRoom 2");
            }
        }
    }

    /**
     * Returns null after dispose.
     */
    public KurentoPeerConnectionClient getPeerConnectionClient() {
        return peerConnectionClient;
    }

    /**
     * 释放资源 仅释放资源，不关闭直播
     */
    public void dispose() {
        disposeInner(false, "");
    }

    /**
     * isDispose is set first so that socket closes and already-queued runnables see it. Both retry
     * timers are stopped, and every pending mHandler task, including reconnect and offer
     * runnables, is dropped before the sockets are closed. The looper is stopped only after both
     * sockets are disconnected, then the peer connections and audio manager are released.
     */
    private synchronized void disposeInner(boolean isNeedCloseLive, String progId) {
        log("dispose() start");

        isDispose = true;
        isReconnRoom = 0;
        isReconnPkRoom = 0;

        log("dispose stopRoomCountTask");
        stopRoomCountTask();
        log("dispose stopPKRoomCountTask");
        stopPKRoomCountTask();
        log("dispose remove all message");
        mHandler.removeCallbacksAndMessages(null);

        synchronized (mRoomClientLock) {
            log("dispose() close room websocket");
            if (kurentoRoomAPI != null) {
                if (isNeedCloseLive) {
                    // progId is the room name when called through dispose(true), and an empty
                    // string through dispose().
                    kurentoRoomAPI.sendCloseLive(progId,
                            ++requestId);
                }
                kurentoRoomAPI.sendLeaveRoom(roomRequestId);// 离开房间，正常
                kurentoRoomAPI.disconnectWebSocket();
                kurentoRoomAPI = null;
            }
            log("dispose() close pk room websocket");
            if (pkKurentoRoomApi != null) {
                pkKurentoRoomApi.sendLeaveRoom(roomRequestId);
                pkKurentoRoomApi.disconnectWebSocket();
                pkKurentoRoomApi = null;
            }
        }
        log("dispose() stop loopexecutor");
        if (looperExecutor != null) {
            looperExecutor.requestStop();
            looperExecutor = null;
        }
        log("dispose() client close");
        // 将peerconnection回收掉
        if (peerConnectionClient != null) {
            peerConnectionClient.close();
            peerConnectionClient = null;
        }
        log("dispose() audiomanager stop");
        if (audioManager != null) {
            audioManager.stop();
            audioManager = null;
        }

        roomRequestEntities.clear();
        pkRoomRequestEntities.clear();
        log("dispose() end");
    }

    /**
     * With true, the server is also asked to close the live session for the configured room name
     * before leaving.
     */
    public void dispose(boolean isNeedCloseLive) {
        disposeInner(isNeedCloseLive, rtcServerConfig != null ? rtcServerConfig.roomName : "");
    }

    /**
     * 结束跨房pk，停止链接流程等
     */
    public synchronized void disconnectPKRoom() {
        log("stop pk");
        disconnectPKRoom(true);
        pkUserRoom = null;
        isReconnPkRoom = 0;
    }

    /**
     * 结束房间，即逻辑disconnect
     */
    public void disconnectRoom() {
        synchronized (mRoomClientLock) {
            // Only the socket is closed here; no leave message is sent. An open socket's close is
            // counted, so onRoomDisconnected skips it instead of reconnecting.
            if (kurentoRoomAPI != null) {
                if (kurentoRoomAPI.isWebSocketConnected()) {
                    closedRoomSockets++;
                }
                kurentoRoomAPI.disconnectWebSocket();
                kurentoRoomAPI = null;
            }

            if (peerConnectionClient != null) {
                // 释放本地的
                peerConnectionClient.closeConnection(LOCAL_CONN_ID);

                // 释放所有远端的
                Set<String> user = userPublishList.keySet();
                for (String user_ : user) {
                    peerConnectionClient.closeConnection(user_);
                }
            }

            userPublishList.clear();
            roomRequestEntities.clear();
        }
    }

    /**
     * 断开跨房链接，isLeaveRoom为true时先发送离开房间消息
     */
    private void disconnectPKRoom(boolean isLeaveRoom) {
        log("disconnectPKRoom isLeaveRoom=" + isLeaveRoom);
        log("disconnectPKRoom 1");
        synchronized (mRoomClientLock) {
            if (pkKurentoRoomApi != null) {
                if (isLeaveRoom) {
                    log("disconnectPKRoom leaveroom");
                    pkKurentoRoomApi.sendLeaveRoom(roomRequestId);
                }
                log("disconnectPKRoom disconnectwebsocket");
                pkKurentoRoomApi.disconnectWebSocket();
                log("disconnectPKRoom 2");
                pkKurentoRoomApi = null;
            }
        }// lock
        log("disconnectPKRoom 3");
        log("disconnectPKRoom 4");

        if (peerConnectionClient != null) {
            log("disconnectPKRoom close local2 conn");
            peerConnectionClient.closeConnection(LOCAL_CONN2_ID);

            // 释放pktoUser的
            if (!TextUtils.isEmpty(pkUserRoom)) {
                log("disconnectPKRoom close pkUserRoom conn=" + pkUserRoom);
                peerConnectionClient.closeConnection(pkUserRoom);
            }

        }
        pkRoomRequestEntities.clear();
        log("disconnectPKRoom end");
    }

    public void setEnableHandleOthersJoinRoom(boolean enableHandleOthersJoinRoom) {
        this.enableHandleOthersJoinRoom = enableHandleOthersJoinRoom;
    }

    /**
     * Passing null silences all callbacks, since every call site checks for null.
     */
    public void setNonoRTCEvent(NonoRTCPublishEvent e) {
        publishEvent = e;
    }

    /**
     * Maps a remote user id to whether that user still waits for a receive offer: true means
     * pending, false means already offered. The join answer supplies the server's flags, and
     * participantPublished puts true.
     */
    private Map<String, Boolean> userPublishList = new ConcurrentHashMap<String, Boolean>();
    /**
     * Pending own-room requests, keyed by request id, with the connection each answer must go to.
     * Entries are added for publish, receive and ICE requests, and removed when their response
     * arrives.
     */
    private Vector<RoomRequestEntity> roomRequestEntities = new Vector<RoomRequestEntity>();
    private int publishVideoRequestId = 0;
    private int roomRequestId = 0;
    private int closedRoomSockets = 0;// open sockets disconnectRoom closed, whose close is yet to come

    private Vector<RoomRequestEntity> pkRoomRequestEntities = new Vector<RoomRequestEntity>();
    private int pkPublishVideoRequestId = 0;
    /**
     * Same meaning as isReconnRoom, but sent with pk joins.
     */
    private int isReconnPkRoom = 0;
    private KurentoRoomAPI pkKurentoRoomApi;
    private PKRoomListener pkRoomListener;// listener of the current pk socket
    /**
     * A non-empty value means a pk session is active: pk socket drops reconnect only while it is
     * set, and it also names a connection closed on pk teardown.
     */
    private String pkUserRoom;
    private String pkSignalServer;

    @Override
    public void onRoomConnected() {
        log("onRoomConnected");
        if (publishEvent != null) {
            publishEvent.onConnectedStatsChanged(null,ConnectionState.MY_ROOM_CONNECTED, null);
        }
        synchronized (mRoomClientLock) {
            // 房间链接成功，停止倒计时
            stopRoomCountTask();
            if (kurentoRoomAPI != null && kurentoRoomAPI.isWebSocketConnected()) {
                joinRoom();
            }
        }
    }

    @Override
    public void onRoomDisconnected(int code, String reason, boolean isRemote) {
        log("onRoomDisconnected=======" + "code=" + code + ",reason=" + reason + ",isRemote=" + isRemote);
        // dispose sets isDispose before it closes the websocket, so the disconnect it causes does
        // not start a reconnect, nor does a close that disconnectRoom counted. Setting isReconnRoom
        // to 1 makes the next join tell the server it is a reconnect.
        synchronized (mRoomClientLock) {
            // For example, when connectRoom replaces an open socket, disconnectRoom raises the
            // count from 0 to 1. The close event that follows lowers it back to 0 and returns
            // before any reconnect.
            if (closedRoomSockets > 0) {
                closedRoomSockets--;
                return;
            }
        }
        if (!isDispose) {
            isReconnRoom = 1;
            if(publishEvent!=null){
                publishEvent.onConnectedStatsChanged(null,ConnectionState.MY_ROOM_DISCONNECTED
                        ,"" + "code=" + code + ",reason=" + reason + ",isRemote=" + isRemote);
            }
            reconnRoom();
        }
    }

    @Override
    public void onRoomError(RoomError error) {
        log("onRoomError===" + error.toString());

        if (error.getCode() == 104) {
            // 用户名已经在房间里了
            showToast("RoomError: Username already taken");
        }

        if (publishEvent != null) {
            publishEvent.onRoomError(true, error.getCode(), error.getData());
        }
    }

    @Override
    public void onRoomResponse(RoomResponse response) {
        int responseId = response.getId();
        log("onRoomResponse method=" + response.getMethod() + ",responseId="
                + response.getId() + ",publishVideoRequestId="
                + publishVideoRequestId);
        if (response.getMethod() == KurentoRoomAPI.Method.JOIN_ROOM) {
            if (publishEvent != null) {
                publishEvent.onJoinRoom(true, LOCAL_CONN_ID);
            }

            Map<String, Boolean> users = response.getUsers();
            if (users != null && users.size() > 0) {
                Set<String> userIds = users.keySet();
                for (String userId : userIds) {
                    log("onRoomResponse user list +=" + userId);
                }

                // 开关关闭时不记录房间内已有的用户
                if (enableHandleOthersJoinRoom) {
                    // Server flags are copied as they are, so only users the server marked true
                    // later get a receive offer.
                    userPublishList.putAll(users);
                }
            }

            if (peerConnectionClient != null) {
                // 此处生成本地的sdp
                peerConnectionClient.generateOffer(LOCAL_CONN_ID, true);
            }
        }

        RoomRequestEntity req = null;
        for (RoomRequestEntity r : roomRequestEntities) {
            if (r != null && r.requestId == responseId) {
                req = r;
                break;
            }
        }

        if (null != req) {
            try {
                if (response.getValues() != null) {
                    SessionDescription sdp = new SessionDescription(
                            SessionDescription.Type.ANSWER, (String) response
                            .getValue("sdpAnswer").get(0));
                    log("onRoomResponse processAnswer -" + req.connectionId);
                    if (peerConnectionClient != null) {
                        peerConnectionClient.processAnswer(sdp, req.connectionId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                log("exception req=" + req.toString());
            }
            // Called after every matched response, ICE responses included. Each call can start at
            // most one more remote offer, which chains remote subscriptions. For example, with A
            // and B both true, the local publish answer leads to A's offer after 100 ms. A's
            // receive answer then leads to B's offer, and later responses find no true entry.
            offerWhenReady();
            roomRequestEntities.remove(req);
        } else {
            log("onRoomResponse not found req for responseId =" + responseId);
        }
    }

    /**
     * Delay in milliseconds before offerWhenReady picks the next remote user.
     */
    private static final int GENERATE_OFFER_DELAY = 100;

    /**
     * 延迟为下一个待拉流的远端用户生成offer，每次只处理一个
     */
    private void offerWhenReady() {
        if (userPublishList.size() == 0)
            return;

        log("offerWhenReady");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log("offerWhenReady run:" + userPublishList.size());

                // Takes the first user still flagged true and sets the flag to false so that user
                // is never offered twice, then stops. Users are picked in map order, which is
                // unspecified.
                for (Map.Entry<String, Boolean> entry : userPublishList
                        .entrySet()) {
                    if (entry.getValue()) {
                        generateOfferForRemote(entry.getKey());
                        entry.setValue(false);
                        isGenerateOfferForRemote = true;
                        break;
                    }
                }
            }

        }, GENERATE_OFFER_DELAY);
    }

    /**
     * Remote offers need both the handle-others switch and the user's presence in offerUserList.
     * The list starts empty, so no remote is pulled until setGenerateOfferUserList names it.
     * Because the caller has already flipped the user's flag to false, a cancelled user is not
     * tried again until a new participantPublished notification.
     */
    private void generateOfferForRemote(String remoteName) {
        if (!enableHandleOthersJoinRoom) {
            return;
        }
        if (peerConnectionClient != null && remoteName != null) {
            if (offerUserList != null && offerUserList.contains(remoteName)) {
                log("generateOfferForRemote remoteName=" + remoteName);
                peerConnectionClient.generateOffer(remoteName, false);
            } else {
                log("generateOfferForRemote cancel, userId=" + remoteName + "," +
                        "because the user not in offer user list.");
            }
        }
    }


    private List<String> offerUserList = new ArrayList<>();

    /**
     * The given list is copied, so later changes by the caller have no effect. Null or empty
     * leaves the allow-list empty, which blocks every remote offer.
     */
    public void setGenerateOfferUserList(List<String> offerUserList) {
        this.offerUserList.clear();
        if (offerUserList != null && offerUserList.size() > 0) {
            this.offerUserList.addAll(offerUserList);
        }
    }

    /**
     * Attempt counters for the current retry cycle; a new cycle resets them to 1, and they are
     * passed to onReconnTimeoutError.
     */
    private int roomReconCount;
    private int pkRoomReconCount;
    /**
     * When false, reconnRoom and reconnPKRoom return without scheduling anything.
     */
    private boolean autoReconn = true;
    private CountTimeTask roomCountTimeTask;
    private CountTimeTask pkRoomCountTimeTask;

    /**
     * 启动再试定时器
     */
    private void startRoomCountTask() {
        stopRoomCountTask();
        roomCountTimeTask = new CountTimeTask();
        roomCountTimeTask.start();
    }

    private void stopRoomCountTask() {
        if (roomCountTimeTask != null) {
            roomCountTimeTask.cancel();
            roomCountTimeTask = null;
        }
    }

    /**
     * Each run waits 500 ms, then acts on the timer state. For example, a first drop finds no
     * timer (state 1): it sets the count to 1, calls onReconnStart, starts the timer and
     * reconnects. A drop while the timer runs (state 2) raises the count and reconnects again.
     * Once the timer has stopped running but is still set (state 3), the app gets
     * onReconnTimeoutError and no further connect is attempted. A successful connect clears the
     * timer, ending the cycle.
     */
    private void reconnRoom() {
        if (!autoReconn) {
            return;
        }
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isDispose) {
                    return;
                }
                int state = getRoomCountTaskState();
                if (state == 2) {
                    roomReconCount++;
                    connectRoom();
                } else if (state == 3) {
                    log("reconnRoom but has over 15s, callback onReconnTimeoutError!");
                    if (publishEvent != null) {
                        publishEvent.onReconnTimeoutError(true,
                                roomReconCount);
                    }
                } else {
                    roomReconCount = 1;
                    if (publishEvent != null) {
                        publishEvent.onReconnStart(true);
                    }

                    startRoomCountTask();
                    connectRoom();
                }
            }
        }, 500L);
    }

    /**
     * 获取 直播间 的重连状态：1 未开始，2 重连中，3 重连超时
     */
    private int getRoomCountTaskState() {
        int ret = 1;
        if (roomCountTimeTask != null) {
            if (roomCountTimeTask.isRunning) {
                ret = 2;
            } else {
                ret = 3;
            }
        }
        return ret;
    }

    /**
     * A failure on local2 rebuilds the whole pk socket, and a failure on local rebuilds the
     * own-room socket. Both rejoin as reconnects and publish from a new offer. Any other
     * connection is a remote user, who is dropped as if offline.
     */
    private void handlePeerConnectionError(String connId) {
        log("handlePeerConnectionError connId=" + connId);
        if (LOCAL_CONN2_ID.equals(connId)) {
            isReconnPkRoom = 1;
            reconnPKRoom();
        } else if (LOCAL_CONN_ID.equals(connId)) {
            isReconnRoom = 1;
            reconnRoom();
        } else {
            log("handlePeerConnectionError connId=" + connId
                    + ", close conn and callback offline!");
            handleRoomOffline(connId);
        }
    }

    /**
     * Empty names are ignored. Otherwise the user's connection is closed, the user is forgotten so
     * no further offer is made, and the app gets onRoomOffline.
     */
    private synchronized void handleRoomOffline(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        if (peerConnectionClient != null) {
            peerConnectionClient.closeConnection(userName);
        }
        userPublishList.remove(userName);
        if (publishEvent != null) {
            publishEvent.onRoomOffline(userName);
        }
    }

    /**
     * 启动再试定时器
     */
    private void startPKRoomCountTask() {
        stopPKRoomCountTask();
        pkRoomCountTimeTask = new CountTimeTask();
        pkRoomCountTimeTask.start();
    }

    private void stopPKRoomCountTask() {
        if (pkRoomCountTimeTask != null) {
            pkRoomCountTimeTask.cancel();
            pkRoomCountTimeTask = null;
        }
    }

    /**
     * Repeats the own-room retry cycle for the pk socket, using the room, link id and server
     * stored by the last connectPKRoom. If disconnectPKRoom clears pkUserRoom before the delayed
     * run, connectPKRoom returns false and nothing reconnects.
     */
    private void reconnPKRoom() {
        if (!autoReconn) {
            return;
        }
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isDispose) {
                    return;
                }
                int state = getPKRoomCountTaskState();
                if (state == 2) {
                    pkRoomReconCount++;
                    connectPKRoom(pkUserRoom, hostLinkId, pkSignalServer);
                } else if (state == 3) {
                    log("reconnPKRoom but has over 15s, callback onReconnTimeoutError!");
                    if (publishEvent != null) {
                        publishEvent.onReconnTimeoutError(false,
                                pkRoomReconCount);
                    }
                } else {
                    pkRoomReconCount = 1;

                    if (publishEvent != null) {
                        publishEvent.onReconnStart(false);
                    }

                    startPKRoomCountTask();
                    connectPKRoom(pkUserRoom, hostLinkId, pkSignalServer);
                }
            }
        }, 500L);
    }

    /**
     * 获取 跨房 的重连状态：1 未开始，2 重连中，3 重连超时
     */
    private int getPKRoomCountTaskState() {
        int ret = 1;
        if (pkRoomCountTimeTask != null) {
            if (pkRoomCountTimeTask.isRunning) {
                ret = 2;
            } else {
                ret = 3;
            }
        }
        return ret;
    }

    @Override
    public void onRoomNotification(RoomNotification notification) {
        if (notification == null) {
            return;
        }

        log("onRoomNotification  method="
                + notification.getMethod());
        Map<String, Object> params = notification.getParams();
        // Chat messages are only logged.
        if (notification.getMethod().equals("sendMessage")) {
            log("onRoomNotification message user=" +

                    params.get("user").toString()
                    + ",msg="
                    + params.get("message").toString());
        } else if (notification.getMethod().equals("participantLeft")) {
            // 有人离开房间了
            String userName = params.get("name").toString();
            log("onRoomNotification user=" + userName
                    + " leave the room");
            if (peerConnectionClient != null) {
                peerConnectionClient.closeConnection(userName);
            }
            userPublishList.remove(userName);
            if (publishEvent != null) {
                publishEvent.onLeaveRoom(true, userName);
            }
        } else if (notification.getMethod().equals("participantOffline")) {
            // 有人掉线了
            String userName = params.get("name").toString();
            log("onRoomNotification user=" + userName
                    + " offline");
            // Unlike the pk listener, an offline user in the own room is closed and removed
            // through handleRoomOffline.
            handleRoomOffline(userName);
        } else if (notification.getMethod().equals("participantJoined")) {
            // 某人加入了房间
            String userId = params.get("id").toString();
            log("onRoomNotification user=" + userId
                    + " joined the room");
            if (publishEvent != null) {
                publishEvent.onJoinRoom(true, userId);
            }
        } else if (notification.getMethod().equals("participantPublished")) {
            // 有人发布了视频流
            String userId = params.get("id").toString();
            log("onRoomNotification somebody published video:"
                    + notification.toString());

            // A republish closes any existing connection for that user before flagging the user
            // true again and scheduling the next offer.
            if (enableHandleOthersJoinRoom) {
                if (peerConnectionClient != null
                        && peerConnectionClient
                        .isKurentoPeerConnectionExist(userId)) {
                    log("onRoomNotification somebody has peerconnection ,close old conn");
                    peerConnectionClient.closeConnection(userId);
                }

                userPublishList.put(userId, true);
                offerWhenReady();
            }
        } else if (notification.getMethod().equals("iceCandidate")) {
            // 有IceCandidate传回
            String sdpMid = params.get("sdpMid").toString();
            int sdpMLineIndex = Integer.valueOf(params.get("sdpMLineIndex")
                    .toString());
            String candidate = params.get("candidate").toString();
            IceCandidate remoteIceCandidate = new IceCandidate(sdpMid,
                    sdpMLineIndex, candidate);

            Object endPointName_ = notification.getParam("endpointName");

            if (peerConnectionClient != null && endPointName_ != null) {
                String endPointName = endPointName_.toString();
                if(TextUtils.isEmpty(endPointName)){
                    return;
                }

                // A candidate addressed to this user's own name is for the publishing connection
                // "local"; any other endpoint name is used directly as the connection id.
                if (endPointName.equals(rtcServerConfig.userName)) {
                    log("onRoomNotification addRemoteIceCandidate "
                            + LOCAL_CONN_ID + " ICE="
                            + remoteIceCandidate.toString());

                    peerConnectionClient.addRemoteIceCandidate(
                            remoteIceCandidate, LOCAL_CONN_ID);
                } else {
                    log("onRoomNotification addRemoteIceCandidate EndPointName="
                            + endPointName
                            + ", ICE="
                            + remoteIceCandidate.toString());
                    peerConnectionClient.addRemoteIceCandidate(
                            remoteIceCandidate, endPointName);
                }
            }
        }
    }

    @Override
    public void onWebSocketError() {
        log("onWebSocketError");
    }

    @Override
    public void onInitialize() {
        if (peerConnectionClient == null) {
            return;
        }
        VideoCapturer videoCapturer = peerConnectionParameters.videoCallEnabled ? createVideoCapturer() : null;
        peerConnectionClient.createPeerConnection(localProxyVideoSink, remoteRenderers, videoCapturer);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                startCall();
            }
        });
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate,
                               KurentoPeerConnection peerConnection) {
        if (iceCandidate == null || peerConnection == null)
            return;

        String connId = peerConnection.getConnectionId();
        log("onIceCandidate connection=" + connId + ", IceCandidate=" + iceCandidate.toString());
        if (LOCAL_CONN2_ID.equals(connId)) {
            synchronized (mRoomClientLock) {
                if (pkKurentoRoomApi == null) {
                    return;
                }
                int iceRequestId = ++requestId;
                pkRoomRequestEntities.add(new RoomRequestEntity(connId, iceRequestId));
                String endpointName = rtcServerConfig.userName;
                log("local2 onIceCandidate PUBLISHING|PUBLISHED sendOnIceCandidate endpointName=" + endpointName);
                pkKurentoRoomApi.sendOnIceCandidate(endpointName, iceCandidate.sdp, iceCandidate.sdpMid,
                        Integer.toString(iceCandidate.sdpMLineIndex), iceRequestId);
            }
        } else {
            synchronized (mRoomClientLock) {
                if (kurentoRoomAPI == null) {
                    return;
                }
                int iceRequestId = ++requestId;
                log("onIceCandidate roomRequestEntities add id=" + iceRequestId);
                roomRequestEntities.add(new RoomRequestEntity(connId, iceRequestId));
                // 本地连接用自己的用户名，远端连接用连接id
                String endpointName = LOCAL_CONN_ID.equals(connId) ? rtcServerConfig.userName : connId;
                log("onIceCandidate PUBLISHING|PUBLISHED sendOnIceCandidate endpointName=" + endpointName);
                kurentoRoomAPI.sendOnIceCandidate(endpointName, iceCandidate.sdp, iceCandidate.sdpMid,
                        Integer.toString(iceCandidate.sdpMLineIndex), iceRequestId);
            }
        }
    }

    @Override
    public void onIceStatusChanged(PeerConnection.IceConnectionState state,
                                   final KurentoPeerConnection peerConnection) {
        if (peerConnection == null) {
            return;
        }

        String connId = peerConnection.getConnectionId();
        if (state == PeerConnection.IceConnectionState.CONNECTED) {// 链接成功
            log("onIceStatusChanged connected, connectionId=" + connId);
            if (peerConnectionClient != null
                    && LOCAL_CONN_ID.equals(connId)) {
                peerConnectionClient.startStats(1000);
            }
            if (publishEvent != null) {
                publishEvent.onConnectedStatsChanged(connId,ConnectionState.ICE_CONNECTED, null);
            }
        } else if (state == PeerConnection.IceConnectionState.DISCONNECTED) {// 链接断开
            log("onIceStatusChanged disconnected, connectionId=" + connId);
            // 重试处理
            handlePeerConnectionError(connId);
            if (publishEvent != null) {
                publishEvent.onConnectedStatsChanged(connId,ConnectionState.ICE_DISCONNECTED, null);
            }
        } else if (state == PeerConnection.IceConnectionState.FAILED) {
            log("onIceStatusChanged failed, connectionId=" + connId);
            // 重试处理
            handlePeerConnectionError(connId);
            if (publishEvent != null) {
                publishEvent.onConnectedStatsChanged(connId,ConnectionState.ICE_FAILED, null);
            }
        }
    }

    @Override
    public void onDataChannel(DataChannel channel,
                              KurentoPeerConnection peerConnection) {

    }

    @Override
    public void onMessage(DataChannel.Buffer buffer,
                          KurentoPeerConnection peerConnection, DataChannel dataChannel) {
    }

    @Override
    public void onBufferedAmountChange(long previousAmount,
            KurentoPeerConnection peerConnection, DataChannel dataChannel) {
    }

    @Override
    public void onStateChange(KurentoPeerConnection peerConnection,
            DataChannel dataChannel) {

    }

    @Override
    public void onLocalSdpOfferGenerated(final SessionDescription sessionDescription,
            KurentoPeerConnection peerConnection) {
        if (sessionDescription == null || peerConnection == null)
            return;

        String connId = peerConnection.getConnectionId();
        log("onLocalSdpOfferGenerated,type=" + sessionDescription.type
                + ", connection=" + connId);
        if (LOCAL_CONN2_ID.equals(connId)) {
            synchronized (mRoomClientLock) {
                if (pkKurentoRoomApi == null) {
                    return;
                }
                pkPublishVideoRequestId = ++requestId;

                // 存储以后sdpanswer返回时，匹对connid
                pkRoomRequestEntities.add(new RoomRequestEntity(connId,
                        pkPublishVideoRequestId));
                log("onLocalSdpOfferGenerated sendPublishVideo for local2, publishVideoRequestId="
                        + pkPublishVideoRequestId);

                pkKurentoRoomApi.sendPublishVideo(
                        sessionDescription.description, false, 2,
                        pkPublishVideoRequestId);
            }
        } else {
            synchronized (mRoomClientLock) {
                if (kurentoRoomAPI == null) {
                    return;
                }
                publishVideoRequestId = ++requestId;

                // 存储以后sdpanswer返回时，匹对connid
                log("onLocalSdpOfferGenerated roomRequestEntities add id="
                        + publishVideoRequestId);
                roomRequestEntities.add(new RoomRequestEntity(connId,
                        publishVideoRequestId));

                if(LOCAL_CONN_ID.equals(connId)){
                    log("onLocalSdpOfferGenerated sendPublishVideo for local, publishVideoRequestId="
                            + publishVideoRequestId);
                    kurentoRoomAPI.sendPublishVideo(
                            sessionDescription.description, false, 1,
                            publishVideoRequestId);
                }else{
                    // 点播远端
                    log("onLocalSdpOfferGenerated sendReceiveVideoFrom connId="
                            + connId + ", publishVideoRequestId=" + publishVideoRequestId);
                    kurentoRoomAPI.sendReceiveVideoFrom(connId,
                            "webcam", sessionDescription.description,
                            publishVideoRequestId);
                }
            }
        }
    }

    @Override
    public void onLocalSdpAnswerGenerated(final SessionDescription sessionDescription,
            KurentoPeerConnection peerConnection) {
        log("onLocalSdpAnswerGenerated");

    }

    @Override
    public void onPeerConnectionStatsReady(
            final String connectionId, final StatsReport[] reports) {
        if(publishEvent!=null){
            publishEvent.onPeerConnectionStatsReady(connectionId,reports);
        }
    }

    @Override
    public void onPeerConnectionError(
            KurentoPeerConnection peerConnection, int errType, String description) {
        if (peerConnection == null)
            return;

        String connId = peerConnection.getConnectionId();
        log("onPeerConnectionError errorCode:" + errType + ",des="
                + description);
        if (errType == PeerConnectionError.ON_CREATE_SDP_FAIL) {
            if (publishEvent != null) {
                publishEvent.onConnectedStatsChanged(connId,ConnectionState.PEERCONN_ERR, "create_sdp_fail");
            }

            handlePeerConnectionError(connId);
        } else if (errType == PeerConnectionError.ON_SET_SDP_FAIL) {
            if (publishEvent != null) {
                publishEvent.onConnectedStatsChanged(connId,ConnectionState.PEERCONN_ERR, "set_sdp_fail");
            }

            handlePeerConnectionError(connId);
        } else if (errType == PeerConnectionError.ON_ADD_STREAM_FAIL) {
            if (publishEvent != null) {
                publishEvent.onConnectedStatsChanged(connId,ConnectionState.PEERCONN_ERR, "add_stream_fail");
            }

            handlePeerConnectionError(connId);
        } else if (errType == PeerConnectionError.ON_ADD_ICE_FAIL) {
            if (publishEvent != null) {
                publishEvent.onConnectedStatsChanged(connId,ConnectionState.PEERCONN_ERR, "add_ice_fail");
            }

            handlePeerConnectionError(connId);
        }
    }

    @Override
    public void onRemoteStreamAdded(final MediaStream mediaStream,
                                    KurentoPeerConnection connection) {
        log("onRemoteStreamAdded connectId="
                + connection.getConnectionId());
        String connId = connection.getConnectionId();
        if (connId == null || LOCAL_CONN_ID.equals(connId)
                || LOCAL_CONN2_ID.equals(connId))
            return;
        if (peerConnectionClient != null)
            peerConnectionClient.setActiveMasterStream(mediaStream, connId);
        log("onRemoteStreamAdded end");
    }

    /**
     * 远端流移除
     */
    @Override
    public void onRemoteStreamRemoved(final MediaStream mediaStream,
                                      KurentoPeerConnection peerConnection) {
        log("onRemoteStreamRemoved");
    }
}
