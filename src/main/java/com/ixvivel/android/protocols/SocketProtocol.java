/*
 * Looks up the socket server address for three connections: the room IM socket, the message-center
 * socket and the private-chat socket. Each lookup sends room_id to a dispatcher URL. For the room
 * socket this is the room id; for the other two it is the signed-in user's id. Each lookup also
 * opens and closes a dispatcher statistic in ImWsStatistic, McWsStatistic or PriWsStatistic. The
 * room lookup delivers its SocketAddrEntity as event 45135, while the others use listeners. The
 * room and message-center lookups build their own GetRequest with 5-second timeouts and carry the
 * statistic key in an AddrCallback. Private chat uses getWithCommonParams with a
 * KeyedRequestCallback instead. The failure counters and lastReportTime are per-instance state
 * that throttles logging across calls.
 */
package com.ixvivel.android.protocols;

import android.text.TextUtils;

import app.log.Logger;
import app.http.call.HttpCall;
import app.http.callback.HttpCallback;
import app.http.request.GetRequest;
import app.analytics.AppLogger;
import app.util.CommonUtils;
import app.session.UserSession;
import app.ws.stats.ImWsStatistic;
import app.ws.stats.McWsStatistic;
import app.ws.stats.PriWsStatistic;

import com.pribevel.common.entity.FailEntity;
import com.pribevel.common.event.EventWrapper;
import com.pribevel.network.protocol.BaseProtocol;
import com.pribevel.network.protocol.RequestCallback;
import com.pribevel.network.protocol.ResultEntity;
import com.pribevel.network.protocol.SortedMap;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.base.DispatcherUrls;
import com.ixvivel.android.protocols.entity.ChatSocketAddrEntity;
import com.ixvivel.android.protocols.entity.SocketAddrEntity;

import okhttp3.Call;

public class SocketProtocol extends BaseProtocol {

    /**
     * Counts message-center failures for the lifetime of this instance; it is never reset and is
     * sent as the count in the analytics event.
     */
    private int mcFailCount = 0;
    /**
     * Counts room IM failures and is reset each time it reaches 5.
     */
    private int imFailCount = 0;
    /**
     * Time in milliseconds of the last message-center analytics report. Starting at 0 means the
     * first failure is always reported.
     */
    private long lastReportTime = 0L;

    public interface SocketListener {
        void onSuccess(SocketAddrEntity entity);

        void onFailure(FailEntity fail);
    }

    public interface ChatSocketListener {
        void onSuccess(ChatSocketAddrEntity entity);

        void onFailure(FailEntity fail);
    }

    // socketType 1: room IM socket, 2: message center socket
    private void notifySocketServerFail(int statKey, int roomId, int socketType, String msg) {
        // Closes the dispatcher statistic with result -1 and the failure message, then throttles
        // logging by socket type. Types other than TYPE_IM and TYPE_MC are ignored.
        String error;
        if (socketType == SocketAddrEntity.TYPE_IM) {
            imFailCount++;
            ImWsStatistic.onDispatcherEnd(statKey, roomId, -1, msg);
            // Only every fifth IM failure is logged. For example, failures 1 to 4 only update the
            // statistic, the 5th logs and resets the counter, and the 10th logs again.
            if (imFailCount == 5) {
                error = "dq-socket TYPE_IM notifyGetSocketServerFail " + socketType;
                imFailCount = 0;
                Logger.error(error);
            }
        } else if (socketType == SocketAddrEntity.TYPE_MC) {
            McWsStatistic.onDispatcherEnd(statKey, roomId, -1, msg);
            mcFailCount++;
            error = "dq-socket TYPE_MC notifyGetSocketServerFail " + socketType;
            Logger.error(error);
            // Message-center failures are logged every time, but reported to analytics at most
            // once per 10 seconds with the running total. For example, failures at 0 s, 4 s and 11
            // s send reports at 0 s with count 1 and at 11 s with count 3.
            if (System.currentTimeMillis() - lastReportTime >= 10 * 1000L) {
                AppLogger.logEvent4(AppInitHelper.getContext(), "messageCenter", "getSocketServer",
                        "Fail", "" + mcFailCount,
                        null, msg);
                lastReportTime = System.currentTimeMillis();
            }
        }

    }

