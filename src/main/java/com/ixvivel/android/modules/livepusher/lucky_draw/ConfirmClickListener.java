/*
 * Handles the start dialog's confirm button, branching on the dialog's shared step field: step one
 * checks the total prize cost against the user's balance before advancing, and step two logs a
 * submit event and opens payment; any other step value does nothing.
 */
package com.ixvivel.android.modules.livepusher.lucky_draw;

import android.view.View;

import app.session.UserSession;
import app.analytics.AppLogger;
import app.common.util.view.OnViewClickListener;

import java.util.HashMap;
import java.util.Map;

class ConfirmClickListener extends OnViewClickListener {
    final LDStartDialogV2 dialog;

    ConfirmClickListener(LDStartDialogV2 ldStartDialogV2) {
        this.dialog = ldStartDialogV2;
    }

    @Override
    public void onViewClick(View view) {
        if (this.dialog.step == 1) {
            // Not enough coins for all prizes: show the insufficient-balance hint instead of starting
            if (this.dialog.prizeNum * this.dialog.perPrizeCoins > UserSession.currentUser.available_account) {
                // For example, 5 prizes at 20 coins cost 100, so a balance of 99 shows the hint
                // and a balance of 100 advances.
                this.dialog.setInsufficientVisible(true);
            } else {
                this.dialog.showStepTwo();
            }
        } else if (this.dialog.step == 2) {
            String type = String.valueOf(HostLuckyDrawDelegate.activityType);
            String subType = String.valueOf(HostLuckyDrawDelegate.sourceType);
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("live_type", type);
            paramMap.put("live_subtype", subType);
            AppLogger.logEvent(this.dialog.getActivity(), "golive", "luckdraw", "summit", paramMap);
            this.dialog.showPayDialog();
        }
    }
}
