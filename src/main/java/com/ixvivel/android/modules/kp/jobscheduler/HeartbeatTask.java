/*
 * Runs NonoCoreService.sendHeartbeat on the Timer's own thread when the timer armed in
 * onStartCommand fires.
 */
package com.ixvivel.android.modules.kp.jobscheduler;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
    final NonoCoreService service;

    HeartbeatTask(NonoCoreService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.sendHeartbeat();
    }
}