    /**
     * get socket server host and port, callback the data by eventbus
     */
    public void fetchRoomSocketAddr(final int roomId, String cluster, final boolean reconnect) {
        // A room id of 0 is rejected before any network call. Key 0 is passed because no statistic
        // was started yet.
        if (roomId == 0) {
            notifySocketServerFail(0, roomId, SocketAddrEntity.TYPE_IM, "room id = 0");
            return;
        }
        String dispatcherUrl = DispatcherUrls.getImDispatcherUrl();
        Logger.warn("WebSocket", "dispatcher: " + dispatcherUrl + ", room_id=" + roomId + ", cluster=" + cluster, null);

        if (TextUtils.isEmpty(dispatcherUrl)) {
            notifySocketServerFail(0, roomId, SocketAddrEntity.TYPE_IM, "dispatcherUrl is null");
            return;
        }
        SortedMap<String, String> params = new SortedMap<>();
        params.put("call", "get_server");
        params.put("type", "chat");
        params.put("room_id", String.valueOf(roomId));
        // cluster is sent only when non-empty, so the dispatcher picks a cluster itself otherwise.
        if (CommonUtils.isNotEmpty(cluster)) {
            params.put("cluster", cluster);
        }
        // The request is built directly rather than through a BaseProtocol helper, so common
        // parameters are added here by hand.
        addCommonParams(params, null);

        // The key from onDispatcherStart travels through AddrCallback so that onDispatcherEnd
        // closes the same statistic entry.
        final int statKey = ImWsStatistic.onDispatcherStart(roomId);
        GetRequest getRequest = new GetRequest();
        getRequest.setUrl(dispatcherUrl);
        getRequest.setParams(params);
        HttpCall httpCall = getRequest.build();
        // All three timeouts are set to 5 seconds, so a stuck dispatcher fails fast and the
        // failure path runs.
        httpCall.setConnectTimeout(5000L);
        httpCall.setReadTimeout(5000L);
        httpCall.setWriteTimeout(5000L);
        httpCall.enqueue(new AddrCallback<Integer>(statKey) {
            @Override
            public void onAddrReceived(String netResult, Integer key) {
                SocketAddrEntity socketAddrEntity = parseEntity(netResult, SocketAddrEntity.class);
                // parseEntity may return null, so the type, room and reconnect flag are only
                // filled on a real entity.
                if (socketAddrEntity != null) {
                    socketAddrEntity.type = SocketAddrEntity.TYPE_IM;
                    socketAddrEntity.roomId = roomId;
                    socketAddrEntity.reconnect = reconnect;
                }
                // Success needs an entity that reports a server address. It is then posted as
                // event 45135; any other answer records the raw response text as the failure
                // message.
                if (socketAddrEntity != null && socketAddrEntity.hasServerAddr()) {
                    ImWsStatistic.onDispatcherEnd(key, roomId, 0, "");
                    postEvent(new EventWrapper(45135, socketAddrEntity));
                } else {
                    notifySocketServerFail(key, roomId, SocketAddrEntity.TYPE_IM, netResult);
                }
            }

            @Override
            public void onAddrError(Call call, Exception e, Integer key) {
                // String concatenation turns a null exception into the text "null" rather than
                // throwing.
                notifySocketServerFail(key, roomId, SocketAddrEntity.TYPE_IM, "" + e);
            }
        });
    }

    public void fetchMessageCenterAddr(final boolean reconnect, final SocketListener socketAddrCallback) {
        // The signed-in user's id stands in as room_id; 0 means no user and fails at once.
        final int roomId = UserSession.getUserId();
        // Unlike the room lookup, early failures here also call the listener synchronously, so
        // socketAddrCallback must be non-null on these paths.
        if (roomId == 0) {
            notifySocketServerFail(0, roomId, SocketAddrEntity.TYPE_MC, "room id = 0");
            FailEntity failEntity = new FailEntity(-1, "empty room id");
            socketAddrCallback.onFailure(failEntity);
            return;
        }
        String dispatcherUrl = DispatcherUrls.getMcDispatcherUrl();
        Logger.warn("MessageCenter", "dispatcher: " + dispatcherUrl
                + ", room_id=" + roomId, null);

        if (TextUtils.isEmpty(dispatcherUrl)) {
            notifySocketServerFail(0, roomId, SocketAddrEntity.TYPE_MC, "dispatcherUrl is null");
            final FailEntity failEntity = new FailEntity(-1, "empty url");
            socketAddrCallback.onFailure(failEntity);
            return;
        }
        SortedMap<String, String> params = new SortedMap<>();
        params.put("call", "get_server");
        params.put("type", "chat");
        params.put("room_id", String.valueOf(roomId));
        addCommonParams(params, null);

        final int statKey = McWsStatistic.onDispatcherStart(roomId);
        GetRequest getRequest = new GetRequest();
        getRequest.setUrl(dispatcherUrl);
        getRequest.setParams(params);
        HttpCall httpCall = getRequest.build();
        httpCall.setConnectTimeout(5000L);
        httpCall.setReadTimeout(5000L);
        httpCall.setWriteTimeout(5000L);
        httpCall.enqueue(new AddrCallback<Integer>(statKey) {
            @Override
            public void onAddrReceived(String netResult, Integer key) {
                SocketAddrEntity socketAddrEntity = parseEntity(netResult, SocketAddrEntity.class);
                if (socketAddrEntity != null) {
                    socketAddrEntity.type = SocketAddrEntity.TYPE_MC;
                    socketAddrEntity.roomId = roomId;
                    socketAddrEntity.reconnect = reconnect;
                }
                // Failure codes follow a fixed scheme: -1 for local precondition failures, 102 for
                // a response without a usable address, and 101 for a transport exception.
                if (socketAddrEntity != null && socketAddrEntity.hasServerAddr() && socketAddrCallback != null) {
                    McWsStatistic.onDispatcherEnd(key, roomId, 0, "");
                    socketAddrCallback.onSuccess(socketAddrEntity);
                } else if (socketAddrCallback != null) {
                    notifySocketServerFail(key, roomId, SocketAddrEntity.TYPE_MC, netResult);
                    FailEntity failEntity = new FailEntity(102, netResult);
                    socketAddrCallback.onFailure(failEntity);
                }
            }

            @Override
            public void onAddrError(Call call, Exception e, Integer key) {
                notifySocketServerFail(key, roomId, SocketAddrEntity.TYPE_MC, "" + e);
                // When the exception is null, a fixed message replaces e.getMessage().
                FailEntity failEntity = new FailEntity(101, (e == null) ?
                        "get socket addr exception, " : e.getMessage());
                socketAddrCallback.onFailure(failEntity);
            }
        });

    }

