/*
 * Send-side counterpart of ReceiveRankFragment for BaseTotalRankFragment. It loads day and week
 * pages by offset alone, with no user or session values, and leaves hourly loading and hourly
 * refresh empty. Its log events carry the "user" tag, and isRecvMode returns false.
 */
package com.ixvivel.android.modules.liveroom.giftrank.totalrank;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.annotation.ViewPagerAware;
import com.ixvivel.android.protocols.LiveRoomProtocol;

import app.analytics.AppLogger;

import java.util.HashMap;
import java.util.Map;

@ViewPagerAware
public class SendRankFragment extends BaseTotalRankFragment {

    @Override
    public String getDailyRankName() {
        return getString(R.string.rank_send_day_no_rank_tips);
    }

    /**
     * No hourly list is loaded for senders, though hourly event codes are still returned below.
     */
    @Override
    protected void loadHourRank() {
    }

    @Override
    public String getWeeklyRankName() {
        return getString(R.string.rank_send_week_no_rank_tips);
    }

    @Override
    public void refreshHourRank() {
    }

    @Override
    public void refreshDailyRank() {
        // "site" is "1" for the daily list and "2" for the weekly one, as in ReceiveRankFragment.
        Map<String, String> logParam = new HashMap<>();
        logParam.put("site", "1");
        AppLogger.logEvent(activity, "me", "Ranking", "user" ,logParam);
    }

    @Override
    public void refreshWeeklyRank() {
        Map<String, String> logParam = new HashMap<>();
        logParam.put("site", "2");
        AppLogger.logEvent(activity, "me", "Ranking", "user" ,logParam);
    }

    @Override
    protected void loadDailyRank(int offset, int limit) {
        // Only the offset varies between calls; the page size is fixed at 100 and no user id is
        // sent, unlike the receive loaders.
        new LiveRoomProtocol().loadDaySendRank(offset, 100);
    }

    @Override
    protected void loadWeeklyRank(int offset, int limit) {
        new LiveRoomProtocol().loadSendRankPage(offset, 100);
    }

    @Override
    public int getDailyRankEventCode() {
        // Fixed codes per list and outcome, none shared with ReceiveRankFragment's.
        return 45303;
    }

    @Override
    public int getDailyFailEventCode() {
        return 45304;
    }

    @Override
    public int getWeeklyRankEventCode() {
        return 45305;
    }

    @Override
    public int getWeeklyFailEventCode() {
        return 45306;
    }

    @Override
    public int getHourRankEventCode() {
        return 45382;
    }

    @Override
    public int getHourFailEventCode() {
        return 45383;
    }

    @Override
    protected boolean isRecvMode() {
        // false tells BaseTotalRankFragment this page shows sent gifts.
        return false;
    }
}
