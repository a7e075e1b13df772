package com.ixvivel.android.modules.livepusher.lucky_draw;

import java.util.TimerTask;

class LuckyDrawRefreshTask extends TimerTask {

    final HostLuckyDrawDelegate host;

    LuckyDrawRefreshTask(HostLuckyDrawDelegate host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Does nothing once the delegate is inactive.
        if (!host.isActivityActive()) {
            return;
        }
        // A new socket address is requested only when socketClient exists and is neither
        // connected nor open.
        if (host.socketClient != null) {
            if (host.socketClient.isConnected()) {
                return;
            }
            if (host.socketClient.isOpen()) {
                return;
            }
            HostLuckyDrawDelegate.reloadSocketAddress(host, null);
        }
    }
}
