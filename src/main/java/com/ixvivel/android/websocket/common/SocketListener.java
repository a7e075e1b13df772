/*
 * Callbacks SocketClient forwards from its channel: messages, errors, connection state.
 */
package com.ixvivel.android.websocket.common;

public interface SocketListener {
	
	public void onOpen();
	
	public void onMessage(String message);
	
	public void onClose();
	
	public void onError(String error);

}
