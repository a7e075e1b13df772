/*
 * Process-wide entry point to the single MessageCenter. connect, disconnect and isConnected
 * forward to it under the manager's lock, and sendRequest sends a login request built from a
 * token. Replies pass through DelegatingCallback, which checks the result code before the caller's
 * callback sees the reply.
 */
package app.live.message;

import app.util.CommonUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.chat.protocol.ChatMessageBuilder;
import app.chat.protocol.ResponseCallback;

import org.json.JSONObject;

public class MessageManager {

    private MessageCenter center;

    private class DelegatingCallback extends ResponseCallback {

        private ResponseCallback delegate;

        DelegatingCallback(ResponseCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onResponse(JSONObject data) {
            // optInt gives 0 when rst is missing. Only a result of 1111 calls
            // CommonUtils.restartIfNeeded, and the caller's callback, when present, is invoked
            // afterwards in every case.
            int result = data.optInt("rst");
            if (result == 1111) {
                CommonUtils.restartIfNeeded(AppInitHelper.getContext());
            }

            if (delegate != null) {
                delegate.onResponse(data);
            }
        }
    }

    /**
     * Holder class: INSTANCE is created on the first getInstance call, and class initialization
     * makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final MessageManager INSTANCE = new MessageManager();
    }

    public static MessageManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MessageManager() {
        center = new MessageCenter();
    }

    public void setActive(boolean isActive) {
    }

    public synchronized void connect(String uri, boolean reconnect, MessageCenter.Listener listener) {
        if (center != null) {
            center.connectUrl(uri, reconnect, listener);
        }
    }

    public synchronized boolean isConnected() {
        return center != null && center.isConnected();
    }

    public synchronized void disconnect() {
        if (center != null) {
            center.stop();
        }
    }

    public void sendRequest(final String token, boolean openAccount, final ResponseCallback callback) {
        JSONObject request = ChatMessageBuilder.buildLoginRequest(token, openAccount);
        if (request != null && center != null) {
            center.send(request, new DelegatingCallback(callback));
        } else if (callback != null) {
            callback.onResponse(ChatMessageBuilder.buildResultResponse(-404));
        }
    }
}
