/*
 * Keeps one process-wide ObnoTroClient and sends chat requests through it as JSON built by
 * ChatMessageBuilder. A connected flag gates most sends: connect and disconnect clear it, and only
 * markConnected sets it. While the flag is false, the caller gets a -600 result at once and the
 * client is stopped, up to a retry limit. Requests that are sent get their replies through
 * PMResponseCallback, which reacts to a few result codes before passing each reply on.
 */
package obnotro;

import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.protocols.entity.chat.ChatUserEntity;

import app.chat.protocol.ChatMessageBuilder;
import app.chat.protocol.ResponseCallback;
import app.log.Logger;
import app.util.common.AppUtils;

import app.util.CommonUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Web Socket 消息发送管理
 */
public class ObnoTroManager {

    /**
     * Created by class initialization on the first getInstance call, so only one instance exists.
     */
    private static class SingletonHolder {
        private static final ObnoTroManager INSTANCE = new ObnoTroManager();
    }

    private ObnoTroClient client;
    /**
     * Separate from the socket state that isConnected reports: the socket can be open while this
     * is still false.
     */
    private boolean connected;

    /**
     * Counts disconnects caused by refused requests; nothing in this class resets it.
     */
    private int retryCount = 0;

    private ObnoTroManager() {
        connected = false;
        client = new ObnoTroClient();
    }

    public static ObnoTroManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized void connect(String wsUrl, final ObnoTroClient.ObnoTroCallback callback) {
        // Cleared before connecting, so gated requests fail with -600 until markConnected is
        // called.
        connected = false;
        if(client != null) {
            client.connect(wsUrl, callback);
        }
    }

    public synchronized boolean isConnected() {
        return client != null && client.isConnected();
    }

    public synchronized void markConnected() {
        connected = true;
    }

    public synchronized void sendBatch(List<String> list, ResponseCallback callback) {
        // Both batch methods go through the connected gate; only the builder call differs.
        dispatchRequest(ChatMessageBuilder.buildReadSystemMessageRequest(list), callback);
    }

    public synchronized void sendBatchWithDefaults(List<String> list, ResponseCallback callback) {
        dispatchRequest(ChatMessageBuilder.buildReceiveSystemMessageRequest(list), callback);
    }

    private void dispatchRequest(final JSONObject jsonObject, final ResponseCallback callback) {
        if (connected) {
            sendJson(jsonObject, callback);
        } else {
            // 未连接时直接回调失败结果，并断开以便重连
            if (callback != null) {
                // The callback is answered before disconnecting, and when the callback is null
                // nothing happens at all, including the disconnect.
                JSONObject resultJson = ChatMessageBuilder.buildResultResponse(-600);

                callback.onResponse(resultJson);

                // At 20 the check still passes and the count becomes 21; after that, refused
                // requests only get the -600 reply.
                if (retryCount <= 20) {// 未超过最大重试次数
                    retryCount++;
                    disconnect();
                }
            }
        }
    }

    public synchronized void disconnect() {
        connected = false;
        if(client != null) {
            client.stop();
        }
    }

    /**
     * Goes straight to sendJson and skips the connected gate, so this request is sent even before
     * markConnected.
     */
    public synchronized void sendWithType(String owner, final int operator, final ResponseCallback callback) {
        final JSONObject jsonObject = ChatMessageBuilder.buildLoginWithIdRequest(owner, operator);
        sendJson(jsonObject, callback);
    }

    public synchronized void sendChatRequest(String userId, int owner,
                                             ChatUserEntity sendUserInfo,
                                             ChatUserEntity receiverUserInfo,
                                             String freeGiftId,
                                             final ResponseCallback callback) {
        final JSONObject jsonObject = ChatMessageBuilder.buildSendChatMessageRequest(userId,
                owner,
                sendUserInfo,
                receiverUserInfo,
                freeGiftId);
        dispatchRequest(jsonObject, callback);
    }

    public synchronized void sendById(Long id, final ResponseCallback callback) {
        final JSONObject jsonObject = ChatMessageBuilder.buildSyncChatMessageRequest(id);
        dispatchRequest(jsonObject, callback);
    }

    public synchronized void sendText(final String chatUserId, final ResponseCallback callback) {
        final JSONObject jsonObject = ChatMessageBuilder.buildReadChatMessageRequest(chatUserId);
        dispatchRequest(jsonObject, callback);
    }

    public synchronized void sendList(List<String> idList, final ResponseCallback callback) {
        final JSONObject jsonObject = ChatMessageBuilder.buildDeleteChatMessagesRequest(idList);
        dispatchRequest(jsonObject, callback);
    }

    private void sendJson(final JSONObject jsonObject, final ResponseCallback callback) {
        if (jsonObject != null && client != null) {
            // Each reply is wrapped so PMResponseCallback sees it before the caller's callback.
            client.send(jsonObject, new PMResponseCallback(callback));
        } else {
            // 无法发送时回调失败结果
            if (callback != null) {
                // A null request or a null client yields a -404 result instead of a send.
                JSONObject resultJson = ChatMessageBuilder.buildResultResponse(-404);
                callback.onResponse(resultJson);
            }
        }
    }

    /**
     * Checks rst in every reply, then always forwards the same JSON to the wrapped callback if
     * there is one.
     */
    private class PMResponseCallback extends ResponseCallback {

        private ResponseCallback nextCallback;

        PMResponseCallback(final ResponseCallback responseCallback) {
            this.nextCallback = responseCallback;
        }

        @Override
        public void onResponse(JSONObject json) {
            // json must be non-null; a missing rst reads as 0, which triggers neither branch.
            int rst = json.optInt("rst");
            if (rst == 1111) {
                CommonUtils.restartIfNeeded(AppInitHelper.getContext());
            } else if (rst == 1006) {
                Logger.debug("pm socket  illegal parameters.");
                AppUtils.postEvent(53259, EventBus.getDefault());
            }

            if (nextCallback != null) {
                nextCallback.onResponse(json);
            }
        }
    }
}
