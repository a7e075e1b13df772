/*
 * Handles connection, error and bitrate callbacks from the stream SDK for an RTMPPusher, reading
 * and writing its shared fields (paused, connecting, countdownTimer) under its lock. A connection
 * result of 0 marks the stream live, cancels any retry countdown, resets failure tracking and
 * starts monitoring and recording. Any other result starts a 13-second retry window with
 * reconnects, and a failure after that window ends becomes push error 1. Bitrate changes are
 * applied only while paused is true. Each non-empty callback returns at once when the inner pusher
 * is null.
 */
package com.ixvivel.android.modules.livepusher.pushdelegate.pusher;

import com.pribevel.android.R;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.analytics.AppLogger;
import app.log.Logger;
import app.session.QuicPlayFailTracker;
import app.session.UserSession;
import app.stream.callback.StreamCallback;
import app.util.common.AppUtils;

class PushConnectionListener implements StreamCallback {
    final RTMPPusher pusher;

    PushConnectionListener(RTMPPusher pusher) {
        this.pusher = pusher;
    }

    @Override
    public void onProgress(int result) {
        if (this.pusher.pusher == null) {
            return;
        }

        String message = AppUtils.concatStringInt("onOpenConnectionResult:", result);
        Logger.error(message);
        synchronized (this.pusher.lock) {
            // paused becomes true only for result 0, the success case; onParamsChanged later uses
            // it to tell whether the stream is connected.
            this.pusher.paused = result == 0;
            this.pusher.getActivity().hideProgress();
            if (this.pusher.paused) {
                this.handleConnectionSuccess();
            } else {
                this.handleConnectionFailure(result);
            }
        }
    }

    private void handleConnectionSuccess() {
        // A successful connection ends any retry window started by handleConnectionFailure.
        this.pusher.postEventId(8204);
        if (this.pusher.countdownTimer != null) {
            this.pusher.countdownTimer.cancel();
            this.pusher.countdownTimer = null;
        }

        // Only transportMode 1 keeps a failure count in QuicPlayFailTracker, and a success clears
        // it.
        if (this.pusher.transportMode == 1) {
            QuicPlayFailTracker.getInstance().resetStreamFailCount();
        }

        this.pusher.refreshBitrateState();
        this.pusher.connecting = false;
        this.pusher.lastCheckTime = System.currentTimeMillis();
        // startTime is a one-shot marker: the show-done event is logged once with the elapsed
        // milliseconds, then startTime is zeroed so later reconnects do not log it again; if
        // elapsed is not positive, the marker is kept.
        if (this.pusher.startTime > 0L) {
            long elapsed = System.currentTimeMillis() - this.pusher.startTime;
            if (elapsed > 0L) {
                AppLogger.logShowDone(this.pusher.getActivity(), String.valueOf(UserSession.getUserId()), "succ", String.valueOf(elapsed));
                this.pusher.startTime = 0L;
            }
        }

        // Reports the connection as good (true); the final-failure path reports false.
        this.pusher.pushDelegateHelper.reportPoorConnection(this.pusher.getActivity(), true);
        if (this.pusher.pusherMonitor != null) {
            this.pusher.pusherMonitor.start();
        }

        this.pusher.startLiveRecord();
    }

    /**
     * Three cases, chosen by the countdown state. With no timer, a retry window starts. With an
     * active timer, a reconnect follows after 500 ms. With an inactive timer, the failure is final
     * and becomes push error 1.
     */
    private void handleConnectionFailure(int result) {
        // Bitrate state is reset to 0 on every failure, before the retry decision.
        this.pusher.adjustBitrateState(0, false, false);
        if (this.pusher.countdownTimer != null) {
            if (this.pusher.countdownTimer.active) {
                // Once remainingMillis drops below 7000, a poor-network toast is shown and the
                // connection is marked poor. This happens once per window, because connecting
                // stays true until a success clears it.
                if (!this.pusher.connecting && this.pusher.countdownTimer.remainingMillis < 7000L) {
                    this.pusher.connecting = true;
                    RTMPPusher rtmpPusher = this.pusher;
                    rtmpPusher.showToast(rtmpPusher.getActivity().getStringById(R.string.push_reconnect_by_poor_network));
                    this.pusher.pushDelegateHelper.markPoorConnection();
                }

                // The reconnect is delayed 500 ms and checks the inner pusher again when it runs,
                // since the pusher may have been cleared in the meantime.
                this.pusher.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PushConnectionListener.this.pusher.pusher != null) {
                            PushConnectionListener.this.pusher.pusher.reconnect();
                        }

                    }
                }, 500L);

            } else {
                // A final failure is recorded by transport: the tracker for mode 1, or a tcp_log
                // event with the result code for mode 0.
                if (this.pusher.transportMode == 1) {
                    QuicPlayFailTracker.getInstance().recordStreamFailure(result);
                } else if (this.pusher.transportMode == 0) {
                    AppLogger.logEvent4(AppInitHelper.getContext(), "tcp_log", null, null, null, "stream_fail", String.valueOf(result));
                }

                this.pusher.onPushError(1);
                this.pusher.pushDelegateHelper.reportPoorConnection(this.pusher.getActivity(), false);
            }
        } else {
            // A retry window starts only while the activity is visible; otherwise nothing beyond
            // the bitrate reset happens.
            if (this.pusher.isActivityVisible()) {
                Logger.error("onWriteError retry timetask start.....");
                // The window is 13000 ms with 1000 ms ticks. The preview is muted and a reconnect
                // is issued at once, and later failures inside the window take the active-timer
                // branch.
                this.pusher.countdownTimer = new RTMPPusher.CountdownTimer(13000L, 1000L);
                this.pusher.countdownTimer.start();
                this.pusher.setPreviewMuted(true);
                if (this.pusher.pusher != null) {
                    this.pusher.pusher.reconnect();
                }
            }

        }
    }

    @Override
    public void onSizeChanged(int type, int code) {
        if (this.pusher.pusher == null) {
            return;
        }

        // Only type 1 with code 28 starts the network watch; every other pair is ignored.
        if (type == 1) {
            if (code == 28) {
                Logger.error("onWriteError retry timetask start.....");
                this.pusher.startNetworkWatch();
            }
        }
    }

    @Override
    public void onParamsChanged(int bitrate, boolean changed, int max, float step) {
        if (this.pusher.pusher == null) {
            return;
        }

        if (this.pusher.paused) {
            synchronized (this.pusher.lock) {
                Logger.error("onChangeMediaCodeParamCallback, bitrate " + bitrate);
                // A bitrate callback also cancels any pending retry countdown.
                if (this.pusher.countdownTimer != null) {
                    this.pusher.countdownTimer.cancel();
                    this.pusher.countdownTimer = null;
                }

                // paused is checked again inside the lock because onProgress may change it after
                // the unlocked check; a bitrate of zero or less is not applied.
                if (this.pusher.pusher != null && this.pusher.paused && bitrate > 0) {
                    this.pusher.pusher.setBitrate(bitrate);
                }
            }

            // adjustBitrateState runs outside the lock and passes true as its third argument,
            // where the failure path passes false.
            this.pusher.adjustBitrateState(bitrate, changed, true);
        }
    }

    @Override
    public void onReady() {
        if (this.pusher.pusher == null) {
            return;
        }

        synchronized (this.pusher.lock) {
            // An onReady callback is always reported as push error 2, under the lock.
            this.pusher.onPushError(2);
        }
    }

    @Override
    public void onStateChanged(int state) {
    }
}
