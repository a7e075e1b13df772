/*
 * Keeps process-wide timing state for the invite prompt and for page visit analytics. Screen
 * callbacks stamp start and end times with System.currentTimeMillis(). On exit, a start/end pair
 * becomes whole seconds, a visit_time event is logged for liveroom, list or homepage, and the pair
 * is zeroed. Play and liveroom stamps are keyed to currentPage: a stop, exit or page-name call for
 * a different page runs resetState instead of recording. shouldShowInviteDialog combines the
 * settings switch, current playback, the remote show interval since markInviteShown, and the top
 * watched entries from LocalWatchTimeTracker.
 */
package com.ixvivel.android.modules.main.invite_watch;

import app.settings.RemoteConfig;
import app.analytics.AppLogger;
import app.log.Logger;
import app.prefs.PrefsProvider;
import app.util.common.AppUtils;

import com.ixvivel.android.common.helper.image.AppInitHelper;
import com.ixvivel.android.modules.liveroom.float_window.FloatWindowManager;
import com.ixvivel.android.modules.liveroom.video.statistics_local.LocalWatchTimeTracker;
import com.ixvivel.android.modules.liveroom.video.statistics_local.WatchTimeRecord;
import com.ixvivel.android.modules.playback.player_v2.VideoPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InviteHostManager {
    private long homepageEndTime;
    private long homepageStartTime;
    private long listEndTime;
    private long listStartTime;
    private long liveroomEndTime;
    private long liveroomStartTime;
    private long playEndTime;
    private long playStartTime;
    private String pageName;
    private boolean inviteDialogEnabled;
    private int currentPage;
    /**
     * Zero means no prompt has been shown in this process, which turns the interval check off.
     */
    private long lastInviteTime = 0;

    /**
     * Holder idiom: the static field is built once, on the first getInstance call, through JVM
     * class initialization.
     */
    private static class InstanceHolder {
        static final InviteHostManager instance = new InviteHostManager();

        private InstanceHolder() {
        }
    }

    private InviteHostManager() {
        // The returned instance is discarded; the call only makes sure the tracker exists before
        // this manager uses it.
        LocalWatchTimeTracker.getInstance();
        // Reads the stored switch with true as default, so a missing preference enables the
        // prompt; setInviteDialogEnabled later changes only this in-memory copy.
        this.inviteDialogEnabled = ((Boolean) PrefsProvider.getSettingPrefs().getPreference(AppInitHelper.getContext(), "HOST_INVITE_DIALOG_KEY", Boolean.valueOf(true))).booleanValue();
    }

    public static InviteHostManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Checks run in order and the first failing one returns false. Interval example: a remote
     * value of 300 becomes 300000 ms, so a prompt shown 100 s ago suppresses a new one; a value of
     * 0 or no earlier prompt skips the check.
     */
    public boolean shouldShowInviteDialog() {
        Logger.debug(AppUtils.newBuilderString("ooo isHostInviteDialog: ").append(this.inviteDialogEnabled).toString(), new Object[0]);
        if (!this.inviteDialogEnabled) {
            Logger.debug("InviteHost", "不显示：setting总开关关闭", null);
            return false;
        }
        if (FloatWindowManager.getInstance().isPlaying() || VideoPlayer.getInstance().isPlayingState()) {
            Logger.debug("InviteHost", "不显示：直播播放中 或 回放播放中", null);
            return false;
        }
        long showInterval = RemoteConfig.getInstance().getShowInterval() * 1000L;
        long jCurrentTimeMillis = System.currentTimeMillis();
        if (jCurrentTimeMillis > 0 && this.lastInviteTime > 0 && showInterval > 0 && jCurrentTimeMillis - this.lastInviteTime < showInterval) {
            Logger.debug("InviteHost", "不显示：时间间隔小于" + showInterval, null);
            return false;
        }
        // Suppresses the prompt when every returned entry has total above 60. An empty list also
        // leaves allWatchedLong true and suppresses it, while a null list or any entry of 60 or
        // less lets it through.
        List<WatchTimeRecord.WatchTimeEntity> top3Data = LocalWatchTimeTracker.getInstance().getTopWatched();
        if (top3Data != null) {
            boolean allWatchedLong = true;
            Iterator<WatchTimeRecord.WatchTimeEntity> it = top3Data.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                if (it.next().total <= 60) {
                    allWatchedLong = false;
                    break;
                }
            }
            if (allWatchedLong) {
                Logger.debug("InviteHost", "不显示：已观看3个以上主播，且时间都在1分钟以上", null);
                return false;
            }
        }
        return true;
    }

    /**
     * Starts a new play period on the given page and clears the liveroom pair, so an earlier
     * liveroom stamp cannot pair with a later exit.
     */
    public void onPlayStart(int page) {
        this.currentPage = page;
        this.playStartTime = System.currentTimeMillis();
        this.playEndTime = 0L;
        this.liveroomStartTime = 0L;
        this.liveroomEndTime = 0L;
    }

    /**
     * Only the page that owns the current state records an exit; any other page wipes the state.
     * Example: start 10000 and end 75500 give 65 s after integer division. If no start was
     * stamped, liveroomEndTime stays set and nothing is logged.
     */
    public void onLiveroomExit(int page) {
        if (this.currentPage == page) {
            this.liveroomEndTime = System.currentTimeMillis();
            if (this.liveroomEndTime > 0 && this.liveroomStartTime > 0 && this.liveroomEndTime > this.liveroomStartTime) {
                long j = (this.liveroomEndTime - this.liveroomStartTime) / 1000;
                Map<String, String> map = new HashMap<>();
                map.put("time", String.valueOf(j));
                AppLogger.logEvent2(AppInitHelper.getContext(), "visit_time", "base", "liveroom", map);
                this.liveroomStartTime = 0L;
                this.liveroomEndTime = 0L;
                return;
            }
            return;
        }
        resetState();
    }

    /**
     * Also sets currentPage, so a later exit for this same page will match.
     */
    public void onLiveroomEnter(int page) {
        this.currentPage = page;
        this.liveroomStartTime = System.currentTimeMillis();
    }

    public void setCurrentPage(int page) {
        this.currentPage = page;
    }

    public void setInviteDialogEnabled(boolean enabled) {
        this.inviteDialogEnabled = enabled;
    }

    /**
     * Stores the name only for the current page; on a mismatch the timing state is cleared and
     * pageName keeps its old value.
     */
    public void setPageName(int page, String pageName) {
        if (this.currentPage == page) {
            this.pageName = pageName;
        } else {
            resetState();
        }
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    /**
     * resetState sets currentPage to 0, so this is false after any reset.
     */
    public boolean isPageActive() {
        return this.currentPage > 0;
    }

    /**
     * Stamps the play end that getPlayDuration reads; a mismatched page resets instead.
     */
    public void onPlayStop(int page) {
        if (this.currentPage == page) {
            this.playEndTime = System.currentTimeMillis();
        } else {
            resetState();
        }
    }

    public void onListEnter() {
        this.listStartTime = System.currentTimeMillis();
    }

    public void onHomepageEnter() {
        this.homepageStartTime = System.currentTimeMillis();
    }

    /**
     * The end is stamped only when a start exists, so an exit without an enter logs nothing.
     * resetState runs on every exit, whether or not an event was logged.
     */
    public void onListExit() {
        if (this.listStartTime > 0) {
            this.listEndTime = System.currentTimeMillis();
        }
        long endTime = this.listEndTime;
        if (endTime > 0) {
            long startTime = this.listStartTime;
            if (startTime > 0 && endTime > startTime) {
                long seconds = (endTime - startTime) / 1000;
                Map<String, String> map = new HashMap<>();
                map.put("time", String.valueOf(seconds));
                AppLogger.logEvent2(AppInitHelper.getContext(), "visit_time", "base", "list", map);
                this.listStartTime = 0L;
                this.listEndTime = 0L;
            }
        }
        resetState();
    }

    /**
     * Same flow as onListExit, using the homepage pair and the homepage label.
     */
    public void onHomepageExit() {
        if (this.homepageStartTime > 0) {
            this.homepageEndTime = System.currentTimeMillis();
        }
        long endTime = this.homepageEndTime;
        if (endTime > 0) {
            long startTime = this.homepageStartTime;
            if (startTime > 0 && endTime > startTime) {
                long seconds = (endTime - startTime) / 1000;
                Map<String, String> map = new HashMap<>();
                map.put("time", String.valueOf(seconds));
                AppLogger.logEvent2(AppInitHelper.getContext(), "visit_time", "base", "homepage", map);
                this.homepageStartTime = 0L;
                this.homepageEndTime = 0L;
            }
        }
        resetState();
    }

    public String getPageName() {
        return this.pageName;
    }

    /**
     * Returns milliseconds, not seconds. It is 0 while either stamp is unset or the end is not
     * after the start, for example before onPlayStop.
     */
    public long getPlayDuration() {
        long j = this.playEndTime;
        if (j <= 0 || this.playStartTime <= 0 || j <= this.playStartTime) {
            return 0L;
        }
        return j - this.playStartTime;
    }

    /**
     * Sets the time that the interval check in shouldShowInviteDialog measures from.
     */
    public void markInviteShown() {
        this.lastInviteTime = System.currentTimeMillis();
    }

    /**
     * Clears the page and the play and liveroom pairs; the list and homepage stamps, pageName and
     * lastInviteTime are kept.
     */
    public void resetState() {
        this.currentPage = 0;
        this.playStartTime = 0L;
        this.playEndTime = 0L;
        this.liveroomStartTime = 0L;
        this.liveroomEndTime = 0L;
    }
}
