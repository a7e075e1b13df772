package com.ixvivel.android.modules.liveroom.lucky_draw;

import app.log.Logger;

import java.util.TimerTask;

/**
 * Periodic check that reconnects the lucky draw socket, holding the delegate's lock so it cannot interleave
 * with other code using that lock.
 */
class SocketCheckTask extends TimerTask {
    final RoomLuckyDrawDelegate delegate;

    SocketCheckTask(RoomLuckyDrawDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        synchronized (this.delegate.lock) {
            RoomLuckyDrawDelegate roomLuckyDrawDelegate = this.delegate;
            // Nothing happens once the delegate stops running, and a null socket is left alone.
            if (roomLuckyDrawDelegate.isActive()) {
                String tag = roomLuckyDrawDelegate.tag;
                Logger.debug(tag, "startCheckSocketConnectionTimer()->try", null);
                // Reconnect only when the socket is neither connected nor connecting
                if (!(roomLuckyDrawDelegate.websocket == null || roomLuckyDrawDelegate.websocket.isConnected() || roomLuckyDrawDelegate.websocket.isOpen())) {
                    roomLuckyDrawDelegate.connectLuckyDrawSocket();
                    String tag2 = roomLuckyDrawDelegate.tag;
                    Logger.debug(tag2, "startCheckSocketConnectionTimer()->do", null);
                }
            }
        }
    }
}
