/*
 * Queues a user's level-up and shows it in a dialog when nothing blocks it. Event-bus messages
 * record new levels and set the busy, suppressed and blocked flags. A Timer started in bindView
 * checks, after one second and then every five, whether the dialog may be shown, and the check
 * runs on the UI thread. Reads and writes of the pending level-up go through lock, and unbindView
 * cancels the timer and dismisses the dialog.
 */
package com.ixvivel.android.modules.livepusher;

import android.app.Dialog;
import android.view.View;

import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.common.base.BasePresenter;
import com.ixvivel.android.common.helper.WeakHandler;
import com.ixvivel.android.modules.livepusher.topinfo.TopInfoDelegate;
import com.ixvivel.android.modules.liveroom.level.LevelUpInfo;
import com.ixvivel.android.modules.liveroom.level.UserLevelUpDialog;
import com.ixvivel.android.protocols.entity.AddWatchTimesEntity;

import app.session.UserSession;

import java.util.Timer;

public class LevelUpDelegate extends BasePresenter {
    private final Object lock = new Object();
    private Timer timer = null;
    boolean isBusy = false;
    boolean levelUpSuppressed = false;
    boolean isDialogBlocked = false;
    UserLevelUpDialog levelUpDialog;
    TopInfoDelegate topInfoDelegate;
    private LevelUpInfo pendingLevelUp;

    public LevelUpDelegate(BaseActivity activity, TopInfoDelegate topInfoDelegateInject) {
        super(activity);
        new WeakHandler();
        this.topInfoDelegate = topInfoDelegateInject;
    }

    private void dismissLevelUpDialog() {
        if (this.levelUpDialog != null && this.levelUpDialog.isShowing()) {
            this.levelUpDialog.dismiss();
        }
    }

    final LevelUpInfo getPendingLevelUp() {
        LevelUpInfo levelUpInfo;
        synchronized (this.lock) {
            levelUpInfo = this.pendingLevelUp;
        }
        return levelUpInfo;
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        // The null check keeps a second bindView from starting a second Timer; unbindView clears
        // the field, so a later bindView starts a fresh one.
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new LevelUpTimerTask(this), 1000, 5000);
        }
    }

    @Override
    public void unbindView() {
        dismissLevelUpDialog();
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        super.unbindView();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        // Events are handled only while the activity is active. Each code either sets a flag that
        // showPendingLevelUp checks or, for a level-up report, updates the session level and
        // queues the change.
        if (event != null) {
            if (isActivityActive()) {
                int code = event.getEventCode();
                if (code == 8207) {
                    this.levelUpSuppressed = true;
                    dismissLevelUpDialog();
                } else if (code == 45151) {
                    AddWatchTimesEntity e = (AddWatchTimesEntity) event.getData();
                    // Only reports with is_level_up equal to 1 count; others are ignored.
                    if (e != null && e.is_level_up == 1) {
                        UserSession.updateLevel(e.new_level);
                        setPendingLevelUp(new LevelUpInfo(e.old_level, e.new_level));
                    }
                } else if (code == 8212) {
                    // Expects a non-null Boolean payload for this code.
                    this.isBusy = ((Boolean) event.getData()).booleanValue();
                } else if (code == 8223) {
                    this.isDialogBlocked = true;
                    dismissLevelUpDialog();
                } else if (code == 8224) {
                    this.isDialogBlocked = false;
                }
            }
        }
    }

    // Shows the queued level-up dialog unless something else currently blocks it
    static void showPendingLevelUp(LevelUpDelegate delegate) {
        if (!delegate.isBusy && !delegate.levelUpSuppressed && !delegate.isDialogBlocked) {
            Dialog dialog = delegate.levelUpDialog;
            // One dialog instance is created lazily and reused. The pending entry is cleared only
            // after it reaches the dialog, so a blocked check keeps it queued for the next tick.
            if ((dialog == null || !dialog.isShowing()) && delegate.topInfoDelegate != null) {
                LevelUpInfo info = delegate.getPendingLevelUp();
                if (info != null) {
                    if (delegate.levelUpDialog == null) {
                        delegate.levelUpDialog = new UserLevelUpDialog(delegate.getActivity());
                    }
                    delegate.levelUpDialog.showLevelUp(info);
                    delegate.setPendingLevelUp(null);
                }
            }
        }
    }

    /**
     * Null always overwrites, clearing the queue, and a first entry is stored as given. A later
     * entry with a higher newLevel only raises the pending newLevel and keeps the original
     * oldLevel; an equal or lower one is dropped. For example, pending 3 to 4 followed by 4 to 6
     * becomes 3 to 6.
     */
    private void setPendingLevelUp(LevelUpInfo levelUp) {
        synchronized (this.lock) {
            if (this.pendingLevelUp == null || levelUp == null || levelUp.newLevel <= this.pendingLevelUp.newLevel) {
                if (this.pendingLevelUp == null || levelUp == null) {
                    this.pendingLevelUp = levelUp;
                }
            } else {
                this.pendingLevelUp.newLevel = levelUp.newLevel;
            }
        }
    }
}
