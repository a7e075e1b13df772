package com.ixvivel.android.modules.main.rate;

import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.log.Logger;
import app.prefs.PrefsProvider;

/**
 * This class for manage the rate preference
 *
 */
public class RateManager {

    /**
     * The instance is created on the first getInstance call, made thread-safe by class
     * initialization.
     */
    static class SingletonHolder {
        static final RateManager INSTANCE = new RateManager();
    }

    private final String tag = RateManager.class.getSimpleName();

    /**
     * App launch count
     */
    private int startCount = 0;
    /**
     * start interval count
     */
    private int startInterval = 0;
    /**
     * Has commit to google app store
     */
    private boolean hasCommitted = false;
    /**
     * rate dialog show times
     */
    private int dialogShowTimes = 0;
    /**
     * is top up success
     */
    private boolean topUp = false;
    /**
     * is withdraw success
     */
    private boolean withdraw = false;

    /**
     * Get the instance of {@link RateManager}
     *
     * @return the instance
     */
    public static RateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private RateManager() {
    }

    /**
     * Check if rate dialog exhaust
     *
     * @return true if is exhausted, otherwise false
     */
    public boolean isRateDialogExhausted() {
        // dialogShowTimes grows by one in every reset, so the dialog stops after its third
        // display.
        return hasCommitted || dialogShowTimes >= 3;
    }

    /**
     * Load state preference
     */
    public void loadState() {
        hasCommitted = (Boolean) PrefsProvider.getAppPrefs().getValue(AppInitHelper.getContext(), "main_rate_has_commit", false);
        dialogShowTimes = (Integer) PrefsProvider.getAppPrefs().getValue(AppInitHelper.getContext(), "main_rate_dialog_show_times", 0);

        topUp = (Boolean) PrefsProvider.getAppPrefs().getValue(AppInitHelper.getContext(), "main_rate_top_up", false);
        withdraw = (Boolean) PrefsProvider.getAppPrefs().getValue(AppInitHelper.getContext(), "main_rate_withdraw", false);

        startCount = (Integer) PrefsProvider.getAppPrefs().getValue(AppInitHelper.getContext(), "main_rate_start_count", 0);
        // Both counters are raised and saved on every load, so each call stands for one launch.
        startCount++;

        // The default 5 plus the increment gives 6 on the first load, so the interval check passes
        // before any display. After reset stores 0, loads give 1, 2, ... and the check passes
        // again on the fifth load.
        startInterval = (Integer) PrefsProvider.getAppPrefs().getValue(AppInitHelper.getContext(), "main_rate_start_interval", 5);
        startInterval++;

        PrefsProvider.getAppPrefs().putValue(AppInitHelper.getContext(), "main_rate_start_count", startCount);
        PrefsProvider.getAppPrefs().putValue(AppInitHelper.getContext(), "main_rate_start_interval", startInterval);

        Logger.error(tag, "是否充值成功  " + topUp +
                " 是否提现成功 " + withdraw +
                " 打开次数 " + startCount +
                " 打开间隔 " + startInterval +
                " 已经显示的次数 " +  dialogShowTimes +
                " 是否已提交 " + hasCommitted, null);

    }

    public boolean isStartIntervalReached() {
        return startInterval >= 5;
    }

    /**
     * Any one trigger is enough. startCount restarts from 0 after reset, so without a top-up or
     * withdraw ten more loads are needed.
     */
    public boolean isEngaged() {
        return topUp ||
                withdraw ||
                startCount >= 10;
    }

    /**
     * Mark top up success
     */
    public void markTopUp() {
        topUp = true;
        PrefsProvider.getAppPrefs().putValue(AppInitHelper.getContext(), "main_rate_top_up", true);
    }

    /**
     * Mark withdraw success
     */
    public void markWithdraw() {
        withdraw = true;
        PrefsProvider.getAppPrefs().putValue(AppInitHelper.getContext(), "main_rate_withdraw", true);
    }

    /**
     * Mark has committed
     */
    public void markCommitted() {
        // Only the stored flag is written. isRateDialogExhausted reads the field, which takes the
        // new value on the next loadState.
        PrefsProvider.getAppPrefs().putValue(AppInitHelper.getContext(), "main_rate_has_commit", true);
    }

    /**
     * Reset data:
     *      1. set top up to false
     *      2. set withdraw to false
     *      3. set startCount to 0
     *      4. set startInterval to 0
     *      5. dialog show times + 1
     */
    public void reset() {
        Logger.error(tag, "重置数据", null);

        topUp = false;
        withdraw = false;
        startCount = 0;
        // Stored as 0 and raised by loadState, so the next launch reads startCount 1 and
        // startInterval 1.
        startInterval = 0;

        PrefsProvider.getAppPrefs().putValue(AppInitHelper.getContext(), "main_rate_top_up", false);
        PrefsProvider.getAppPrefs().putValue(AppInitHelper.getContext(), "main_rate_withdraw", false);
        PrefsProvider.getAppPrefs().putValue(AppInitHelper.getContext(), "main_rate_start_count", 0);
        PrefsProvider.getAppPrefs().putValue(AppInitHelper.getContext(), "main_rate_start_interval", 0);

        dialogShowTimes++;
        PrefsProvider.getAppPrefs().putValue(AppInitHelper.getContext(), "main_rate_dialog_show_times", dialogShowTimes);

    }

}
