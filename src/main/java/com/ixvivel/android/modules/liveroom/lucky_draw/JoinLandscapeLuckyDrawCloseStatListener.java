/*
 * Handles the close tap on the landscape join dialog by logging an analytics close event and then
 * dismissing the dialog, whether or not anything was logged.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.view.View;

import app.analytics.AppLogger;

import java.util.HashMap;
import java.util.Map;

class JoinLandscapeLuckyDrawCloseStatListener implements View.OnClickListener {
    private final JoinLuckyDrawLandscapeDialog joinLuckyDrawDialog;

    JoinLandscapeLuckyDrawCloseStatListener(JoinLuckyDrawLandscapeDialog joinLuckyDrawDialog) {
        this.joinLuckyDrawDialog = joinLuckyDrawDialog;
    }

    @Override
    public void onClick(View v) {
        // Only a joinStatus of 0 logs the event; the live type and subtype come from static fields
        // on RoomLuckyDrawDelegate, turned into strings.
        if (joinLuckyDrawDialog.joinStatus == 0) {
            String liveType = String.valueOf(RoomLuckyDrawDelegate.liveType);
            String liveSubtype = String.valueOf(RoomLuckyDrawDelegate.liveSubtype);
            Map<String, String> map = new HashMap<>();
            map.put("live_type", liveType);
            map.put("live_subtype", liveSubtype);
            AppLogger.logEvent(joinLuckyDrawDialog.getActivity(), "liveroom", "userluckdraw", "close",
                    map);
        }
        joinLuckyDrawDialog.dismissAllowingStateLoss();
    }
}
