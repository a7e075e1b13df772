/*
 * Polls the server for whether the current user is live, every 30 seconds after a first 30-second
 * delay, and hands each reply to LiveStateCallback. That callback reads and writes the
 * package-private fields here. requestPending keeps at most one request open, and the ticks run on
 * the Timer's own thread.
 */
package com.ixvivel.android.modules.gamelive.mobile_game;

import com.ixvivel.android.modules.livepusher.pushdelegate.pusher.RTMPPusher;
import com.ixvivel.android.protocols.UserProtocol;

import app.session.UserSession;

import java.util.Timer;
import java.util.TimerTask;

public class LiveStateChecker {
    RTMPPusher pusher;
    GameLivePusher gameDelegate;
    private Timer timer;
    boolean offlineReported = false;
    boolean requestPending = false;

    public LiveStateChecker(GameLivePusher delegate) {
        this.gameDelegate = delegate;
    }

    public void startChecking() {
        // Calling again while running keeps the existing timer, so ticks never double up.
        if (timer == null) {
            timer = new Timer("LiveStateCheckHelper");
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!requestPending) {
                        requestPending = true;
                        new UserProtocol().fetchLiveUser(UserSession.getUserId(), new LiveStateCallback(LiveStateChecker.this));
                    }
                }
            }, 30 * 1000L, 30 * 1000L);
        }
    }

    public void stopChecking() {
        // Does nothing when not running; otherwise it also resets both flags so a restart begins
        // fresh.
        if (timer != null) {
            timer.cancel();
            timer = null;
            offlineReported = false;
            requestPending = false;
        }
    }
}
