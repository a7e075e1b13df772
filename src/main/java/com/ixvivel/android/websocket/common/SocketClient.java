/*
 * Wraps a room-bound SocketChannel: the constructor builds an anonymous channel subclass that
 * forwards data, errors and state callbacks to the current SocketListener, and send wraps each
 * request callback in ResponseCallback. When the channel reports onStart and close has not been
 * called, a one-shot HeartbeatTask is scheduled on the shared Timer after the remotely configured
 * delay; its run calls sendHeartbeat, which resubscribes the channel. close cancels that timer and
 * sets closed so no further task is scheduled, and retryCount counts scheduled attempts until
 * close resets it to zero.
 */
package com.ixvivel.android.websocket.common;

import android.text.TextUtils;

import app.util.CommonUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.settings.RemoteConfig;
import app.chat.protocol.ChatMessageBuilder;
import app.chat.protocol.SocketChannel;

import java.util.Timer;

import org.json.JSONObject;

public class SocketClient {
	
	private SocketChannel webSocket;
	private SocketListener listener;
	protected int retryCount = 0;
	private boolean closed = false;
	private Timer timer = new Timer();

	public SocketClient(String room_id, SocketListener listener) {
		// An empty or null room_id returns here, leaving webSocket and listener null, so
		// isConnected and isOpen return false and send answers a non-null callback with a -404
		// result.
		if (TextUtils.isEmpty(room_id)) {
			return;
		} 
		this.listener = listener;
		webSocket = new SocketChannel(room_id) {
			@Override
			public void onData(String message) {
				// Exceptions thrown by the listener while handling a message are caught and
				// printed so they do not propagate into the channel.
				try {
					if (SocketClient.this.listener != null)
						SocketClient.this.listener.onMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String error) {
				if (SocketClient.this.listener != null)
					SocketClient.this.listener.onError(error);
			}

			@Override
			public void onStart() {
				if (SocketClient.this.listener != null)
					SocketClient.this.listener.onClose();
				// reconnect after the remotely configured delay unless closed on purpose
				if (!closed) {
					retryCount++;
					timer.schedule(new HeartbeatTask(SocketClient.this), RemoteConfig.getInstance().getWxReconnTime());
				}
			}

			@Override
			public void onStop() {
				if (SocketClient.this.listener != null)
					SocketClient.this.listener.onOpen();
			}
		};
	}

	public boolean isConnected() {
		return webSocket != null && webSocket.isSubscribed();
	}
	
	public boolean isOpen() {
		return webSocket != null && webSocket.isAvailable();
	}

	public void close() {
		// A cancelled Timer cannot take new tasks, and closed stays true, so a closed client never
		// schedules another resubscribe; a new SocketClient is needed.
		timer.cancel();
		retryCount = 0;
		closed = true;
		if (webSocket != null) {
			webSocket.unsubscribe();
		}
	}

	public void sendHeartbeat() {
		if (webSocket != null) {
			webSocket.resubscribe();
		}
	}
	
	public int getRetryCount() {
		return retryCount;
	}

	/**
	 * With a live channel, a null requestJson sends nothing and the callback is never invoked.
	 */
	public void send(final JSONObject requestJson, final SocketChannel.Callback2 callback) {
		if (webSocket != null) {
			if (requestJson != null) {
				String data = requestJson.toString();
				webSocket.subscribe(data, new ResponseCallback(callback));
			}
		} else if (callback != null) {
			callback.onResult(ChatMessageBuilder.buildResultResponse(-404));
		}
	}

	public void setListener(SocketListener listener) {
		this.listener = listener;
	}

	/**
	 * Checks every response before handing it on: rst 1111 triggers CommonUtils.restartIfNeeded
	 * with the app context, and the caller's callback still receives the response afterwards.
	 */
	private class ResponseCallback implements SocketChannel.Callback2 {
		private SocketChannel.Callback2 callback;
		ResponseCallback(SocketChannel.Callback2 callback) {
			this.callback = callback;
		}

		@Override
		public void onResult(JSONObject response) {
			if (response.optInt("rst") == 1111) {
				CommonUtils.restartIfNeeded(AppInitHelper.getContext());
			}
			if (callback != null) {
				callback.onResult(response);
			}
		}
	}

}
