/*
 * Handles the response that lists room users with their forbidden flags. It sets the dialog's
 * isBlocked only when the target user appears with forbidden equal to 1, then refreshes the ban
 * button.
 */
package com.ixvivel.android.modules.liveroom.userinfo;

import java.util.ArrayList;
import java.util.List;

import app.chat.protocol.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class BlackListLoadCallback extends ResponseCallback {
    final UserCardDialog cardDialog;

    BlackListLoadCallback(UserCardDialog cardDialog) {
        this.cardDialog = cardDialog;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // A nonzero rst leaves isBlocked and the button unchanged.
        if (jsonObject.optInt("rst") == 0) {
            List<Integer> forbiddenList = new ArrayList<>();
            JSONArray onlineList = jsonObject.optJSONArray("userList");
            if (onlineList != null && onlineList.length() > 0) {
                for (int i = 0; i < onlineList.length(); i++) {
                    JSONObject item = onlineList.optJSONObject(i);
                    final int uid = item.optInt("userId");
                    // Users listed without forbidden set to 1 are not collected, so a target
                    // present with 0 counts as not blocked.
                    int forbidden = item.optInt("forbidden");
                    if (forbidden == 1) {
                        // 禁言用户
                        forbiddenList.add(uid);
                    }
                }
            }
            // A missing or empty userList yields an empty list, so isBlocked becomes false.
            cardDialog.isBlocked = forbiddenList.contains(cardDialog.targetUserId);
            cardDialog.refreshBanButton();
        }
    }
}
