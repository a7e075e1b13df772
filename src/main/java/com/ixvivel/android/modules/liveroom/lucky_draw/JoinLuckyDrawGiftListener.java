/*
 * Posts the start-draw event from the join dialog, logs an analytics event chosen by the dialog's
 * startDrawType, and dismisses the dialog on every branch.
 */
package com.ixvivel.android.modules.liveroom.lucky_draw;

import android.content.Context;
import android.view.View;

import app.analytics.AppLogger;

import java.util.HashMap;
import java.util.Map;

class JoinLuckyDrawGiftListener implements View.OnClickListener {
    private final JoinLuckyDrawDialog joinLuckyDrawDialog;

    JoinLuckyDrawGiftListener(JoinLuckyDrawDialog joinLuckyDrawDialog) {
        this.joinLuckyDrawDialog = joinLuckyDrawDialog;
    }

    @Override
    public void onClick(View v) {
        // startDrawType is read only after postStartDrawEvent returns, so the logged event matches
        // whatever value the dialog holds at that point.
        joinLuckyDrawDialog.postStartDrawEvent();
        // Type 1 logs a sendgift event with a null parameter map; type 0 logs a copy event with
        // live type and subtype; other values log nothing.
        if (joinLuckyDrawDialog.startDrawType == 1) {
            AppLogger.logEvent((Context) joinLuckyDrawDialog.getActivity(), "liveroom", "userluckdraw", "sendgift",
                    (Map) null);
        } else if (joinLuckyDrawDialog.startDrawType == 0) {
            String liveType = String.valueOf(RoomLuckyDrawDelegate.liveType);
            String liveSubtype = String.valueOf(RoomLuckyDrawDelegate.liveSubtype);
            Map<String, String> map = new HashMap<>();
            map.put("live_type", liveType);
            map.put("live_subtype", liveSubtype);
            AppLogger.logEvent(joinLuckyDrawDialog.getActivity(), "liveroom", "userluckdraw", "copy",
                    map);
        } else {
            int drawType = joinLuckyDrawDialog.startDrawType;
        }
        joinLuckyDrawDialog.dismissAllowingStateLoss();
    }
}
