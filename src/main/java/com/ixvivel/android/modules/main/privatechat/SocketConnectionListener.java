package com.ixvivel.android.modules.main.privatechat;

/**
 * What ObnoTroClient tells the owner of a private chat connection: open, close and error.
 */
public interface SocketConnectionListener {

    void onOpen();

    void onClose(int code, String reason, boolean remote);

    void onError(Exception ex);
}
