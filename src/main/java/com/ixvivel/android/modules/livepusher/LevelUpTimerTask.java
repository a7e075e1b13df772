/*
 * Runs on the Timer thread each tick and, while the owner's activity is active, posts
 * ShowLevelUpRunnable to the UI thread.
 */
package com.ixvivel.android.modules.livepusher;

import java.util.TimerTask;

class LevelUpTimerTask extends TimerTask {
    final LevelUpDelegate owner;

    class ShowLevelUpRunnable implements Runnable {
        ShowLevelUpRunnable() {
        }

        @Override
        public final void run() {
            // Checked again because the activity can stop being active between posting and
            // running.
            if (LevelUpTimerTask.this.owner.isActivityActive()) {
                LevelUpDelegate.showPendingLevelUp(LevelUpTimerTask.this.owner);
            }
        }
    }

    LevelUpTimerTask(LevelUpDelegate levelUpDelegate) {
        this.owner = levelUpDelegate;
    }

    @Override
    public final void run() {
        if (this.owner.isActivityActive()) {
            this.owner.getActivity().runOnUiThread(new ShowLevelUpRunnable());
        }
    }
}
