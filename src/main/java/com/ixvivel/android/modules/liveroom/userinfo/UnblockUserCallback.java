/*
 * Handles the server's reply to an unblock request. On success it clears the card's blocked state,
 * refreshes the ban button, shows a toast with the user's login name and logs an analytics event.
 * Otherwise it shows an error dialog that carries the result code.
 */
package com.ixvivel.android.modules.liveroom.userinfo;

import com.pribevel.android.R;
import com.pribevel.common.utils.ToastUtils;

import app.chat.protocol.ResponseCallback;
import app.analytics.AppLogger;

import org.json.JSONObject;

class UnblockUserCallback extends ResponseCallback {
    final UserCardDialog cardDialog;

    UnblockUserCallback(UserCardDialog cardDialog) {
        this.cardDialog = cardDialog;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        int rst = jsonObject.optInt("rst");
        if (rst == 0) {
            // The flag is cleared before refreshBanButton so the button shows the unblocked state.
            cardDialog.isBlocked = false;
            cardDialog.refreshBanButton();
            String success = cardDialog.getContext().getString(
                    R.string.liveroom_unblock_user_successfully, cardDialog.profileEntity.user_info.loginname);
            ToastUtils.showToast(cardDialog.getContext(), success);
            // isSelf picks "golive" as the event source, otherwise "liveroom"; the other arguments
            // are the same.
            if (cardDialog.isSelf) {
                AppLogger.logEvent(cardDialog.getContext(), String.valueOf(cardDialog.roomUserId), "golive", "card", "unblock", null, String.valueOf(cardDialog.profileEntity.user_info.user_id));
            } else {
                AppLogger.logEvent(cardDialog.getContext(), String.valueOf(cardDialog.roomUserId), "liveroom", "card", "unblock", null, String.valueOf(cardDialog.profileEntity.user_info.user_id));
            }
        } else {
            StringBuilder sb = new StringBuilder();
            // The message is the failure text with the code appended in brackets; rst 3 gives the
            // text followed by "[3]".
            sb.append(cardDialog.getContext().getString(R.string.liveroom_failed_to_unblock)).append("[").append(rst).append("]");
            String err = sb.toString();
            cardDialog.showErrorDialog(cardDialog.getContext(), err);
        }
    }
}
