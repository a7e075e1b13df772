/*
 * Ticks the VS countdown. A java.util.Timer runs this task on its own thread, and each run posts
 * work to the countdown TextView's UI thread, where the remaining time is recomputed from the
 * match end time and displayed.
 */
package com.ixvivel.android.modules.liveroom.common_activity;

import app.util.CommonUtils;
import com.ixvivel.android.websocket.room_im.entity.ChatActivityEntity;

import java.util.TimerTask;

class VsCountdownTask extends TimerTask {
    final VsActivityDelegate delegate; 

    VsCountdownTask(VsActivityDelegate delegate) {
        this.delegate = delegate; 
    }

    @Override
    public void run() {
        delegate.vsCountdownText.post(new Runnable() {
            @Override
            public void run() {
                ChatActivityEntity.VsContent match = delegate.getMatch();
                // A cleared match counts as zero time left, so after reset the text shows zero and
                // the timer stops.
                long remainingMillis = match != null ? CommonUtils.getRemainingMillis(match.endTime) : 0;
                if (remainingMillis > 0) {
                    if (delegate.vsCountdownText != null) {
                        delegate.vsCountdownText.setText(CommonUtils.formatHms(remainingMillis));
                    }
                }
                else {
                    if (delegate.vsCountdownText != null) {
                        delegate.vsCountdownText.setText(CommonUtils.formatHms(0));
                    }
                }

                if (remainingMillis <= 0) { // 各处按照 endTime 凭时间判断是否结束；
                    delegate.stopCountdown();
                }
            }
        });
    }
}
