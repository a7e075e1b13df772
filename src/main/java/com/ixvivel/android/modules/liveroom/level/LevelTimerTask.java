/*
 * Runs on the Timer's own thread and hands the work to the activity's UI thread; liveness is
 * checked on both sides because the activity can end between scheduling and running.
 */
package com.ixvivel.android.modules.liveroom.level;

import java.util.TimerTask;

class LevelTimerTask extends TimerTask {
    final LevelUpController owner;

    LevelTimerTask(LevelUpController controller) {
        owner = controller;
    }

    @Override
    public void run() {
        if (!owner.isActivityActive()) {
            return;
        }
        owner.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!owner.isActivityActive()) {
                    return;
                }
                owner.tryShowLevelUp();
            }
        });
    }
}
