/*
 * Sends live-room requests as JSON built by ChatMessageBuilder over one process-wide
 * RoomSocketClient. Most sends pass through dispatchRequest, which refuses with -600 and stops the
 * client while the connected flag is false. They then go through sendRequest, which checks the
 * owner against the shared platform before sending. Every reply is seen first by
 * RoomResponseCallback. It resets or raises the shared failure counters, reports errors, and may
 * restart, post an update event or refresh first-topup data. sendEnterRoom skips the connected
 * check.
 */
package websocket;

import android.content.Context;

import com.pribevel.network.protocol.RequestCallback;
import app.util.CommonUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.TopupProtocol;
import com.ixvivel.android.protocols.UserProtocol;

import app.analytics.AppLogger;
import app.chat.protocol.ChatMessageBuilder;
import app.chat.protocol.ResponseCallback;
import app.log.Logger;
import app.session.UserSession;
import app.util.common.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RoomSocketManager {

    private static class SingletonHolder {
        /**
         * One instance, created on the first getInstance call by class initialization.
         */
        private static final RoomSocketManager INSTANCE = new RoomSocketManager();
    }

    private RoomSocketClient client;
    /**
     * Set only by markConnected and cleared by connect and disconnect; it gates dispatchRequest,
     * while isConnected reports the socket itself.
     */
    private boolean connected;

    /** 失败重发 */
    private int enterRoomFailedCount = 0;
    /**
     * Counts first-topup refreshes triggered by rst 3000; nothing in this class resets it.
     */
    private int topupRetryCount = 0;
    /** 上报错误 */
    private int errorCount = 0;

    private RoomSocketManager() {
        connected = false;
        // The client lives as long as this singleton; connect and disconnect reuse it.
        client = new RoomSocketClient();
    }

    public static RoomSocketManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Resets the first-topup badge flag, refreshes the user profile if logged in, refetches
     * first-topup info with no callback, then posts an update event.
     */
    private void handleFirstTopup() {
        UserSession.setFirstTopupBadge(0);
        if (UserSession.isLoggedIn()) {
            UserProtocol userProtocol = new UserProtocol();
            // The profile is refreshed only for a logged-in user; the topup info below is
            // refetched either way.
            userProtocol.fetchUserInfo(UserSession.getUserId());
        }
        TopupProtocol topupProtocol = new TopupProtocol();
        topupProtocol.getFirstTopupInfo((RequestCallback) null);

        Logger.debug("dq-topup RST_INVALID_FIRST_TOPUP update profile and entry info");
        // Event 45381 is also posted by RoomResponseCallback on a -600 reply.
        AppUtils.postEvent(45381, EventBus.getDefault());
    }

    public void markConnected() {
        this.connected = true;
    }

    public boolean isConnected() {
        // Reflects the socket state, so it can be true while connected is still false.
        return client != null && client.isConnected();
    }

    public void sendWithDefaults(int owner, final ResponseCallback callback) {
        JSONObject jsonObject = ChatMessageBuilder.buildChatUserListRequest(owner);
        dispatchRequest(owner, jsonObject, callback);
    }

    public void connect(String wsUrl, int roomId, boolean reconnect, final RoomSocketClient.RoomSocketCallback callback) {
        // Cleared first, so gated requests fail with -600 until markConnected is called again.
        connected = false;
        if(client != null) {
            client.connect(wsUrl, roomId, reconnect, callback);
        }
    }

    public void sendGuestMsg(int owner, String userId, String key, int sn, String content,
                             String needCheck, int notCopy, final ResponseCallback callback) {
        JSONObject jsonObject = ChatMessageBuilder.buildSendGuestMsgRequest(owner, userId, sn,
                content, needCheck);
        dispatchRequest(owner, jsonObject, callback);
    }

    public void sendGoldboxDraw(int owner, int boxId, final ResponseCallback callback) {
        JSONObject jsonObject = ChatMessageBuilder.buildGoldboxDrawRequest(owner, boxId);
        dispatchRequest(owner, jsonObject, callback);
    }

    public void sendAdminList(int owner, final ResponseCallback callback) {
        JSONObject jsonObject = ChatMessageBuilder.buildAdminListRequest(owner);
        dispatchRequest(owner, jsonObject, callback);
    }

    /**
     * Leaves the counters as they are; only a reply with rst 0 resets the enter-room count.
     */
    public void disconnect() {
        connected = false;
        if(client != null) {
            client.stop();
        }
    }

    public void sendDelAdmin(int owner, int operator, final ResponseCallback callback) {
        final JSONObject jsonObject = ChatMessageBuilder.buildDelAdminRequest(owner, operator);
        dispatchRequest(owner, jsonObject, callback);
    }

    public void sendEnterRoom(int owner,
                              String version,
                              String lang,
                              boolean wish_reconn,
                              int dummy,
                              int redirect,
                              int is_teacher,
                              boolean is_new_url,
                              boolean guestPermission,
                              boolean inviteGuestAgreeEnterRoom,
                              final ResponseCallback callback) {
        JSONObject jsonObject = ChatMessageBuilder.buildEnterRoomRequest(owner,
                version,
                lang,
                wish_reconn,
                dummy,
                redirect,
                is_teacher,
                is_new_url,
                guestPermission,
                inviteGuestAgreeEnterRoom);
        // Calls sendRequest directly and skips the connected gate, so enter room can be sent while
        // connected is false; the owner check still applies.
        sendRequest(owner, jsonObject, callback);
    }

    public void sendMsg(int owner, String key, String content, int toId,
                        String spUserId, String userLogo, int type, final ResponseCallback callback) {
        JSONObject jsonObject = ChatMessageBuilder.buildSendMsgRequest(owner, key, content,
                toId, spUserId, userLogo, type);
        dispatchRequest(owner, jsonObject, callback);
    }

    public void sendPayMsg(int owner, String key, String content, int toId, String spUserId,
                           String userLogo, int type, int nobleLevel, int amount, long boxPrice,
                           int pcount, final ResponseCallback callback) {
        JSONObject jsonObject = ChatMessageBuilder.buildSendPayMsgRequest(owner, key, content,
                toId, spUserId, userLogo, type, nobleLevel, amount, boxPrice, pcount);
        dispatchRequest(owner, jsonObject, callback);
    }

    public void sendGift(int boardId,
                         int giftId,
                         String spUserId,
                         String guidKey,
                         int count,
                         String bigLogo,
                         String smallLogo,
                         int sng,
                         int size,
                         int vipLevel,
                         int nobleLevel,
                         int price,
                         int donateEnergy,
                         int send_type,
                         int rst,
                         int amount,
                         String taskId,
                         final ResponseCallback callback) {
        JSONObject jsonObject = ChatMessageBuilder.buildSendGiftRequest(boardId, giftId,
                spUserId, guidKey, count, bigLogo, smallLogo, sng, size, vipLevel, nobleLevel, price,
                donateEnergy, send_type, rst, amount, taskId);
        dispatchRequest(giftId, jsonObject, callback);
    }

    public void sendLove(int owner,
                         String key,
                         String content,
                         String spUserId,
                         int level,
                         int pind,
                         boolean isCustom,
                         boolean guestPermission,
                         int inviteId,
                         final ResponseCallback callback) {
        JSONObject jsonObject = ChatMessageBuilder.buildSendLoveRequest(owner, key, content,
                owner, spUserId, level, pind, isCustom, guestPermission);
        dispatchRequest(owner, jsonObject, callback);
    }

    public void sendForbidden(int owner, int toId, int cdTime,
                              String starShowId, String spUserId, int nobleLevel, int nobLevelExp,
                              final ResponseCallback callback) {
        JSONObject jsonObject = ChatMessageBuilder.buildForbiddenRequest(owner, toId, cdTime,
                starShowId, spUserId, nobleLevel, nobLevelExp);
        dispatchRequest(owner, jsonObject, callback);
    }

    public void sendCancelForbidden(int owner, int forbiddenOwnerId,
                                    int forbiddenId, String userId, final ResponseCallback callback) {
        JSONObject jsonObject = ChatMessageBuilder.buildCancelForbiddenRequest(owner,
                forbiddenOwnerId, forbiddenId, userId);
        dispatchRequest(owner, jsonObject, callback);
    }

    public void sendAddAdmin(int owner, int operator, final ResponseCallback callback) {
        JSONObject jsonObject = ChatMessageBuilder.buildAddAdminRequest(owner, operator);
        dispatchRequest(owner, jsonObject, callback);
    }

    public void sendDelPaster(int owner, final ResponseCallback callback) {
        JSONObject jsonObject = ChatMessageBuilder.buildDelPasterRequest(owner);
        dispatchRequest(owner, jsonObject, callback);
    }

    public void sendRecallMsg(int owner, int msgId, String userId, final ResponseCallback callback) {
        JSONObject jsonObject = ChatMessageBuilder.buildRecallMsgRequest(owner, msgId, userId);
        dispatchRequest(owner, jsonObject, callback);
    }

    /**
     * Same gate as in ObnoTroManager, but the counter is enterRoomFailedCount, which
     * RoomResponseCallback also raises on -600 and resets on success.
     */
    private void dispatchRequest(int owner, final JSONObject jsonObject, final ResponseCallback callback) {
        if (connected) {
            sendRequest(owner, jsonObject, callback);
        } else {
            // 未连接时直接回调失败结果，并断开以便重连
            if (callback != null) {
                JSONObject resultJson = ChatMessageBuilder.buildResultResponse(-600);

                // The caller is answered first; with a null callback nothing happens, not even the
                // disconnect.
                callback.onResponse(resultJson);
                // For example, after 21 refusals in a row the count is 21, and further refusals no
                // longer disconnect until a reply with rst 0 sets it back to 0.
                if (enterRoomFailedCount <= 20) {// 未超过最大重试次数
                    enterRoomFailedCount++;
                    disconnect();
                }
            }
        }
    }

    private void sendRequest(int owner, final JSONObject jsonObject, final ResponseCallback callback) {
        // owner must be positive and equal to the shared platform value; for example, owner 0, or
        // 5 when the platform is 7, gets -404 without sending.
        if (owner <= 0
                || owner != ChatMessageBuilder.getSharedPlatform()
                || jsonObject == null
                || client == null ) {
            if (callback != null) {
                callback.onResponse(ChatMessageBuilder.buildResultResponse(-404));
            }

            return;
        }
        // Replies reach the caller only through RoomResponseCallback.
        client.send(jsonObject, new RoomResponseCallback(callback));
    }

    /**
     * Runs for every reply to a sent request and shares the outer counters, so the caller's
     * callback always runs after the counters are updated and any restart or event has been
     * triggered.
     */
    private class RoomResponseCallback extends ResponseCallback {

        private ResponseCallback nextCallback;

        RoomResponseCallback(final ResponseCallback responseCallback) {
            this.nextCallback = responseCallback;
        }

        @Override
        public void onResponse(JSONObject json) {
            // json must be non-null; a missing rst reads as 0 and counts as success.
            final int rst = json.optInt("rst");
            Context context = AppInitHelper.getContext();

            if (rst == 0) {
                // Any success clears both counters, so the errorCount in a report is the number of
                // reported failures since the last success.
                errorCount = 0;
                enterRoomFailedCount = 0;
            } else {
                //上报错误
                final String msg = json.toString();
                // Every nonzero rst is reported, including the 1111, -600 and 3000 handled below.
                reportError(rst, msg, context);
            }

            if (rst == 1111) {
                CommonUtils.restartIfNeeded(context);
            } else if (rst == -600) {
                if (enterRoomFailedCount <= 20) {// 未超过最大重试次数
                    enterRoomFailedCount++;
                    // Raises the same counter as dispatchRequest, so both paths share the limit of
                    // 21.
                    AppUtils.postEvent(45381, EventBus.getDefault());
                }
            } else if (rst == 3000) {
                // Values 0 through 10 pass, so the first-topup refresh runs at most 11 times.
                if (topupRetryCount <= 10) {
                    handleFirstTopup();
                    topupRetryCount++;
                }
            }

            if (nextCallback != null) {
                // Forwarded unchanged, whatever rst was.
                nextCallback.onResponse(json);
            }
        }
    }

    private void reportError(int rst, String msg, Context context) {
        // Without a context nothing is logged and errorCount is not raised.
        if (context == null) {
            return;
        }
        errorCount++;

        boolean isNetworkConnecting = CommonUtils.isNetworkAvailable(context);
        boolean isConnected = isConnected();
        // Example: the third failure in a row with rst 5, while online and connected, gives
        // "rst=5,networkConnected=true,connect=true,countRst=3,enterRoomFailed=0".
        String params = "rst=" + rst
                + ",networkConnected=" + isNetworkConnecting
                + ",connect=" + isConnected
                + ",countRst=" + errorCount
                + ",enterRoomFailed=" + enterRoomFailedCount;

        AppLogger.logEvent4(context, "ImSocket", "onError", msg, null, null, params);
    }
}
