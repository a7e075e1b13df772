package com.ixvivel.android.modules.main.message;

/**
 * Hears the message-center socket open, close and fail.
 */
public interface SocketConnectCallback {

    void onSocketOpen(boolean reconnect);

    void onSocketClose(boolean reconnect, int code, String reason, boolean remote);

    void onSocketError(Exception ex);
}