    public void fetchPrivateChatAddr(final ChatSocketListener socketAddrCallback) {
        final int roomId = UserSession.getUserId();
        // The URL always has the path appended, so it is not empty even when the cloud base URL
        // is.
        String dispatcherUrl = DispatcherUrls.getCloudAcsvrUrl() + "/nonolive/chatdisp/chat/ws/dispatcher";

        Logger.warn("PrivateChat", "dispatcher: " + dispatcherUrl
                + ", room_id=" + roomId, null);
        if (TextUtils.isEmpty(dispatcherUrl)) {
            if (socketAddrCallback != null) {
                FailEntity failEntity = new FailEntity(-1, "empty url");
                socketAddrCallback.onFailure(failEntity);
            }
            return;
        }

        SortedMap<String, String> params = new SortedMap<>();
        params.put("room_id", String.valueOf(roomId));
        final int statKey = PriWsStatistic.onDispatcherStart(roomId);
        // The statistic key is stored in the callback's value field and read back in both handlers
        // below.
        getWithCommonParams(dispatcherUrl, params, new KeyedRequestCallback<Integer>(statKey) {

            @Override
            public void onResult(ResultEntity result) {
                Integer key = value;
                ChatSocketAddrEntity addrEntity = parseEntity(result.getBody(), ChatSocketAddrEntity.class);
                // A missing or address-less entity is reported to the listener and to
                // PriWsStatistic with code 101 and the same message.
                if (addrEntity != null && addrEntity.hasServerAddr()) {
                    PriWsStatistic.onDispatcherEnd(key, roomId, 0, "");
                    if (socketAddrCallback != null) {
                        socketAddrCallback.onSuccess(addrEntity);
                    }
                    Logger.debug("PrivateChat", "getPmServer success:", null);
                } else {
                    if (socketAddrCallback != null) {
                        FailEntity failEntity = new FailEntity(101, "empty chat socket addr entity");
                        socketAddrCallback.onFailure(failEntity);
                    }
                    PriWsStatistic.onDispatcherEnd(key, roomId, 101, "empty chat socket addr entity");
                    Logger.debug("PrivateChat", "getPmServer fail: socketEntity is null or empty", null);
                }
            }

            @Override
            public void onFail(FailEntity fail) {
                Integer key = value;
                if (socketAddrCallback != null) {
                    FailEntity failEntity = new FailEntity(101, fail != null ? fail.message : ("getPmServer addr failed"));
                    socketAddrCallback.onFailure(failEntity);
                }
                // The statistic is closed only when a FailEntity is supplied; with null, only the
                // listener is told.
                if (fail != null) {
                    PriWsStatistic.onDispatcherEnd(key, roomId, fail.code,
                            fail.message);
                }
            }
        });
    }

    /**
     * Adapts HttpCallback to handlers that also receive a stored key. The success result is cast
     * to String, so the HTTP layer must deliver the body as text.
     */
    private static abstract class AddrCallback<T> extends HttpCallback {

        public T value = null;

        public AddrCallback(T value) {
            this.value = value;
        }

        @Override
        public void onSuccess(Object result) {
            onAddrReceived((String) result, value);
        }

        @Override
        public void onFailure(Call call, Exception e) {
            onAddrError(call, e, value);
        }

        public abstract void onAddrReceived(String netResult, T key);

        public abstract void onAddrError(Call call, Exception e, T key);

    }

    // Request callback that carries a value (the statistic key) to its handlers
    private static abstract class KeyedRequestCallback<T> implements RequestCallback {

        public T value = null;

        public KeyedRequestCallback(T value) {
            this.value = value;
        }
    }
}
