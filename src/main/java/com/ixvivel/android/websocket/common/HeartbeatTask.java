/*
 * Timer task whose run asks its SocketClient to send a heartbeat.
 */
package com.ixvivel.android.websocket.common;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
	final SocketClient socket;

	HeartbeatTask(SocketClient socket) {
		this.socket = socket;
	}
	@Override
	public void run() {
		socket.sendHeartbeat();
	}
}
