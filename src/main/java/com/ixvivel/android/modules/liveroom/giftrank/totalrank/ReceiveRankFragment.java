/*
 * Receive-side gift ranking page. It supplies the daily, weekly and hourly loaders, tip strings,
 * event codes and log events that BaseTotalRankFragment drives. Each loader queries for the user
 * id and token taken from the fragment arguments in onCreate. When those are missing, it falls
 * back to the signed-in UserSession id and country. isRecvMode returns true, which sets it apart
 * from SendRankFragment.
 */
package com.ixvivel.android.modules.liveroom.giftrank.totalrank;

import android.os.Bundle;

import com.pribevel.android.R;
import com.ixvivel.android.common.base.annotation.ViewPagerAware;
import com.ixvivel.android.modules.liveroom.giftrank.totalrank.hour_rank.HourRankLoader;
import com.ixvivel.android.protocols.LiveRoomProtocol;

import app.analytics.AppLogger;
import app.session.UserSession;
import app.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

@ViewPagerAware
public class ReceiveRankFragment extends BaseTotalRankFragment {

    @Override
    public String getDailyRankName() {
        return getString(R.string.rank_receive_day_no_rank_tips);
    }

    @Override
    protected void loadHourRank() {
        // The passed-in user is used only when both values are set. A missing ARG_USER_ID reads as
        // 0 from getInt, so that case drops to the session fallback.
        if(userId > 0 && CommonUtils.isNotEmpty(sessionToken)) {
            new HourRankLoader().loadRank(userId, sessionToken);
        } else {
            // The fallback passes the session country where the other branch passes sessionToken.
            new HourRankLoader().loadRank(UserSession.getUserId(), UserSession.getCountry());
        }
    }

    @Override
    public String getWeeklyRankName() {
        return getString(R.string.rank_receive_week_no_rank_tips);
    }

    @Override
    public void refreshHourRank() {
    }

    @Override
    public void refreshDailyRank() {
        // Only the "site" value differs between the daily ("1") and weekly ("2") log events.
        // "host" marks the receive list; SendRankFragment logs "user" instead.
        Map<String, String> logParam = new HashMap<>();
        logParam.put("site", "1");
        AppLogger.logEvent(activity, "me", "Ranking", "host" ,logParam);
    }

    @Override
    public void refreshWeeklyRank() {
        Map<String, String> logParam = new HashMap<>();
        logParam.put("site", "2");
        AppLogger.logEvent(activity, "me", "Ranking", "host" ,logParam);
    }

    @Override
    protected void loadDailyRank(int offset, int limit) {
        if(userId > 0 && CommonUtils.isNotEmpty(sessionToken)) {
            // Uses the same user-or-session choice as loadHourRank. The page size sent is fixed at
            // 100 and only the offset varies.
            new LiveRoomProtocol().loadDayReceiveRank(userId, sessionToken, offset, 100);
        } else {
            new LiveRoomProtocol().loadDayReceiveRank(UserSession.getUserId(), UserSession.getCountry(), offset, 100);
        }
    }

    @Override
    protected void loadWeeklyRank(int offset, int limit) {
        if(userId > 0 && CommonUtils.isNotEmpty(sessionToken)) {
            new LiveRoomProtocol().loadWeekReceiveRank(userId, sessionToken, offset, 100);
        } else {
            new LiveRoomProtocol().loadWeekReceiveRank(UserSession.getUserId(), UserSession.getCountry(), offset, 100);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate must run before any load call, because every loader reads userId and
        // sessionToken, which are assigned only here. Without arguments nothing is assigned.
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getInt("ARG_USER_ID");
            sessionToken = bundle.getString("ARG_USER_COUNTRY");
        }
    }

    @Override
    public int getDailyRankEventCode() {
        // Each list and outcome returns its own fixed code, and none is shared with
        // SendRankFragment's codes.
        return 45301;
    }

    @Override
    public int getDailyFailEventCode() {
        return 45302;
    }

    @Override
    public int getWeeklyRankEventCode() {
        return 45299;
    }

    @Override
    public int getWeeklyFailEventCode() {
        return 45300;
    }

    @Override
    public int getHourRankEventCode() {
        return 45384;
    }

    @Override
    public int getHourFailEventCode() {
        return 45385;
    }

    @Override
    protected boolean isRecvMode() {
        // true tells BaseTotalRankFragment this page shows received gifts.
        return true;
    }
}
