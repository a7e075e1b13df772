/*
 * Holds at most one pending level-up and shows it in a UserLevelUpDialog when the room allows.
 * Event-bus messages on the main thread record level-ups, toggle the busy, loading, visible,
 * room-ready and forbidden flags, or dismiss the dialog. Once bindView has run, a Timer fires
 * LevelTimerTask after one second and then every five; that task calls tryShowLevelUp on the UI
 * thread, so a level-up waits until every gate opens. onRelease dismisses the dialog and cancels
 * the timer.
 */
package com.ixvivel.android.modules.liveroom.level;

import android.view.View;

import com.pribevel.common.event.EventWrapper;
import com.ixvivel.android.common.base.BaseActivity;
import com.ixvivel.android.modules.liveroom.LiveRoomDelegate;
import com.ixvivel.android.modules.liveroom.topinfo.LiveRoomShareDelegate;
import com.ixvivel.android.modules.liveroom.topinfo.TopInfoDelegate;
import com.ixvivel.android.protocols.entity.AddWatchTimesEntity;

import app.session.UserSession;

import java.util.Timer;

public class LevelUpController extends LiveRoomDelegate {
    /**
     * Guards every read and write of pendingLevelUp.
     */
    private final Object lock = new Object();
    private TopInfoDelegate topInfoDelegate;                    // control popup show
    private LiveRoomShareDelegate shareDelegate;                // control show share dialog
    private Timer timer = null;

    private boolean isBusy = false;
    private boolean isLoading = false;
    private boolean isVisible = true;
    private boolean isRoomReady = false;
    private boolean isForbidden = false;

    private LevelUpInfo pendingLevelUp;
    private UserLevelUpDialog levelUpDialog;

    public LevelUpController(BaseActivity activity, TopInfoDelegate topInfoDelegate, LiveRoomShareDelegate shareDelegate) {
        super(activity);
        this.topInfoDelegate = topInfoDelegate;
        this.shareDelegate = shareDelegate;
    }

    private void dismissLevelUpDialog() {
        if (null != levelUpDialog && levelUpDialog.isShowing()) {
            levelUpDialog.dismiss();
        }
    }

    private LevelUpInfo getPendingLevelUp() {
        synchronized (lock) {
            return this.pendingLevelUp;
        }
    }

    final void tryShowLevelUp() {
        // Every gate must be open, and no share sheet, top popup, level-up dialog or landscape
        // full screen may be showing; otherwise the pending entry waits for the next timer tick
        // five seconds later.
        if (isBusy || isLoading || !isVisible || isPortraitDisplayed() || !isRoomReady || isForbidden) {
            return;
        } else if (shareDelegate != null && shareDelegate.isShareShowing()) {
            return;
        } else if (topInfoDelegate != null && topInfoDelegate.isPopupShowing()) {
            return;
        } else if (levelUpDialog != null && levelUpDialog.isShowing()) {
            return;
        } else if (isLandscape()) {
            // Will return when  landscape full screen Mode is displayed
            return;
        }
        LevelUpInfo info = getPendingLevelUp();
        if (info != null) {
            UserSession.updateLevel(info.newLevel);
            if (levelUpDialog == null) {
                levelUpDialog = new UserLevelUpDialog(getActivity());
            }
            notifyActivity();
            levelUpDialog.showLevelUp(info);
            // Clearing after the dialog is shown means the next event starts a fresh pending entry
            // instead of merging into one already displayed.
            setPendingLevelUp(null);
        }
    }

    @Override
    public void onRelease() {
        dismissLevelUpDialog();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onRelease();
    }

    @Override
    public void onEventBusMainThread(EventWrapper event) {
        if (event == null || !isActivityActive()) {
            return;
        }
        int code = event.getEventCode();
        if (code == 8195) {
            if (isLandscape()) {
                // Will dismiss when  landscape full screen Mode is displayed
                dismissLevelUpDialog();
            }
        } else {
            if (code == 8207) {
                dismissLevelUpDialog();
            } else if (code == 45151) {
                // watch count will return level-up data
                AddWatchTimesEntity data = (AddWatchTimesEntity) event.getData();
                // Only entries with is_level_up equal to 1 become pending; the session level is
                // updated at once, before any dialog appears.
                if (data != null && data.is_level_up == 1) {
                    UserSession.updateLevel(data.new_level);
                    setPendingLevelUp(new LevelUpInfo(data.old_level, data.new_level));
                }
            } else if (code == 8216) {
                LevelUpInfo data = (LevelUpInfo) event.getData();
                if (data != null) {
                    UserSession.updateLevel(data.newLevel);
                    setPendingLevelUp(data);
                }
            } else if (code == 8212) {
                // The event data carries the new flag value as a boxed boolean.
                isBusy = (boolean) event.getData();
            } else if (code == 8211) {
                isLoading = (boolean) event.getData();
            } else if (code == 8197) {
                isVisible = (boolean) event.getData();
            } else if (code == 8198) {
                isRoomReady = true;
            } else if (code == 8217) {
                isRoomReady = false;
            } else if (code == 8223) {
                isForbidden = true;
                dismissLevelUpDialog();
            } else if (code == 8224) {
                isForbidden = false;
            }
        }
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // The null check keeps repeated binds from starting a second timer; onRelease nulls it so
        // a later bind can start a new one.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new LevelTimerTask(this), 1000L, 5000L);
        }
    }

    /**
     * Merges instead of overwriting: with 5 to 6 pending, an incoming 6 to 8 raises it to 5 to 8,
     * an incoming 5 to 6 leaves it alone, and null clears it. With nothing pending the incoming
     * value is stored as is.
     */
    private void setPendingLevelUp(LevelUpInfo pendingLevelUp) {
        synchronized (lock) {
            if (this.pendingLevelUp != null && pendingLevelUp != null && pendingLevelUp.newLevel > this.pendingLevelUp.newLevel) {
                this.pendingLevelUp.newLevel = pendingLevelUp.newLevel;
            } else if (this.pendingLevelUp != null && pendingLevelUp != null) {
                // keep the pending level-up as it is
            } else {
                this.pendingLevelUp = pendingLevelUp;
            }
        }
    }
}
