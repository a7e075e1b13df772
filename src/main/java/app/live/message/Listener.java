package app.live.message;

import com.ixvivel.android.modules.main.message.SocketConnectCallback;

/**
 * A MessageCenter listener: the socket's open, close and error under the names its users give
 * them.
 */
public interface Listener extends MessageCenter.Listener, SocketConnectCallback {

    void onConnected(boolean reconnect);

    void onDisconnected(boolean reconnect, int code, String reason, boolean remote);

    void onError(Exception ex);

    @Override
    default void onSocketOpen(boolean reconnect) {
        onConnected(reconnect);
    }

    @Override
    default void onSocketClose(boolean reconnect, int code, String reason, boolean remote) {
        onDisconnected(reconnect, code, reason, remote);
    }

    @Override
    default void onSocketError(Exception ex) {
        onError(ex);
    }
}
